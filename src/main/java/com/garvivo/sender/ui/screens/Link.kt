/*
 * Bundles one link's icon number, title, sub text, URL, color and primary flag.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.ui.graphics.Color

data class Link(
    val icon: Int,
    val title: String,
    val sub: String,
    val url: String,
    val color: Color,
    val primary: Boolean,
)
