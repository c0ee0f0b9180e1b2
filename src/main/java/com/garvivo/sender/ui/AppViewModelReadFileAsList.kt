/*
 * Reads a file on the IO dispatcher, stages its names and notes, then reports the text or an
 * error.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.FileImport
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.readFileAsList(onError: () -> Unit, onDone: (String) -> Unit, open: () -> InputStream?, fileName: String?) {
    val imported: FileImport.Result? = try {
        withContext(Dispatchers.IO) { readFileContent(this@readFileAsList, open, fileName) }
    } catch (e: Throwable) {
        // Any thrown failure is handled like a null result, so onError runs.
        null
    }
    if (imported == null) {
        onError()
        return
    }
    // Keeps only names whose key matches no stored contact.
    pendingNames = imported.names.filterKeys { contactStore.find(it) == null }
    pendingNotes = imported.notes
    onDone(imported.text)
}
