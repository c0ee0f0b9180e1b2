/*
 * Returns a column-scoped lambda that lays out one Link as a horizontal row, so callers can drop
 * it into a card or column content slot. The Link's color drives both the tile border, at 55%
 * alpha, and the trailing icon tint, while its icon, title and sub fields supply the image and the
 * two text lines. The row centers its children vertically, so its height is the larger of the 52
 * dp tile and the stacked text.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garvivo.sender.ui.screens.Link
import com.garvivo.sender.ui.theme.Mastr

/** Neon card row for a link: icon tile, title and subtitle, and an external-link icon. */
@Suppress("FunctionName")
internal fun LinkRowContent(link: Link):
    @Composable ColumnScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Box(
                    Modifier
                        .size(52.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .border(1.dp, link.color.copy(alpha = 0.55f), RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Crop scaling fills the 52 dp box, so non-square artwork is cut rather than
                    // letterboxed, and the box's clip rounds its corners. The title doubles as the
                    // content description.
                    Image(
                        painter = painterResource(link.icon),
                        contentDescription = link.title,
                        modifier = Modifier.size(52.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // The enclosing column has weight 1f, so it takes all the width left after the
                    // tile, the 12 dp spacer and the 18 dp icon. This keeps the icon pinned to the
                    // right edge.
                    Text(
                        link.title,
                        style = MaterialTheme.typography.titleMedium,
                        color = Mastr.Text
                    )
                    // The subtitle uses the muted color and smaller style to rank below the title.
                    // No maxLines is set, so long text wraps within the weighted column.
                    Text(
                        link.sub,
                        style = MaterialTheme.typography.bodySmall,
                        color = Mastr.Muted
                    )
                }
                Icon(
                    MastrIcons.External,
                    null,
                    tint = link.color,
                    modifier = Modifier.size(18.dp)
                )
            },
        )
    }
