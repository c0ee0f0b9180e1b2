package com.garvivo.sender.ui

import com.garvivo.sender.data.FileImport
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Import a recipient file into the input. */
suspend fun AppViewModel.importFile(readError: String, fileName: String?, open: () -> InputStream?) {
    parsing = true
    val decimalStyle = prefs.decimalStyle
    // Parse off the main thread.
    val result = runCatching {
        withContext(Dispatchers.IO) { FileImport.read(open, fileName, decimalStyle) }
    }.getOrNull()
    // Cleared before the null check, so a failed read still ends the parsing state.
    parsing = false
    if (result == null) {
        say(readError)
        return
    }
    // Drop names already saved as contacts.
    pendingNames = result.names.filterNot { (key, _) -> contactStore.find(key) != null }
    pendingNotes = result.notes
    lastImportFormat = result.format
    if (label.isBlank() && !fileName.isNullOrBlank())
        // Only fills an empty label: the extension is dropped and the name capped at 40 chars,
        // e.g. "payroll.csv" gives "payroll".
        label = fileName.substringBeforeLast(".").take(40)
    setInput(result.text)
}
