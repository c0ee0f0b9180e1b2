/*
 * Wraps a contact's content in a muted card with 12 dp padding and no glow argument. All behaviour
 * sits in BatchOrContactContent, which is given the model, contact, clipboard, copyText and
 * context plus the fixed argument 2.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import com.garvivo.sender.data.Contact
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.theme.Mastr

/** A muted contact card with access to the clipboard and context. */
class ContactLinkCard(
    private val model: AppViewModel,
    private val contact: Contact,
    private val clipboard: ClipboardManager,
    private val copyText: String,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Compare ContactColourCard, which passes glow = true and a palette colour as the accent.
        NeonCard(
            accent = Mastr.Muted,
            padding = 12.dp,
            content = { BatchOrContactContent(model, contact, clipboard, copyText, context, 2).Content(this) },
        )
    }
}
