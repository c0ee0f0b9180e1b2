package com.garvivo.sender.ui.screens

import com.garvivo.sender.ui.AppViewModel

/** Reloads the campaigns, history and contacts shown on the home screen. */
internal fun refreshHomeData(model: AppViewModel) {
    // These are ordinary calls made one after another; nothing here waits for their results.
    model.refreshCampaigns()
    model.refreshHistory()
    model.refreshContacts()
}
