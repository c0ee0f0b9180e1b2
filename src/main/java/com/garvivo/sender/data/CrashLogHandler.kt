/*
 * Writes each uncaught exception to CrashLog, ignoring any failure there, then passes it to the
 * handler installed before.
 */
package com.garvivo.sender.data

import com.garvivo.sender.MastrApp

class CrashLogHandler(
    private val app: MastrApp,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        try { CrashLog.write(app, t, e) } catch (_: Throwable) {}
        previous?.uncaughtException(t, e)
    }
}
