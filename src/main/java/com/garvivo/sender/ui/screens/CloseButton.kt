/*
 * Renders a CLOSE text button that calls onDismiss when tapped; an instance is invoked like a
 * composable lambda.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** The dismiss button on another import dialog. */
class CloseButton(
    private val onDismiss: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(onClick = onDismiss) {
            Text("CLOSE")
        }
    }
}
