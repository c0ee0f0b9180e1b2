/*
 * Serves TopBar and StatTile from one class: each constructor fixes kind and fills three Any-typed
 * fields with that composable's own arguments, and invoke casts them back according to kind.
 * Because the constructor that sets kind also fills the fields, the casts in invoke match what was
 * stored.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Shared composable restart lambda: kind 0 is TopBar, 1 is StatTile.
class ComponentsKtExternalSyntheticLambda7 : (ComposerImpl?, Int) -> Unit {
    /**
     * Set only by the constructors: 0 for the TopBar form and 1 for the StatTile form.
     */
    val kind: Int
    val text: String?
    val callbackOrValue: Any?
    val iconOrModifier: Any?
    val actionsOrCaption: Any?
    val color: Long
    val changedFlags: Int
    val defaultFlags: Int

    /**
     * Builds the StatTile form, with value, modifier and caption going into the three shared
     * fields.
     */
    constructor(text: String?, value: String?, modifier: Modifier?, caption: String?, color: Long, changedFlags: Int, defaultFlags: Int) {
        this.kind = 1
        this.text = text
        this.callbackOrValue = value
        this.iconOrModifier = modifier
        this.actionsOrCaption = caption
        this.color = color
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    /**
     * Builds the TopBar form, with the back callback, icon and actions content going into the same
     * three fields.
     */
    constructor(text: String?, onBack: Function0<*>?, icon: ImageVector?, color: Long, actions: Function3<*, *, *>?, changedFlags: Int, defaultFlags: Int) {
        this.kind = 0
        this.text = text
        this.callbackOrValue = onBack
        this.iconOrModifier = icon
        this.color = color
        this.actionsOrCaption = actions
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    override fun invoke(composer: ComposerImpl?, changed: Int) {
        // Any kind other than 0 takes the StatTile branch.
        when (kind) {
            0 -> ComponentsKt.TopBar_uDo3WH8(text, callbackOrValue as Function0<*>?, iconOrModifier as ImageVector?, color, actionsOrCaption as Function3<*, *, *>?, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
            else -> ComponentsKt.StatTile_yrwZFoE(text, callbackOrValue as String?, iconOrModifier as Modifier?, actionsOrCaption as String?, color, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1), defaultFlags)
        }
    }
}
