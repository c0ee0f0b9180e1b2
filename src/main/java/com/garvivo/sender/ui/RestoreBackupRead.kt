/*
 * Opens the stream, restores the backup with the password and closes the stream; it yields null on
 * any failure.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Backup
import java.io.InputStream

internal class RestoreBackupRead(
    private val model: AppViewModel,
    private val open: () -> InputStream?,
    private val password: String,
) {
    fun restore(): Int? = try {
        open()?.use { Backup.restore(model.getApplication(), model.prefs, password.toCharArray(), it) }
    } catch (e: Throwable) {
        null
    }
}
