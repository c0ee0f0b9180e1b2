/*
 * Lays out an FAQ entry's header row and collapsible answer inside a column. The title takes all
 * width left over by the icon and turns cyan while open; a plus icon is rotated by the rotation
 * state supplied by the caller. Below the row, AnimatedVisibility fades and expands the answer in
 * when open becomes true and fades and shrinks it out when it turns false. Both parts read the
 * same open state, so a single toggle drives colour, glow and body together.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr

internal class FaqTitleContent(
    private val titleResId: Int,
    private val bodyResId: Int,
    private val open: MutableState<Boolean>,
    private val rotation: State<Float>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the title the remaining row width, so long titles wrap instead of
            // pushing the icon off screen.
            Text(
                text = stringResource(titleResId),
                modifier = Modifier.weight(1f),
                color = if (open.value) Mastr.Cyan else Mastr.Text,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.width(8.dp))
            val icon = MastrIcons.Plus
            val qsColor = Mastr.Cyan
            // Reading rotation.value here subscribes this composable to every animation frame of
            // the rotation.
            val rot = rotation.value
            // At exactly zero degrees the graphicsLayer modifier is left out; any other angle, for
            // example 45f, rotates the icon about its centre.
            if (rot == 0f) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = qsColor,
                    modifier = Modifier.size(20.dp),
                )
            } else {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = qsColor,
                    modifier = Modifier
                        .size(20.dp)
                        .graphicsLayer(rotationZ = rot),
                )
            }
        }
        AnimatedVisibility(
            visible = open.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            // The AnimatedVisibility block provides the AnimatedVisibilityScope receiver that
            // FaqBodyContent.invoke requires.
            FaqBodyContent(bodyResId).apply { invoke() }
        }
    }
}
