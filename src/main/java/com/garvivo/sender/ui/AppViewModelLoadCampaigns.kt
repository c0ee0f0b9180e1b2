/*
 * Reads the campaign store's list on the IO dispatcher, then assigns campaigns.
 */
package com.garvivo.sender.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.loadCampaigns() {
    campaigns = withContext(Dispatchers.IO) { campaignStore.list() }
}
