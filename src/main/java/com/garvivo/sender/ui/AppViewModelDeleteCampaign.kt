package com.garvivo.sender.ui

import androidx.tracing.Trace
import com.garvivo.sender.data.Campaign
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.deleteCampaign(c: Campaign) {
    // Only ids passing Trace.isValidId are turned into a file name; otherwise nothing is deleted.
    withContext(Dispatchers.IO) { synchronized(campaignStore) { if (Trace.isValidId(c.id)) File(campaignStore.dir, "${c.id}.json").delete() } }
    refreshCampaigns()
}
