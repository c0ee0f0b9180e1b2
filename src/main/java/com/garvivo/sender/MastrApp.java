package com.garvivo.sender;

import android.app.Application;

import com.garvivo.sender.data.CrashLogHandler;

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
    // Chaining keeps the earlier handler's behaviour after logging; with no earlier handler,
    // logging is all that runs.
    Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, previous));
  }
}
