package com.garvivo.sender;

import android.app.Application;

import com.garvivo.sender.data.CrashLog;

/**
 * Process entry point. Installs the crash log as the default uncaught exception handler, passing
 * crashes on to the previously installed handler.
 */
public final class MastrApp extends Application {

  @Override
  public final void onCreate() {
    super.onCreate();
    // Read before installing the new handler, so the crash log can pass crashes on to whatever was
    // set before.
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(
        (thread, throwable) -> {
          CrashLog.INSTANCE.installUncaughtExceptionHandler(this, thread, throwable);
          // Chaining keeps the earlier handler's behaviour after logging; with no earlier handler,
          // logging is all that runs.
          if (previous != null) previous.uncaughtException(thread, throwable);
        });
  }
}
