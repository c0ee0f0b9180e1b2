/*
 * Click handler that passes the clipboard's text to the view model's pasteText.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.ui.platform.ClipboardManager

import com.garvivo.sender.ui.AppViewModel

internal class PasteFromClipboard(
    private val manager: ClipboardManager,
    private val model: AppViewModel
) : () -> Unit {
    override fun invoke() {
        val clip = manager.getText()?.text
        // getText yields null when the clipboard holds no text, so nothing is pasted.
        if (clip != null) {
            model.pasteText(clip)
        }
    }
}
