package com.garvivo.sender.ui

import com.garvivo.sender.data.Campaign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Open a history campaign into the review screen. */
suspend fun AppViewModel.openCampaignById(id: String) {
    // An id with no stored campaign returns silently and opens nothing.
    val campaign = withContext(Dispatchers.IO) { campaignStore.load(id) } ?: return
    startFromCampaign(campaign)
}
