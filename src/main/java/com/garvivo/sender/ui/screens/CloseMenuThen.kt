package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Returns an action that closes the row menu and then runs [afterClose].
 */
fun closeMenuThen(
    menuOpen: MutableState<Boolean>,
    afterClose: () -> Unit,
): () -> Unit = {
    menuOpen.value = false
    afterClose()
}
