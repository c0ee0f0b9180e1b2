/*
 * Lays out the inside of a ghost button as a row with an optional tinted icon followed by an
 * upper-cased label. The caller passes its BoxWithConstraintsScope, so the label's width can be
 * worked out from the box's maxWidth. The compact flag switches the icon size, gap and text style
 * together. The alpha is applied to both icon and label.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Icon and upper-cased label of a ghost button; the label gets the width the icon leaves free. */
@Composable
fun GhostButtonContent(scope: BoxWithConstraintsScope, compact: Boolean, icon: ImageVector?, color: Color, alpha: Float, iconOnly: Boolean, text: String) {
    val iconSize = if (compact) 15.dp else 18.dp
    val gap = if (compact) 6.dp else 8.dp
    // The icon and gap are taken off only when an icon exists. For example, at a compact maxWidth
    // of 120dp the label gets 120 - 15 - 6 = 99dp.
    val usable = if (icon != null) scope.maxWidth - iconSize - gap else scope.maxWidth
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = color.copy(alpha = alpha))
            // The gap is added only when a label follows, so icon-only buttons have no trailing
            // space.
            if (!iconOnly) Spacer(Modifier.width(gap))
        }
        if (!iconOnly) {
            val style = if (compact) MaterialTheme.typography.labelMedium else MaterialTheme.typography.labelLarge
            // The label gets usable as its maxWidth, so it is limited to what the icon leaves
            // free.
            FitText(text = text.uppercase(), style = style, color = color.copy(alpha = alpha), maxWidth = usable)
        }
    }
}
