/*
 * Holds the index, modifier, content and flags of one Reveal call and replays that call with a
 * supplied composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class ComponentsKtExternalSyntheticLambda13(
    val index: Int,
    val modifier: Modifier?,
    val content: Function2<*, *, *>?,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // Bit 0 is set in the captured flags before updateChangedFlags, while defaultFlags pass
        // through unchanged.
        ComponentsKt.Reveal(index, modifier, content, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
