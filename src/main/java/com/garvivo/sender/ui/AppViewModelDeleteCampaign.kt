package com.garvivo.sender.ui

import com.garvivo.sender.data.Campaign
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.deleteCampaign(c: Campaign) {
    // Only ids passing Campaign.isValidId are turned into a file name; otherwise nothing is deleted.
    withContext(Dispatchers.IO) { synchronized(campaignStore) { if (Campaign.isValidId(c.id)) File(campaignStore.dir, "${c.id}.json").delete() } }
    refreshCampaigns()
}
