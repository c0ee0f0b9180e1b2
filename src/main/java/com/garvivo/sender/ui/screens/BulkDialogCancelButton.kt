/*
 * Renders a CANCEL text button that only calls the given dismiss callback, and it can stand
 * wherever a composable lambda is expected.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** The dismiss button on the bulk action dialogs. */
class BulkDialogCancelButton(
    private val onDismiss: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clicking only invokes onDismiss. Any typed text is left to the caller.
        TextButton(onClick = onDismiss) {
            Text("CANCEL")
        }
    }
}
