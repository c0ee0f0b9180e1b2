/*
 * Holds an EmptyState call's icon, tint, title, message and optional action content, and runs that
 * call again with a supplied composer.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

class ComponentsKtExternalSyntheticLambda23(
    val icon: ImageVector?,
    val tint: Long,
    val title: String?,
    val message: String?,
    val action: Function3<*, *, *>?,
    val changedFlags: Int
) : (ComposerImpl?, Int) -> Unit {

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // action is forwarded as given, so a null action reaches EmptyState as null.
        ComponentsKt.EmptyState_8V94_ZQ(icon, tint, title, message, action, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1))
    }
}
