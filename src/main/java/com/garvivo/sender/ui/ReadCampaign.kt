package com.garvivo.sender.ui

import com.garvivo.sender.data.Campaign

/** Load a campaign from the campaign store by id. */
suspend fun AppViewModel.readCampaign(id: String): Campaign? = campaignStore.load(id)
