/*
 * Keeps the size, modifier, animated switch and flags from one LogoMark call and, when invoked,
 * runs LogoMark again with them and the given composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class ComponentsKtExternalSyntheticLambda16(
    val size: Float,
    val modifier: Modifier?,
    val animated: Boolean,
    val changedFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // LogoMark takes no defaultFlags argument here; only the changed flags, with bit 0 set,
        // are forwarded.
        ComponentsKt.LogoMark_Kz89ssw(size, modifier, animated, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1))
    }
}
