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
internal fun HistoryCampaignCard(
    open: Boolean,
    vm: AppViewModel,
    campaign: Campaign,
    holdRevealEnd: Long?,
    fmt: SimpleDateFormat,
) {
    NeonCard(
        Modifier.padding(vertical = 5.dp),
        open,
        accent = if (open) Mastr.Amber else Mastr.Neon,
        onClick = remember(vm, campaign) { { vm.openCampaign(campaign.id) } },
    ) {
        // holdRevealEnd goes straight through to the header.
        HeliusCardContent(campaign, holdRevealEnd, fmt, open, vm).content.invoke(this)
    }
}
