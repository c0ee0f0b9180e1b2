/*
 * Turns a SOL amount into lamports and starts a donation through the view model, handing it a
 * ModelTextAction that carries the message.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

internal class DonateAction(
    private val model: AppViewModel,
    private val sender: ActivityResultSender,
    private val amount: Double,
    private val message: String,
) : () -> Unit {
    override fun invoke() {
        // Example: 1.5 SOL gives 1_500_000_000; toLong truncates toward zero, so any fraction
        // below one lamport is dropped.
        model.donate(
            sender,
            // SOL to lamports
            (amount * 1_000_000_000L).toLong(),
            ModelTextAction(model, message, 12),
        )
    }
}
