/*
 * Opens a stream on a content URI through the context's ContentResolver each time it is called. It
 * returns the stream as Any?, so callers cast it to an InputStream or OutputStream, and the caller
 * owns the stream and must close it.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri

/**
 * Ids 0 and 5 open for writing; every other id opens for reading.
 */
class StreamOpener(val context: Context, val uri: Uri, val classId: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (classId) {
            // The resolver may return null, so callers must handle a null stream.
            0 -> context.contentResolver.openOutputStream(uri)
            1 -> context.contentResolver.openInputStream(uri)
            2 -> context.contentResolver.openInputStream(uri)
            3 -> context.contentResolver.openInputStream(uri)
            4 -> context.contentResolver.openInputStream(uri)
            // The resolver throws FileNotFoundException when the URI cannot be opened, and nothing
            // is caught here.
            5 -> context.contentResolver.openOutputStream(uri)
            else -> context.contentResolver.openInputStream(uri)
        }
    }
}
