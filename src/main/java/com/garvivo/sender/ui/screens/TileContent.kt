/*
 * Holds a tile's text, icon, tint, modifier, description and click handler so a later composable
 * call can hand them to Tile.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Draws a [Tile] from the captured arguments. */
internal class TileContent(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val tint: Color,
    val modifier: Modifier,
    val contentDescription: String,
    val onClick: () -> Unit,
) {
    /**
     * Arguments are passed by position, so they must follow Tile's parameter order.
     */
    @Composable
    fun Content() =
        Tile(
            title,
            subtitle,
            icon,
            tint,
            modifier,
            contentDescription,
            onClick,
        )
}
