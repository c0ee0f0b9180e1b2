/*
 * Serves three composables from one class: invoke branches on kind to call Banner, Pill or
 * AddressText with the stored text, colour, modifier and two flag words. The first constructor
 * takes kind from its caller, while the second always builds the AddressText form.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

// Shared composable restart lambda: kind 0 is Banner, 1 is Pill, 2 is AddressText.
class ComponentsKtExternalSyntheticLambda4 : (ComposerImpl?, Int) -> Unit {
    val kind: Int
    val text: String?
    val color: Long
    val modifier: Modifier?
    val leadingFlags: Int
    val trailingFlags: Int

    /**
     * Any kind other than 0 or 1 falls to AddressText in invoke, so kind 5, for example, behaves
     * like kind 2.
     */
    constructor(text: String?, color: Long, modifier: Modifier?, leadingFlags: Int, trailingFlags: Int, kind: Int) {
        this.kind = kind
        this.text = text
        this.color = color
        this.modifier = modifier
        this.leadingFlags = leadingFlags
        this.trailingFlags = trailingFlags
    }

    /**
     * Modifier comes before colour in this constructor's parameter list, unlike the first one.
     */
    constructor(text: String?, modifier: Modifier?, color: Long, leadingFlags: Int, trailingFlags: Int) {
        this.kind = 2
        this.text = text
        this.modifier = modifier
        this.color = color
        this.leadingFlags = leadingFlags
        this.trailingFlags = trailingFlags
    }

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        when (kind) {
            // Banner and Pill get bit 0 set in leadingFlags; AddressText instead receives
            // leadingFlags raw and sets bit 0 in trailingFlags.
            0 -> ComponentsKt.Banner_3IgeMak(AnchoredGroupPath.updateChangedFlags(leadingFlags or 1), trailingFlags, color, composer, modifier, text)
            1 -> ComponentsKt.Pill_3IgeMak(AnchoredGroupPath.updateChangedFlags(leadingFlags or 1), trailingFlags, color, composer, modifier, text)
            else -> ComponentsKt.AddressText_cf5BqRc(leadingFlags, AnchoredGroupPath.updateChangedFlags(trailingFlags or 1), color, composer, modifier, text)
        }
    }
}
