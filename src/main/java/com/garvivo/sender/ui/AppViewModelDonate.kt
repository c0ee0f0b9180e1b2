/*
 * Builds, signs and submits a donation transfer from the base58 address `from` to the fee-config
 * treasury key, then waits briefly for confirmation. runDonation compiles a compute-limit,
 * priority-price, memo and system-transfer transaction against the latest blockhash and passes it
 * to the wallet signer. It submits the transaction over RPC only when the wallet hands it back
 * signed. Both branches record donationSig and poll awaitConfirmation before the balance is
 * refreshed.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.R
import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Instruction
import com.garvivo.sender.core.Ix
import com.garvivo.sender.core.Programs
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.domain.SignResult
import com.garvivo.sender.wallet.NoWalletException
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.runDonation(
    from: String,
    lamports: Long,
    sender: ActivityResultSender,
    onNoWallet: () -> Unit,
) {
    try {
        val payer = Base58.decode(from)
        val blockhash = withContext(Dispatchers.IO) {
            rpc.getLatestBlockhash()
        }
        // Build the unsigned transaction; the wallet signer either returns it signed or sends it itself.
        val msg = Ix.compile(
            payer,
            listOf(
                Ix.computeUnitLimit(20_000L),
                Ix.computeUnitPrice(prefs.priorityMicroLamports),
                Instruction(Programs.MEMO, emptyList(), "Example donation".toByteArray(Charsets.UTF_8)),
                Ix.systemTransfer(lamports, payer, FeeConfig.TREASURY_KEY),
            ),
            blockhash.hash,
        )
        val unsignedTx = Ix.unsignedTransaction(msg)
        // Set before the signer is obtained, so the current preference is in place when signing.
        wallet.walletSends = prefs.walletSends
        when (val result = wallet.signer(sender).sign(listOf(unsignedTx))) {
            is SignResult.Signed -> {
                val sig = withContext(Dispatchers.IO) {
                    rpc.sendTransaction(result.transactions[0])
                }
                // Stored before polling, so the signature is kept even if confirmation never
                // arrives.
                donationSig = sig
                awaitConfirmation(sig)
            }
            is SignResult.Sent -> {
                val sig = result.signatures[0]
                donationSig = sig
                awaitConfirmation(sig)
            }
        }
        // Also runs when polling gives up, because awaitConfirmation returns quietly after its
        // last attempt.
        refreshBalance()
    } catch (_: NoWalletException) {
        onNoWallet()
    } catch (e: Exception) {
        toast = e.message ?: str(R.string.err_generic)
    } finally {
        // Cleared on success, error or missing wallet alike.
        donating = false
    }
}

/** Polls the signature status up to 15 times, 2 s apart, until it is confirmed or finalized. */
private suspend fun AppViewModel.awaitConfirmation(sig: String) {
    withContext(Dispatchers.IO) {
        repeat(15) {
            val status = rpc.getSignatureStatuses(listOf(sig), true)[0]
            // A null status counts as unconfirmed; at most 15 × 2 s = 30 s is spent waiting.
            if (status?.confirmationStatus == "confirmed" || status?.confirmationStatus == "finalized") return@withContext
            delay(2_000)
        }
    }
}
