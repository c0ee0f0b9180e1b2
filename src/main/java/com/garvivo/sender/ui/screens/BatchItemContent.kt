/*
 * renders one row of a lazy batch list: picks the batch at index, wraps it in a NeonCard styled by
 * its status, and hands the card body to BatchOrContactContent.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.NeonCard
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

@Composable
internal fun LazyItemScope.BatchItemContent(
    index: Int,
    vm: AppViewModel,
    batches: List<Batch>,
    run: Run,
    sender: ActivityResultSender,
    ctx: Context
) {
    // index must lie within batches, else this throws.
    val b = batches[index]
    // glow only for SENT or SIGNED batches; accent comes from statusColor.
    NeonCard(
        Modifier.padding(vertical = 4.dp),
        glow = b.status == BatchStatus.SENT || b.status == BatchStatus.SIGNED,
        accent = statusColor(b.status),
        padding = 10.dp,
    ) {
        BatchOrContactContent(b, vm, run, sender, ctx).Content(this)
    }
}
