/*
 * Renders a NeonCard whose content lambda gets the name, address, tag and notes states, the
 * address validity flag and the clipboard, all passed unchanged to ReportScreenLambda3. Compose
 * calls invoke with a change mask and draws the card only when recomposition cannot be skipped.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.platform.ClipboardManager

import com.garvivo.sender.ui.components.NeonCard_uKGX_YA

/**
 * Card content of the contact edit screen; skips when its input is unchanged.
 */
class ContactEditContentLambda(
    private val name: MutableState<*>,
    private val validAddress: Boolean,
    private val address: MutableState<*>,
    private val tagText: MutableState<*>,
    private val notes: MutableState<*>,
    private val clipboard: ClipboardManager,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer
        // Draws unless the low two bits of changed equal 2 and the composer is skipping; for
        // example changed = 6 gives 6 and 3 = 2, so a skipping composer skips.
        if ((changed and 3) != 2 || !composerImpl.skipping) {
            NeonCard_uKGX_YA(
                null,
                false,
                0L,
                0.0F,
                null,
                rememberComposableLambda(
                    1487066471,
                    true,
                    ReportScreenLambda3(
                        this@ContactEditContentLambda.name,
                        this@ContactEditContentLambda.validAddress,
                        this@ContactEditContentLambda.address,
                        this@ContactEditContentLambda.tagText,
                        this@ContactEditContentLambda.notes,
                        this@ContactEditContentLambda.clipboard,
                    ),
                    composerImpl,
                ),
                composerImpl,
                196608,
                31,
            )
            return
        }
        // Reached only on the skipped path, since drawing returns first.
        composerImpl.skipToGroupEnd()
    }
}
