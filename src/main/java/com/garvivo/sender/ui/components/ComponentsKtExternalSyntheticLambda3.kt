/*
 * Captures one GhostButton call, including its colour and loading state, and re-invokes
 * GhostButton with those values and the composer it receives.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class ComponentsKtExternalSyntheticLambda3(
    val text: String?,
    val onClick: Function0<*>?,
    val modifier: Modifier?,
    val enabled: Boolean,
    val color: Long,
    val loading: Boolean,
    val icon: ImageVector?,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // color sits between enabled and loading, so its position must match GhostButton's
        // parameter list whenever either one changes.
        ComponentsKt.GhostButton_3f6hBDE(text, onClick, modifier, enabled, color, loading, icon, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
