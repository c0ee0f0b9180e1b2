/*
 * A no-argument callback that copies text to the clipboard and then shows a message through the
 * view model. classId 0 copies a Run's batch signatures and any other value copies a Contact's
 * address, so target must hold the matching type or the cast throws.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel

class CopyToClipboardAction(val clipboard: ClipboardManager, val target: Any?, val model: AppViewModel, val message: String, val classId: Int) : () -> Any {
    override operator fun invoke(): Any {
        when (classId) {
            // Batches without a signature are skipped; one signature per line, and no signatures
            // copies an empty string.
            0 -> { clipboard.setText(AnnotatedString((target as Run).batches.mapNotNull { it.signature }.joinToString("\n")))
                model.say(message); return Unit }
            else -> { clipboard.setText(AnnotatedString((target as Contact).address)); model.say(message); return Unit }
        }
    }
}
