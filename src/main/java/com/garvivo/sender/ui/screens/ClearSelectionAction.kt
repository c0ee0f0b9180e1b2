package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Clear selection action — returns an action that resets the flag and then delegates to the external action.
 */
fun clearSelectionAction(
    selectedRows: MutableState<Boolean>,
    onClear: () -> Unit,
): () -> Unit = {
    selectedRows.value = false
    onClear()
}
