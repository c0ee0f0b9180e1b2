/*
 * Handles edits to the Helius key field: the input is trimmed and a leading "api-key=" is removed
 * before the key is stored.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

internal class HeliusKeyChanged(
    private val onUrl: (String) -> Unit,
    private val allowDefault: Boolean,
    private val keyState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(p: String) {
        val trimmed = p.trim()
        val nextKey = trimmed.removePrefix("api-key=")
        keyState.value = nextKey
        // Example: " api-key=abcd1234 " becomes "abcd1234", eight characters, so the Helius
        // mainnet endpoint is used; shorter keys fall back to the public endpoint only when
        // allowDefault is true.
        if (keyState.value.length >= 8) {
            onUrl("https://mainnet.helius-rpc.com/?api-key=" + keyState.value)
        } else if (allowDefault) {
            onUrl("https://api.mainnet-beta.solana.com")
        }
    }
}
