/*
 * A shared composable lambda that draws the muted 18 dp search icon. SearchField uses it as its
 * leading icon, so every search field gets the same instance.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garvivo.sender.ui.theme.Mastr

/**
 * Built once as a property and reused. The search icon is decorative, so it has no content
 * description.
 */
@Suppress("FunctionName")
internal val SearchLeadingIcon = @Composable {
    Icon(
        MastrIcons.Search,
        null,
        tint = Mastr.Muted,
        modifier = Modifier.size(18.dp)
    )
}
