/*
 * Connects a wallet, stores its address and label, refreshes the balance, then runs the optional
 * follow-up; a missing wallet calls onNoWallet, and other errors show a toast.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.wallet.NoWalletException
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

internal suspend fun AppViewModel.connectWallet(
    sender: ActivityResultSender,
    then: (() -> Unit)?,
    onNoWallet: () -> Unit,
) {
    try {
        val info = wallet.connect(sender)
        walletAddress = info.address
        walletLabel = info.label
        refreshBalance()
        then?.invoke()
    } catch (e: NoWalletException) {
        onNoWallet()
    } catch (e: Exception) {
        toast = e.message ?: "wallet error"
    } finally {
        // Runs on every exit, so the flag is reset after failures too.
        connecting = false
    }
}
