/*
 * Reads an imported file with FileImport, using the user's decimal style setting.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.FileImport
import java.io.InputStream

fun readFileContent(model: AppViewModel, open: () -> InputStream?, fileName: String?) =
    FileImport.read(open, fileName, model.prefs.decimalStyle)
