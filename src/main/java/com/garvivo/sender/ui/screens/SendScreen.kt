/*
 * Shows the send step for the view model's active run and supplies the status text and colour used
 * on batch pills. SendScreen counts failed batches on each composition and hands that count, with
 * the confirmed and total counts, to SendListContent, which fills the LazyColumn. statusText and
 * statusColor map every BatchStatus value with exhaustive when expressions, so adding a status
 * requires updating both.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.theme.Mastr
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/** Step 3: the active run's progress and controls, then one card per batch. */
@Composable
fun SendScreen(vm: AppViewModel, sender: ActivityResultSender) {
    // With no active run nothing is drawn, not even the top bar.
    val run = vm.activeRun ?: return
    // Counted on each recomposition: statuses CONFIRMED, FAILED, FAILED, PENDING give 2.
    val failed = run.batches.count { it.status == BatchStatus.FAILED }
    Column(Modifier.fillMaxSize()) {
        // The bar's title is the new-run string, and its back action calls vm.back().
        TopBar(stringResource(R.string.home_new_run), { vm.back() })
        // Called inside a lambda: LazyColumn given the builder object itself keeps its first items.
        val content = SendListContent(run, stringResource(R.string.send_title), vm, failed, sender, run.confirmedBatches, run.batches.size, LocalContext.current)
        // The 18dp side padding applies to every item, the header included.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)) { content(this) }
    }
}

/** A batch status as shown on its pill. */
@Composable
internal fun statusText(status: BatchStatus): String = stringResource(
    when (status) {
        BatchStatus.PENDING -> R.string.status_pending
        BatchStatus.SIGNED -> R.string.status_signed
        BatchStatus.SENT -> R.string.status_sent
        // UNKNOWN has its own label, separate from both sent and failed.
        BatchStatus.UNKNOWN -> R.string.status_unknown
        BatchStatus.CONFIRMED -> R.string.status_confirmed
        BatchStatus.FAILED -> R.string.status_failed
    }
)

/** The colour of a batch status: neon when confirmed, red when failed, violet when unknown, cyan while on its way. */
internal fun statusColor(status: BatchStatus): Color = when (status) {
    BatchStatus.CONFIRMED -> Mastr.Neon
    BatchStatus.FAILED -> Mastr.Red
    BatchStatus.UNKNOWN -> Mastr.Violet
    BatchStatus.SIGNED, BatchStatus.SENT -> Mastr.Cyan
    // PENDING is the only status in the muted colour, while SIGNED and SENT share cyan.
    BatchStatus.PENDING -> Mastr.Muted
}
