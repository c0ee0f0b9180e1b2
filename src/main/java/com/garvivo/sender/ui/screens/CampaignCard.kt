/*
 * Draws one campaign entry as a clickable neon card that opens the campaign, and a due entry is
 * marked with an amber accent.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.theme.Mastr
import java.text.SimpleDateFormat

@Composable
internal fun CampaignCard(
    due: Boolean,
    vm: AppViewModel,
    campaign: Campaign,
    next: Long?,
    fmt: SimpleDateFormat,
) {
    // The due flag goes both into NeonCard's second parameter and into the accent choice. The
    // click lambda is remembered per vm and campaign, so a different campaign gets a fresh one.
    NeonCard(
        Modifier.padding(vertical = 5.dp),
        due,
        accent = if (due) Mastr.Amber else Mastr.Neon,
        onClick = remember(vm, campaign) { { vm.openCampaign(campaign.id) } },
    ) {
        // next goes straight through to the header.
        HeliusCampaignOrRunCard(campaign, next, fmt, due, vm).content.invoke(this)
    }
}
