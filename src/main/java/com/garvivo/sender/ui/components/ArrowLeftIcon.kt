/*
 * Builds a composable lambda that draws the left arrow in neon tint at 22 dp, with no content
 * description.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garvivo.sender.ui.theme.Mastr

/**
 * Each call returns a new lambda; the null description marks the icon as decorative.
 */
@Suppress("FunctionName")
internal fun ArrowLeftIcon(): @Composable () -> Unit = {
    Icon(
        MastrIcons.ArrowLeft,
        null,
        tint = Mastr.Neon,
        modifier = Modifier.size(22.dp)
    )
}
