package com.garvivo.sender.ui

import com.garvivo.sender.data.Run
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves a run's notes and refreshes the history list. */
internal suspend fun saveRunNotes(model: AppViewModel, run: Run) {
    // Writes the whole run, not only its notes, off the main thread.
    withContext(Dispatchers.IO) { model.store.save(run) }
    model.refreshHistory()
}
