/*
 * Shows one history run as a tappable card. The open flag picks Mastr.Amber or Mastr.Neon and is
 * passed on to the body, and a tap calls vm.openRun with the run's id.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.theme.Mastr
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.text.SimpleDateFormat

@Composable
internal fun HistoryRunCard(
    open: Boolean,
    vm: AppViewModel,
    run: Run,
    sender: ActivityResultSender,
    fmt: SimpleDateFormat,
) {
    NeonCard(
        Modifier.padding(vertical = 5.dp),
        open,
        if (open) Mastr.Amber else Mastr.Neon,
        onClick = remember(vm, run) { { vm.openRun(run.id) } },
    ) {
        // The body reuses the content lambda from HeliusCampaignOrRunCard, invoked in this card's
        // scope.
        HeliusCampaignOrRunCard(run, open, vm, sender, fmt, 2).content.invoke(this)
    }
}
