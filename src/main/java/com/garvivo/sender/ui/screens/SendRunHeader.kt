/*
 * Draws the top of the send screen as lazy list content: step header, progress card with a success
 * burst overlay, warning banners, run controls, a fixed note and the batches section label. Every
 * choice is read from the view model's running, stopRequested and runError values, together with
 * the run's status, pending flag and the failed count. So the layout switches between in-progress
 * and halted without any state of its own. The buttons only call view model methods, and the
 * sender is passed through to Resume and Retry.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Banner
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.StepHeader
import com.garvivo.sender.ui.components.SuccessBurst
import com.garvivo.sender.ui.theme.Mastr
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/**
 * The send step's card and controls. While vm.running is true only Stop is offered; Resume, Retry
 * and Report appear after the run halts.
 */
@Composable
internal fun LazyItemScope.SendRunHeader(
    title: String,
    run: Run,
    vm: AppViewModel,
    failed: Int,
    sender: ActivityResultSender,
    total: Int,
    confirmed: Int,
) {
    // Step 3 of the flow. The run label is passed as the subtitle only when it is not blank, and
    // null is passed otherwise.
    StepHeader(3, title, run.label.takeIf { it.isNotBlank() })
    // The Box lets SuccessBurst take the card's size with matchParentSize and draw over it.
    Box(contentAlignment = Alignment.TopStart) {
        // The border turns red only once sending has stopped with failures; while a send is in
        // progress it stays neon.
        NeonCard(
            glow = true,
            accent = if (failed > 0 && !vm.running) Mastr.Red else Mastr.Neon,
        ) {
            // The progress body gets total, confirmed and failed in that order, plus the view
            // model and the run.
            SendProgressContent(total, confirmed, failed, vm, run)
        }
        // Fires only for a DONE run with no send in progress.
        SuccessBurst(
            Modifier.matchParentSize(),
            trigger = run.status == RunStatus.DONE && !vm.running,
        )
    }
    Spacer(Modifier.height(12.dp))

    // public-RPC hint for large runs
    if (vm.running && vm.prefs.rpcUrl == "https://api.mainnet-beta.solana.com" && run.batches.size > 8) {
        // Shown only while sending through the public mainnet endpoint and the run has more than 8
        // batches.
        Banner(stringResource(R.string.send_public_rpc_slow), color = Mastr.Amber)
        Spacer(Modifier.height(8.dp))
    }

    // wallet rejected the signing prompt: amber rather than red
    when (vm.runError) {
        "REJECTED" -> {
            // Only the exact text REJECTED gets this translated banner; any other non-null
            // runError is shown as it is, in a red banner.
            Banner(stringResource(R.string.send_rejected), color = Mastr.Amber)
        }
        // No error means no banner.
        null -> {}
        else -> Banner(vm.runError ?: "", color = Mastr.Red)
    }
    // Same condition as the red border, so the count is shown only after sending stops.
    if (failed > 0 && !vm.running) {
        Spacer(Modifier.height(8.dp))
        // The failed count fills the string resource's format argument, so 3 failed batches show
        // 3.
        Banner(
            stringResource(R.string.send_failed_packets, failed),
            color = Mastr.Red
        )
    }

    Spacer(Modifier.height(12.dp))
    // Once a stop is requested the button is relabelled and disabled, so it cannot be pressed
    // again.
    if (vm.running) {
        // Only vm.stop() is called here; clearing running is left to the view model.
        GhostButton(
            stringResource(if (vm.stopRequested) R.string.send_stopping else R.string.send_stop),
            { vm.stop() }, enabled = !vm.stopRequested, color = Mastr.Amber,
            icon = MastrIcons.Stop
        )
    } else {
        // Resume needs pending batches and Retry needs failures; Report is always offered.
        if (run.hasPending) NeonButton(
            stringResource(R.string.send_resume), { vm.continueRun(run, sender) },
            icon = MastrIcons.Play
        )
        // Retry gets only the sender, while Resume is also given the run.
        if (failed > 0) {
            Spacer(Modifier.height(8.dp))
            GhostButton(
                stringResource(R.string.send_retry),
                { vm.retry(sender) }, color = Mastr.Red,
                icon = MastrIcons.Refresh
            )
        }
        Spacer(Modifier.height(8.dp))
        // Report takes no arguments and is shown even for a run with no failures and no pending
        // batches.
        GhostButton(
            stringResource(R.string.send_report), { vm.report() },
            icon = MastrIcons.FileText
        )
    }
    Spacer(Modifier.height(16.dp))
    // Shown in both states, below the controls, in faint small text.
    Text(
        stringResource(R.string.send_no_double),
        color = Mastr.Faint, style = MaterialTheme.typography.bodySmall,
    )

    Spacer(Modifier.height(16.dp))
    // Heads the batch rows that SendListContent adds right after this header item.
    SectionLabel(
        stringResource(R.string.rev_packets),
        icon = MastrIcons.Layers,
        color = Mastr.Muted,
    )
    // A small gap before the first batch row.
    Spacer(Modifier.height(6.dp))
}
