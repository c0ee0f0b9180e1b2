/*
 * Draws the settings card by wrapping SettingsCardContent in a NeonCard. On each composition that
 * is not skipped, it builds a new SettingsCardContent from its seven fields.
 * rememberComposableLambda keeps one lambda at the fixed key and updates it with that new content,
 * so the card body always sees the current field values.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt

import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.ComponentsKt

/** Wraps the settings card content in a NeonCard. */
class SettingsCardLambda(
    @JvmField val vm: AppViewModel,
    @JvmField val saved: String,
    @JvmField val rpcState: MutableState<String>,
    @JvmField val priorityState: MutableState<String>,
    @JvmField val walletSendsState: MutableState<Boolean>,
    @JvmField val memoState: MutableState<Boolean>,
    @JvmField val explorerState: MutableState<String>,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // The body is skipped only when the changed flags report no new input and the composer
        // allows skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val settingsCardContent = SettingsCardContent(
                this.vm,
                this.saved,
                this.rpcState,
                this.priorityState,
                this.walletSendsState,
                this.memoState,
                this.explorerState
            )
            ComponentsKt.NeonCard_uKGX_YA(null, false, 0L, 0.0f, null,
                ThreadMap_jvmKt.rememberComposableLambda(-489202807, settingsCardContent, composer),
                composer, 196608, 31)
        }
    }
}
