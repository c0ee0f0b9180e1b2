/*
 * Reloads a run from disk, releases one of its batches through the view model, then publishes a
 * copy of the reloaded run and refreshes history.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Run
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReleaseUnknown(
    private val model: AppViewModel,
    private val run: Run,
    private val batchIndex: Int,
    private val sender: ActivityResultSender,
) {
    suspend fun execute() {
        val live = withContext(Dispatchers.IO) { ReleaseUnknownLive(model, run).load() } ?: return
        // An out-of-range index, such as 3 when the run has three batches, ends the call quietly.
        if (batchIndex !in live.batches.indices) return
        val batch = live.batches[batchIndex]
        withContext(Dispatchers.IO) {
            model.releaseUnknownBatch(sender, live, batch)
        }
        model.activeRun = live.copy(batches = live.batches.map { it.copy() }.toMutableList())
        model.refreshHistory()
    }
}
