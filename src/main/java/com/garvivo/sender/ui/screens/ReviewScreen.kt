/*
 * Shows step 2 of a new run: the plan built from the user's input, checked before anything is
 * sent. ReviewScreen hands its lazy list to ValueCallback with id 5, which produces the review
 * item. ReviewBody then reads the view model's planning, planError, simResults and simulating
 * values together with the PlanResult to decide what to show. The amount card and the packet list
 * are separate composables. The start button is enabled only when both balances cover the plan, at
 * least one packet exists and no simulation has failed.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.core.SimResult
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Run
import com.garvivo.sender.domain.PlanResult
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Banner
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.KeyValue
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.StatTile
import com.garvivo.sender.ui.components.StepHeader
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.math.BigInteger

/** Step 2: the plan of the list; ValueCallback's review branch builds the one item. */
@Composable
fun ReviewScreen(vm: AppViewModel, sender: ActivityResultSender) {
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.home_new_run), { vm.back() })
        // vm.plan is read during composition and handed to a new callback on every recomposition,
        // so the list always draws the plan current at that composition.
        val content = ValueCallback(vm, vm.plan, sender, 5)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)) { content(this) }
    }
}

/**
 * The review item: a spinner while planning, the plan error with a way back, or the plan with its
 * tiles, amounts, warnings, simulation and the start button.
 */
@Composable
internal fun ReviewBody(model: AppViewModel, result: PlanResult?, sender: ActivityResultSender) {
    StepHeader(2, stringResource(R.string.rev_title), stringResource(R.string.rev_subtitle))
    // The branches are exclusive in this order: planning, then plan error, then result.
    if (model.planning) {
        Row(Modifier.padding(vertical = 30.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(22.dp), Mastr.Neon, 2.dp)
            Spacer(Modifier.width(12.dp))
            Text(stringResource(R.string.rev_checking), color = Mastr.Muted)
        }
    } else if (model.planError != null) {
        Banner(model.planError ?: "", Mastr.Red)
        Spacer(Modifier.height(12.dp))
        // The back handler is a ModelAction with id 21, created once per model.
        GhostButton(stringResource(R.string.common_back), remember(model) { ModelAction(model, 21) })
    } else if (result != null) {
        val run = result.run
        val asset = run.asset
        val batches = run.batches
        // With 17 packets the rounds tile shows ceil(17 / 8.0) = 3.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            StatTile(stringResource(R.string.rev_recipients), run.recipients.size.toString(), Modifier.weight(1f), valueColor = Mastr.Neon)
            StatTile(stringResource(R.string.rev_packets), batches.size.toString(), Modifier.weight(1f))
            // Eight packets are signed per round.
            StatTile(stringResource(R.string.rev_sig_rounds), Math.ceil(batches.size / 8.0).toInt().toString(), Modifier.weight(1f))
        }
        Spacer(Modifier.height(12.dp))
        NeonCard { ReviewAmountCard(asset, run, result) }
        Spacer(Modifier.height(10.dp))
        if (!result.enoughSol) {
            // requiredSol is a BigInteger and solBalance a Long, so the balance is widened before
            // subtracting. With 2,000,000 required and 1,500,000 held, the banner gets 500,000
            // formatted by FeeConfig.sol.
            val missingSol = result.requiredSol.subtract(BigInteger.valueOf(result.solBalance))
            Banner(stringResource(R.string.rev_insufficient_sol, FeeConfig.sol(missingSol)), Mastr.Red)
            Spacer(Modifier.height(8.dp))
        }
        if (!result.enoughToken) {
            Banner(stringResource(R.string.rev_insufficient_token), Mastr.Red)
            Spacer(Modifier.height(8.dp))
        }
        // Warnings are matched as exact strings, so only the entry TOKEN_2022 shows this banner.
        if (result.warnings.contains("TOKEN_2022")) {
            Banner(stringResource(R.string.rev_warn_token2022), Mastr.Cyan)
            Spacer(Modifier.height(8.dp))
        }
        // The count of fresh wallets becomes the string's format argument.
        if (result.freshWallets > 0) {
            Banner(stringResource(R.string.rev_warn_fresh, result.freshWallets), Mastr.Amber)
            Spacer(Modifier.height(8.dp))
        }
        // More than one signing round; the same 8 is the string's argument.
        if (batches.size > 8) {
            Banner(stringResource(R.string.rev_warn_large, 8), Mastr.Muted)
            Spacer(Modifier.height(8.dp))
        }
        // The RPC URL must equal this one address exactly, so any other spelling, such as one with
        // a trailing slash, skips the banner. The banner also needs more than 8 packets.
        if (model.prefs.rpcUrl == "https://api.mainnet-beta.solana.com" && batches.size > 8) {
            Banner(stringResource(R.string.rev_warn_public_rpc), Mastr.Amber)
            Spacer(Modifier.height(8.dp))
        }
        // While simResults is null, simulating swaps the button's label and disables it, so a
        // second simulation cannot be started from here.
        val simResults: List<SimResult>? = model.simResults
        // Before any simulation the button shows; afterwards a result banner replaces it.
        if (simResults == null) {
            GhostButton(
                stringResource(if (model.simulating) R.string.rev_simulating else R.string.rev_simulate),
                remember(model) { ModelAction(model, 22) },
                enabled = !model.simulating, color = Mastr.Cyan, icon = MastrIcons.FlaskCheck,
            )
        } else {
            // With 10 results of which 2 are not ok, the failure banner gets 2 and 10. When none
            // fail, the success banner gets only the total.
            val failedCount = simResults.count { !it.ok }
            if (failedCount == 0) Banner(stringResource(R.string.rev_sim_ok, simResults.size), Mastr.Neon)
            else Banner(stringResource(R.string.rev_sim_fail, failedCount, simResults.size), Mastr.Red)
        }
        Spacer(Modifier.height(14.dp))
        SectionLabel(stringResource(R.string.rev_packets), color = Mastr.Muted, icon = MastrIcons.Layers)
        Spacer(Modifier.height(6.dp))
        // ReviewPackets receives the nullable list, so packets show no verdict icon before a
        // simulation.
        NeonCard(padding = 10.dp) { ReviewPackets(run, simResults, asset) }
        // Only the first 40 packets are listed; the rest is summarised.
        if (batches.size > 40) {
            // With 55 packets this prints "… +15".
            Text("\u2026 +" + (batches.size - 40), color = Mastr.Muted, style = MaterialTheme.typography.labelSmall)
        }
        Spacer(Modifier.height(18.dp))
        // A run never simulated does not block the start; a failed simulation does.
        val anySimFailed = simResults != null && simResults.any { !it.ok }
        // The action with id 1 is remembered on model and sender. The four enabling conditions are
        // checked again on every recomposition.
        NeonButton(
            stringResource(R.string.rev_start), remember(model, sender) { DisconnectStartOrRetryAction(model, sender, 1) },
            enabled = result.enoughSol && result.enoughToken && batches.isNotEmpty() && !anySimFailed,
            icon = MastrIcons.Send,
        )
        Spacer(Modifier.height(30.dp))
    }
}

