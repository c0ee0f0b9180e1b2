/*
 * Captures an IconBadge call's icon, tint, size, modifier, glow switch and flags, then repeats
 * that call whenever invoked with a composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class ComponentsKtExternalSyntheticLambda18(
    val icon: ImageVector?,
    val tint: Long,
    val size: Float,
    val modifier: Modifier?,
    val glow: Boolean,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // tint is a Long and size a Float, in the order IconBadge is called with; the passed-in
        // changed value is ignored.
        ComponentsKt.IconBadge_3MZ6nm0(icon, tint, size, modifier, glow, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
