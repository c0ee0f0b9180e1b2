package com.garvivo.sender.data

import java.io.File
import java.io.FileOutputStream

/**
 * Crash-safe write: the text goes to [tmp] first and is then renamed over [out], so [out] holds
 * either the old or the new content, never half of it. False when anything failed.
 */
fun writeAtomic(tmp: File, out: File, text: String): Boolean = try {
    FileOutputStream(tmp).use { it.write(text.toByteArray()); it.fd.sync() }
    tmp.renameTo(out)
} catch (_: Exception) {
    tmp.delete(); false
}

/** Sets an unreadable store file aside as <name>.corrupt, so it no longer hides the rest. */
fun File.quarantine(): Boolean = renameTo(File(parentFile, "$name.corrupt"))
