package com.garvivo.sender.ui

import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/** Resets an UNKNOWN batch to PENDING, dropping its signature and signed tx, and replans the run. */
internal fun AppViewModel.releaseUnknownBatch(sender: ActivityResultSender, live: Run, batch: Batch) {
    // Batches in any other status are left as is, and the run is not saved.
    if (batch.status == BatchStatus.UNKNOWN) {
        batch.status = BatchStatus.PENDING
        // Every trace of the earlier send attempt is cleared.
        batch.signature = null
        batch.signedTxB64 = null
        batch.lastValidBlockHeight = null
        batch.error = null
        live.status = RunStatus.PLANNED
        store.save(live)
    }
}
