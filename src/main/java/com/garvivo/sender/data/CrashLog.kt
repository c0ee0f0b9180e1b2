package com.garvivo.sender.data

import android.content.Context
import android.os.Build
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

/** Writes the last uncaught exception to filesDir/last_crash.txt; MainActivity shows it on the next start. */
object CrashLog {
    /**
     * Never throws: a failure while logging must not hide the crash from the previous handler.
     */
    fun write(ctx: Context, t: Thread, e: Throwable) {
        try {
            val trace = StringWriter().also { e.printStackTrace(PrintWriter(it)) }
            val version = try { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName } catch (_: Exception) { "?" }
            File(ctx.filesDir, "last_crash.txt").writeText(
                "${Date()}\nMASTRsender $version, Android ${Build.VERSION.RELEASE} (${Build.MODEL})\nThread: ${t.name}\n\n$trace"
            )
        } catch (_: Throwable) {}
    }
}
