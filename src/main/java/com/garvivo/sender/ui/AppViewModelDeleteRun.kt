package com.garvivo.sender.ui

import com.garvivo.sender.data.Run
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes [run] on the IO dispatcher, then refreshes the history, clears the active run and goes back. */
internal suspend fun AppViewModel.deleteRunAndRefresh(run: Run) {
    // The refresh below runs only after this deletion has finished, so the history no longer lists
    // the deleted run.
    withContext(Dispatchers.IO) { deleteRunFile(run) }
    refreshHistory()
    activeRun = null
    back()
}
