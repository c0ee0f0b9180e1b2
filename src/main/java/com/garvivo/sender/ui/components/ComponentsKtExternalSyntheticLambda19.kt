/*
 * Replays one StepHeader call with its step number, title and subtitle when handed a composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

class ComponentsKtExternalSyntheticLambda19(
    val step: Int,
    val changedFlags: Int,
    val title: String?,
    val subtitle: String?
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // The constructor takes changedFlags second, but the call reorders the values to step,
        // title, subtitle, then flags.
        ComponentsKt.StepHeader(step, title, subtitle, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1))
    }
}
