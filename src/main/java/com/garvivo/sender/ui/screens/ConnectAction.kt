package com.garvivo.sender.ui.screens

import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

internal class ConnectAction(
    private val model: AppViewModel,
    private val sender: ActivityResultSender,
    private val text: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Kind 0 passes ModelTextAction code 8 to connect, and any other kind passes code 9.
        when (kind) {
            0 -> model.connect(sender, ModelTextAction(model, text, 8), null)
            else -> model.connect(sender, ModelTextAction(model, text, 9), null)
        }
    }
}
