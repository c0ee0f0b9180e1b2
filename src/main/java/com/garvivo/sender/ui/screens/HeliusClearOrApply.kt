/*
 * Click handler: with kind 0 it clears the stored key and switches to the public Solana mainnet
 * endpoint; any other kind passes the current key text to onUrl unchanged.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

internal class HeliusClearOrApply(
    private val onUrl: (String) -> Unit,
    private val keyState: MutableState<String>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind != 0) {
            onUrl(keyState.value)
        } else {
            keyState.value = ""
            onUrl("https://api.mainnet-beta.solana.com")
        }
    }
}
