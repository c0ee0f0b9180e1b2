/*
 * Draws the answer text of one FAQ entry in the muted theme colour, 8 dp below its title. The
 * invoke operator is a member extension on AnimatedVisibilityScope, so it can only be called
 * inside AnimatedVisibility content, with the instance in scope as its dispatch receiver.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ui.theme.Mastr

internal class FaqBodyContent(
    private val bodyResId: Int,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Gap between the title row and the answer, which only appears while the entry is
            // open.
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(bodyResId),
                color = Mastr.Muted,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
