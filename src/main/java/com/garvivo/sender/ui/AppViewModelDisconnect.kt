package com.garvivo.sender.ui

import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/** Disconnects the wallet, then clears the cached address, label, balance and holdings. */
internal suspend fun AppViewModel.disconnectWallet(sender: ActivityResultSender) {
    wallet.disconnect(sender)
    // If disconnect throws, these fields keep their cached values.
    walletAddress = null
    walletLabel = null
    solBalance = null
    holdings = emptyList()
}
