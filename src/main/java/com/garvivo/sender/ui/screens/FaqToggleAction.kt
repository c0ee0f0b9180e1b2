/*
 * Flips an FAQ entry's open flag each time it is invoked.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

internal class FaqToggleAction(
    private val open: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        open.value = !open.value
    }
}
