package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Draws a section heading with a "// " prefix, optionally preceded by a small icon tinted the same
 * colour as the text.
 */
@Composable
fun SectionLabel(label: String, modifier: Modifier = Modifier, color: Color, icon: ImageVector? = null) {
    Row(
        modifier = modifier.fillMaxWidth().padding(top = 6.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // The icon is decorative, so it has no content description; without an icon the row holds
        // only the text.
        if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(13.dp), tint = color)
        Text("// $label", style = MaterialTheme.typography.labelSmall, color = color)
    }
}
