/*
 * Connects to a wallet app through the Mobile Wallet Adapter and keeps the account and auth token
 * in Prefs. It also hands out a signer that either signs a list of transactions or has the wallet
 * sign and send them. Every adapter result passes through settle, which stores the fresh auth
 * token on success and turns the other outcomes into exceptions, so callers only ever see a
 * Success payload. The adapter gets the stored token once, when the manager is built.
 */
package com.garvivo.sender.wallet

import android.net.Uri
import com.garvivo.sender.core.Base58
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.domain.SignResult
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import com.solana.mobilewalletadapter.clientlib.ConnectionIdentity
import com.solana.mobilewalletadapter.clientlib.MobileWalletAdapter
import com.solana.mobilewalletadapter.clientlib.TransactionResult

/** The connected wallet: its base58 address and the label the wallet app gives it. */
data class WalletInfo(val address: String, val label: String?)

/**
 * The wallet app, reached through the Mobile Wallet Adapter. The address and label are kept in
 * prefs `wallet` / `walletLabel`, the auth token through Prefs.setAuthToken, so a later session
 * reauthorizes without asking again.
 */
class WalletManager(private val prefs: Prefs) {
    /** When true the wallet sends what it signs, and only the signatures come back. */
    var walletSends = prefs.walletSends

    /**
     * The identity URI, icon path and name are what the wallet app is shown when it is asked to
     * authorize.
     */
    private val adapter = MobileWalletAdapter(
        ConnectionIdentity(Uri.parse("android-app://com.garvivo.sender"), Uri.parse("favicon.ico"), "MASTRsender"),
    ).apply { authToken = prefs.getAuthToken() }

    /** Authorizes with the wallet app and stores the account. Throws NoWalletException when there is none. */
    suspend fun connect(sender: ActivityResultSender): WalletInfo {
        // first() takes the first authorized account and throws NoSuchElementException if the list
        // is empty; settle has already saved the token by then.
        val account = settle(adapter.connect(sender)).authResult.accounts.first()
        val info = WalletInfo(Base58.encode(account.publicKey), account.accountLabel)
        // apply() writes asynchronously, and putString with a null label removes the walletLabel
        // key.
        prefs.sp.edit().putString("wallet", info.address).putString("walletLabel", info.label).apply()
        return info
    }

    /** Revokes the auth token in the wallet, then forgets the wallet here even when no wallet app answered. */
    suspend fun disconnect(sender: ActivityResultSender) {
        // The returned result is not passed to settle, so neither NoWalletFound nor Failure throws
        // here, and the clearing below always runs.
        adapter.disconnect(sender)
        prefs.sp.edit().remove("wallet").remove("walletLabel").apply()
        prefs.setAuthToken(null)
    }

    /** Signs through the wallet, or has it sign and send when walletSends is set. */
    fun signer(sender: ActivityResultSender): WalletSigner = object : WalletSigner {
        // All messages go to the wallet in a single transact call. walletSends is read at sign
        // time, so changing it affects the next call.
        override suspend fun sign(messages: List<ByteArray>): SignResult {
            val txs = messages.toTypedArray()
            return if (walletSends) {
                // The wallet returns signatures as raw bytes; they are base58-encoded in the order
                // the wallet gives them.
                val sent = settle(adapter.transact(sender) { signAndSendTransactions(txs) }).successPayload
                SignResult.Sent(sent.signatures.mapTo(ArrayList()) { Base58.encode(it) })
            } else {
                // Here the wallet returns whole signed transactions as byte arrays, and nothing is
                // broadcast.
                SignResult.Signed(settle(adapter.transact(sender) { signTransactions(txs) }).successPayload.signedPayloads.toList())
            }
        }
    }

    /** Keeps the session's auth token; no wallet app becomes NoWalletException, a failure its cause. */
    private fun <T> settle(result: TransactionResult<T>): TransactionResult.Success<T> = when (result) {
        is TransactionResult.Success -> result.also { prefs.setAuthToken(it.authResult.authToken) }
        is TransactionResult.NoWalletFound -> throw NoWalletException()
        is TransactionResult.Failure -> throw result.e
    }
}
