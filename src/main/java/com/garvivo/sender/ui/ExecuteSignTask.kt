/*
 * Signs a batch of unsigned byte arrays through a wallet signer while the model's waitingWallet
 * flag is raised, clearing the flag whether signing returns or throws.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.domain.SignResult
import com.garvivo.sender.wallet.WalletSigner

class ExecuteSignTask(
    private val model: AppViewModel,
    private val signer: WalletSigner,
    private val unsigned: List<ByteArray>,
) {
    suspend fun execute(): SignResult {
        model.waitingWallet = true
        return try {
            signer.sign(unsigned)
        } finally {
            model.waitingWallet = false
        }
    }
}
