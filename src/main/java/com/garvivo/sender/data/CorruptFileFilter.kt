package com.garvivo.sender.data

import java.io.File
import java.io.FileFilter

/** Accepts the store files that quarantine set aside. */
class CorruptFileFilter : FileFilter {
    override fun accept(f: File): Boolean = f.name.endsWith(".corrupt")
}