/** The amount card: total, token balance and account rent for tokens, fees, required SOL against the balance. */
@Composable
private fun ColumnScope.ReviewAmountCard(asset: Asset, run: Run, result: PlanResult) {
    SectionLabel(stringResource(R.string.rev_amount), icon = MastrIcons.Coins)
    Spacer(Modifier.height(4.dp))
    Text(asset.formatAmount(run.totalAmount) + " " + asset.label, color = Mastr.Text, style = MaterialTheme.typography.headlineLarge)
    Spacer(Modifier.height(10.dp))
    HorizontalDivider(color = Mastr.Border)
    Spacer(Modifier.height(6.dp))
    // Only token assets show their balance, the number of recipients flagged needsAta and that
    // rent. A null tokenBalance is shown as 0 and is coloured red when enoughToken is false.
    if (asset.kind == AssetKind.TOKEN) {
        KeyValue(stringResource(R.string.rev_token_balance), asset.formatAmount(result.tokenBalance ?: 0L) + " " + asset.label,
            if (result.enoughToken) Mastr.Text else Mastr.Red)
        KeyValue(stringResource(R.string.rev_ata), run.recipients.count { it.needsAta }.toString())
        KeyValue(stringResource(R.string.rev_ata_rent), FeeConfig.sol(result.rentTotal) + " SOL")
    }
    // The tilde marks the network fee as an estimate.
    KeyValue(stringResource(R.string.rev_network_fee), "~" + FeeConfig.sol(result.networkFeeEstimate) + " SOL")
    // The service fee is summed over every batch's feeLamports, so it comes from the run itself
    // rather than from the PlanResult.
    KeyValue(stringResource(R.string.rev_service_fee), FeeConfig.sol(run.batches.sumOf { it.feeLamports }) + " SOL", Mastr.Neon)
    Text(stringResource(R.string.rev_service_fee_detail), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(6.dp))
    HorizontalDivider(color = Mastr.Border)
    Spacer(Modifier.height(6.dp))
    // The required amount always uses the plain text colour. Only the balance line below turns red
    // when enoughSol is false.
    KeyValue(stringResource(R.string.rev_required_sol), FeeConfig.sol(result.requiredSol) + " SOL", Mastr.Text)
    KeyValue(stringResource(R.string.rev_sol_balance), FeeConfig.sol(result.solBalance) + " SOL", if (result.enoughSol) Mastr.Neon else Mastr.Red)
}

/** The first 40 packets: number, recipients, amount, and the simulation's verdict once there is one. */
@Composable
private fun ColumnScope.ReviewPackets(run: Run, simResults: List<SimResult>?, asset: Asset) {
    // Batches are drawn in list order and capped at 40, matching the overflow line that ReviewBody
    // adds below.
    for (b in run.batches.take(40)) {
        // Results are looked up by the batch's own index, not its position. When the list is
        // shorter, getOrNull yields null and the icon is left out.
        val sim = simResults?.getOrNull(b.index)
        Row(Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("#" + (b.index + 1), Modifier.width(44.dp), Mastr.Neon, 13.sp, fontFamily = Mono)
            // The amount is the sum over the batch's recipients. Three recipients of 5 each read
            // "3 × " followed by 15 in the asset's formatting, then the label.
            Text("" + b.recipients.size + " \u00d7 " + asset.formatAmount(b.recipients.sumOf { run.recipients[it].amount }) + " " + asset.label,
                Modifier.weight(1f), Mastr.Text, 12.sp, fontFamily = Mono)
            if (sim != null) Icon(if (sim.ok) MastrIcons.Check else MastrIcons.Alert, null, Modifier.size(16.dp), tint = if (sim.ok) Mastr.Neon else Mastr.Red)
        }
        // An error line needs a failed result that carries a message. A failure without err shows
        // only the alert icon.
        if (sim != null && !sim.ok && sim.err != null) {
            Text(sim.err, Modifier.padding(start = 44.dp), Mastr.Red, style = MaterialTheme.typography.bodySmall)
        }
    }
}
