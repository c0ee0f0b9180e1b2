/*
 * Remembers one Wordmark call's compact switch, tagline and flags, and calls Wordmark again with
 * them when invoked.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

class ComponentsKtExternalSyntheticLambda2(
    val compact: Boolean,
    val tagline: String?,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // defaultFlags is forwarded untouched; only changedFlags gets bit 0 set and goes through
        // updateChangedFlags.
        ComponentsKt.Wordmark(compact, tagline, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
