package com.garvivo.sender.ui

import com.garvivo.sender.data.Campaign

/** Save a campaign to the campaign store. */
suspend fun AppViewModel.writeCampaign(campaign: Campaign) {
    // Runs on the caller's dispatcher, with no switch to IO here.
    campaignStore.save(campaign)
}
