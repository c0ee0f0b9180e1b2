package com.garvivo.sender.ui

import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.PdfReceipt
import com.garvivo.sender.data.Run
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the run's receipt to the user-picked file off the main thread.
 * Clears the busy flag and calls [onDone] with success / failure once it finishes.
 */
internal suspend fun writeReceipt(
    model: AppViewModel, onDone: (Boolean) -> Unit,
    open: () -> OutputStream?, run: Run, names: Map<String, String>,
    labels: PdfReceipt.Labels, statusText: (BatchStatus) -> String, runStatus: String,
) {
    // Every error from opening or writing becomes false, so the busy flag is always cleared and
    // onDone always runs.
    val ok = withContext(Dispatchers.IO) {
        try {
            val out = open() ?: return@withContext false // no stream to write to: reported as failure
            out.use { PdfReceipt.write(model.getApplication(), run, names, labels, statusText, runStatus, it) }
            true
        } catch (_: Throwable) { false }
    }
    // This runs after withContext returns, back on the caller's dispatcher rather than an IO
    // thread.
    model.busy = false
    onDone(ok)
}
