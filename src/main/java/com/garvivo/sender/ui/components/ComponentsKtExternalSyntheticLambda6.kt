/*
 * Replays a CircleIcon call with its icon, tint, click handler, modifier and size whenever given a
 * composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class ComponentsKtExternalSyntheticLambda6(
    val icon: ImageVector?,
    val tint: Long,
    val onClick: Function0<*>?,
    val modifier: Modifier?,
    val size: Float,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // The Long tint and Float size stay in fixed positions; only the flags are adjusted, by
        // setting bit 0 and applying updateChangedFlags.
        ComponentsKt.CircleIcon_JlACSu8(icon, tint, onClick, modifier, size, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
