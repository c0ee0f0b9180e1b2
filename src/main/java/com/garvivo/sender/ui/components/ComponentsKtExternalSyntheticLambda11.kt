/*
 * Captures one set of NeonButton arguments and, whenever it is invoked with a composer, calls
 * NeonButton again with exactly those values, so the button can be recomposed on its own.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class ComponentsKtExternalSyntheticLambda11(
    val text: String?,
    val onClick: Function0<*>?,
    val modifier: Modifier?,
    val enabled: Boolean,
    val loading: Boolean,
    val icon: ImageVector?,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // Only the composer comes from the caller; the changed argument goes unused, and the
        // stored flags with bit 0 set pass through updateChangedFlags.
        ComponentsKt.NeonButton(text, onClick, modifier, enabled, loading, icon, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
