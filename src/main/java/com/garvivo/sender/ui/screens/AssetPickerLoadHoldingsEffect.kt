package com.garvivo.sender.ui.screens

import androidx.lifecycle.viewModelScope
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.loadHoldings
import kotlinx.coroutines.launch

/** Fetches holdings for the picker when user has a wallet and no holdings yet. */
internal fun assetPickerLoadHoldingsEffect(model: AppViewModel) {
    if (model.holdings.isEmpty()) {
        // A local copy keeps the checked address for the launched call.
        val walletAddress = model.walletAddress
        if (walletAddress != null) {
            // Set synchronously, before the coroutine starts.
            model.loadingHoldings = true
            model.viewModelScope.launch {
                model.loadHoldings(walletAddress)
            }
        }
    }
}
