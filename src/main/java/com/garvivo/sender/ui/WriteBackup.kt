package com.garvivo.sender.ui

import com.garvivo.sender.data.Backup
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes a password-protected settings backup to the user-picked file off the main thread.
 * Clears the busy flag and calls [onDone] with success / failure once it finishes.
 */
internal suspend fun writeBackup(
    model: AppViewModel, onDone: (Boolean) -> Unit,
    open: () -> OutputStream?, password: String,
) {
    // Catching Throwable makes any error from opening or writing yield false, so the busy flag is
    // still cleared.
    val ok = withContext(Dispatchers.IO) {
        try {
            val out = open() ?: return@withContext false // no stream to write to: reported as failure
            // use closes the stream even when the write throws.
            out.use { Backup.write(model.getApplication(), model.prefs, password.toCharArray(), it) }
            true
        } catch (_: Throwable) { false }
    }
    model.busy = false
    onDone(ok)
}
