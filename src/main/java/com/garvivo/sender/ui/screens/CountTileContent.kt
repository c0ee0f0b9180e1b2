package com.garvivo.sender.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Draws a [CountTile] from the captured arguments. */
internal class CountTileContent(
    val label: String,
    val value: Long,
    val modifier: Modifier,
) {
    /**
     * Arguments are fixed at construction, so changed values need a new instance.
     */
    @Composable
    fun Content() =
        CountTile(label, value, modifier)
}
