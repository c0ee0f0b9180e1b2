/*
 * Builds the send screen's lazy list as a function object: given a LazyListScope, it adds the run
 * header, one item per batch and a bottom spacer. Every figure it passes on (label and the failed,
 * confirmed and total counts) is fixed when the object is built, so new counts need a new
 * instance.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

class SendListContent(
    private val run: Run,
    private val label: String,
    private val model: AppViewModel,
    private val failed: Int,
    private val sender: ActivityResultSender,
    private val confirmed: Int,
    private val total: Int,
    private val context: Context,
):((LazyListScope) -> Unit) {
    override fun invoke(
        content: LazyListScope
    ) {
        // Order is header, one row per batch, then a spacer.
        content.item {
            // The header takes the counts in a different order from the constructor: failed,
            // sender, total, confirmed.
            SendRunHeader(label, run, model, failed, sender, total, confirmed)
        }
        // No key is given, so rows are tracked by position rather than by batch.
        content.items(run.batches.size) { index ->
            BatchItemContent(index, model, run.batches, run, sender, context)
        }
        // A 140dp empty tail leaves extra scroll room after the last batch row.
        content.item {
            Box(Modifier.height(140.dp))
        }
    }
}
