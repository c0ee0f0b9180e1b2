/*
 * Renders one FAQ entry as a NeonCard that toggles its open state on click and glows while open.
 * The title and the expandable body are drawn by FaqTitleContent, which shares the same open and
 * rotation states.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.theme.Mastr

internal class FaqItemContent(
    private val titleResId: Int,
    private val bodyResId: Int,
    private val open: MutableState<Boolean>,
    private val rotation: State<Float>,
) {
    @Composable
    operator fun invoke() {
        val modifier = Modifier.padding(vertical = 5.dp)
        val accent = Mastr.Cyan
        // remember has no key, so the action created on first composition keeps the open state it
        // was given, even if a different one is passed later.
        val toggle = remember { FaqToggleAction(open) }
        NeonCard(
            modifier = modifier,
            onClick = toggle,
            glow = open.value,
            accent = accent,
        ) {
            // apply makes FaqTitleContent the dispatch receiver, and the NeonCard content block
            // supplies the ColumnScope receiver that its invoke needs.
            FaqTitleContent(titleResId, bodyResId, open, rotation).apply { invoke() }
        }
    }
}
