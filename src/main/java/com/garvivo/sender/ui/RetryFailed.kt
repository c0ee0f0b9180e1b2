package com.garvivo.sender.ui

import com.garvivo.sender.R
import com.garvivo.sender.data.Run
import com.garvivo.sender.domain.Sender
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/** Re-sends a run's failed recipients with a fresh [Sender], then continues executing. Errors surface
 *  as `runError`. */
internal suspend fun retryFailed(model: AppViewModel, sender: ActivityResultSender, run: Run) {
    var resumed = false
    var failure: Exception? = null
    try {
        val s = Sender(model.rpc, model.store, model.wallet.signer(sender))
        s.retryFailed(run)
        try {
            // Publish a fresh copy of the run, with copied batches, as the active run.
            model.activeRun = run.copy(batches = run.batches.map { it.copy() }.toMutableList())
            resumed = true
        } catch (e: Exception) {
            failure = e
        }
    } catch (e: Exception) {
        failure = e
    }
    // A failure from either step sets runError, falling back to the generic RPC string when the
    // message is null.
    failure?.let { model.runError = it.message ?: model.str(R.string.err_rpc) }
    model.running = false
    // Execution starts only after running is cleared and outside both try blocks, so its own
    // errors never become runError here.
    if (resumed) model.execute(run, sender)
}
