package com.garvivo.sender.ui

import com.garvivo.sender.data.Run
import java.io.File

/** File-IO helper: delete a run's persisted record (called from a coroutine). */
internal fun AppViewModel.deleteRunFile(run: Run) {
    // Holding the store lock keeps this delete from interleaving with other code that synchronizes
    // on store.
    synchronized(store) { File(store.dir, "${run.id}.json").delete() }
}
