/*
 * Renders the OK text button of the bulk dialogs, whose click runs a BulkDialogConfirm that is
 * built once and remembered across recompositions.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvivo.sender.ui.AppViewModel

/** The confirm button of the bulk dialog; its action is remembered per kind, model and dismiss callback. */
class BulkDialogOkButton(
    private val kind: String,
    private val model: AppViewModel,
    private val onDismiss: () -> Unit,
    private val amountText: MutableState<String>,
    private val addressText: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The key leaves out the two text states. The action reads their values when clicked, but
        // new state objects passed later are not picked up.
        val onConfirm = remember(kind, model, onDismiss) {
            BulkDialogConfirm(kind, model, onDismiss, amountText, addressText)
        }
        // Passing the remembered instance keeps onClick the same object between recompositions
        // while the key stays unchanged.
        TextButton(onClick = onConfirm) {
            Text("OK")
        }
    }
}
