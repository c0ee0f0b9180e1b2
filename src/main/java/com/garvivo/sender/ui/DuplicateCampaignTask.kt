/*
 * Saves a campaign copy on the IO dispatcher and, once that save returns, refreshes the model's
 * campaign list back on the caller's context.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Campaign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DuplicateCampaignTask(
    private val model: AppViewModel,
    private val copy: Campaign,
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            DuplicateCampaignSaveTask(model, copy).execute()
        }
        model.refreshCampaigns()
    }
}
