/*
 * Suspends until the view model's refreshCampaigns call returns and adds nothing else.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.ui.AppViewModel

suspend fun refreshCampaigns(vm: AppViewModel) {
    vm.refreshCampaigns()
}
