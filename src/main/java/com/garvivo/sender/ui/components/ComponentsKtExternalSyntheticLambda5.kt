/*
 * Stores a NeonCard call's modifier, selected state, glow colour, corner radius, click handler and
 * content, and calls NeonCard again with them when invoked with a composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

class ComponentsKtExternalSyntheticLambda5(
    val modifier: Modifier?,
    val selected: Boolean,
    val glowColor: Long,
    val cornerRadius: Float,
    val onClick: Function0<*>?,
    val content: ComposableLambdaImpl?,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // content is the stored ComposableLambdaImpl, passed straight through to NeonCard.
        ComponentsKt.NeonCard_uKGX_YA(modifier, selected, glowColor, cornerRadius, onClick, content, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
