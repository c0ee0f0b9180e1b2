/*
 * Wraps the home screen's three content blocks in NeonCard containers. Each card sets its own
 * accent colour, and two of them navigate to another screen when tapped.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.garvivo.sender.data.Campaign
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Screen
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.theme.Mastr

@Composable
fun HomeScreenDueCard(vm: AppViewModel, due: ArrayList<Campaign>) {
    // Tapping the card opens the Campaigns screen. The load button inside the content has its own
    // separate handler.
    NeonCard(
        glow = true,
        accent = Mastr.Amber,
        onClick = { vm.go(Screen.Campaigns.INSTANCE) },
    ) {
        DueCampaignsCardContent(vm, due)
    }
}

@Composable
fun HomeScreenNoticeCard(vm: AppViewModel, notices: ArrayList<String>) {
    NeonCard(
        accent = Mastr.Amber,
        onClick = { vm.go(Screen.History.INSTANCE) },
    ) {
        // Each notice string becomes its own line of text, and tapping anywhere on the card opens
        // History.
        notices.forEach { Text(it, color = Mastr.Muted, style = MaterialTheme.typography.bodySmall) }
    }
}

@Composable
fun HomeScreenStatsCard(rows: ArrayList<Pair<String, String>>, vm: AppViewModel) {
    // This card has no onClick, so it does not navigate anywhere.
    NeonCard(accent = Mastr.Cyan, padding = 14.dp) {
        StatsCardContent(rows, vm)
    }
}
