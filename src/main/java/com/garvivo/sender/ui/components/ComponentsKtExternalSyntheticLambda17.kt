/*
 * Stores the text, style, colour, font-size bounds and modifier of one FitText call and re-issues
 * that call with a supplied composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

class ComponentsKtExternalSyntheticLambda17(
    val text: String?,
    val style: TextStyle?,
    val color: Long,
    val maxFontSize: Float,
    val minFontSize: Float,
    val modifier: Modifier?,
    val changedFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // maxFontSize precedes minFontSize both here and in the constructor; both are Floats, so
        // swapping either order would invert the bounds without any type error.
        ComponentsKt.FitText_uKGX_YA(text, style, color, maxFontSize, minFontSize, modifier, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1))
    }
}
