/*
 * Builds the home screen's Compose sections: a wallet card, an empty contacts state, a recent
 * activity list and a custom donation row. Each section takes an AppViewModel and sends user
 * actions to it, such as opening a campaign or run, or starting a donation. Display data (the
 * address, campaign, runs and date format) and the donation amount's MutableState come from the
 * caller.
 */
package com.garvivo.sender.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garvivo.sender.R
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.*
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

import java.text.SimpleDateFormat

/** Wallet card: a sign-in prompt while no address is known, the donation content otherwise. */
@Composable
fun WalletCard(vm: AppViewModel, sender: ActivityResultSender, addr: String?, noWalletText: String) {
    // Both branches draw the same glowing NeonCard, and both receive noWalletText, so only the
    // card's content depends on whether an address is known.
    if (addr == null) {
        NeonCard(glow = true) {
            NoWalletContent(vm, sender, noWalletText)
        }
    } else {
        NeonCard(glow = true) {
            WalletContent(vm, sender, addr, noWalletText)
        }
    }
}

/** Empty state shown when no contacts have been imported yet. */
@Composable
fun ContactsEmpty(
    vm: AppViewModel,
    launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    mimeTypes: Array<String>,
    buttonText: String,
) {
    EmptyState(
        icon = MastrIcons.Users,
        color = Mastr.Violet,
        title = stringResource(R.string.con_empty_title),
        body = stringResource(R.string.con_empty),
    ) {
        // The launcher and MIME types are passed through unchanged, so the caller decides which
        // file types the import actions accept.
        ContactsEmptyActions(vm, launcher, mimeTypes, buttonText)
    }
}

/** "Recent" section: the current campaign (if any) followed by one card per run. */
@Composable
fun RecentActivity(vm: AppViewModel, campaign: Campaign?, runs: List<Run>, format: SimpleDateFormat) {
    Column {
        SectionLabel(
            text = stringResource(R.string.home_recent),
            icon = MastrIcons.Clock,
            color = Mastr.Muted,
        )
        Spacer(Modifier.height(8.dp))
        // The campaign card and its trailing spacer appear only together, so the gap before the
        // run cards exists only when there is a campaign.
        if (campaign != null) {
            NeonCard(
                accent = Mastr.Cyan,
                padding = 12.dp,
                onClick = { vm.openCampaign(campaign) },
            ) {
                NextCampaignRow(campaign, format)
            }
            Spacer(Modifier.height(8.dp))
        }
        for (run in runs) {
            // Accent colour by run status position
            val accent = when (run.status.ordinal) {
                // Colours depend on the declaration order of the status enum, so reordering or
                // inserting statuses changes which runs show amber.
                1, 3, 4 -> Mastr.Amber
                // Ordinal 2 gets the neon accent, while ordinal 0 and any ordinal above 4 fall
                // through to muted.
                2 -> Mastr.Neon
                else -> Mastr.Muted
            }
            NeonCard(
                modifier = Modifier.padding(bottom = 8.dp),
                accent = accent,
                padding = 12.dp,
                onClick = { vm.openRun(run) },
            ) {
                // RecentRunRow returns a function, which is called here with the card content's
                // receiver scope.
                RecentRunRow(run, accent, format)(this)
            }
        }
    }
}

/** Amount field and send button for a custom SOL donation; [noWalletText] shows when no wallet is found. */
@Composable
fun DonateRow(vm: AppViewModel, sender: ActivityResultSender, noWalletText: String, amount: MutableState<String>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Every keystroke is stored unfiltered in the caller's state, so validation happens only
        // in the lamport parse below.
        OutlinedTextField(
            value = amount.value,
            onValueChange = { amount.value = it },
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = Mastr.Text, fontSize = 14.sp, fontFamily = Mono),
            label = { Text(stringResource(R.string.don_custom)) },
            singleLine = true,
            colors = fieldColors(),
        )
        Spacer(Modifier.width(10.dp))

        // Accept a comma as decimal separator; 1 SOL = 1_000_000_000 lamports
        val lamports = amount.value.replace(',', '.').toDoubleOrNull()?.let { (it * 1_000_000_000L).toLong() } ?: 0L
        // Zero, negative or unparseable amounts disable the button, and so does a donation already
        // in progress.
        val canDonate = lamports > 0 && !vm.donating
        GhostButton(
            text = "SOL",
            onClick = { vm.donate(sender, lamports, ModelTextAction(vm, noWalletText, 12)) },
            enabled = canDonate,
            compact = true,
            icon = MastrIcons.Send,
        )
    }
}
