package com.garvivo.sender.ui

import androidx.tracing.Trace

import java.io.InputStream

/**
 * Numbers are parsed with the decimal style set in prefs.
 */
fun readFileContent(model: AppViewModel, open: () -> InputStream, fileName: String) =
    Trace.read(open, fileName, model.prefs.decimalStyle)
