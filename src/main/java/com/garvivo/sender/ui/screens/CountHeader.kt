/*
 * Draws a centred two-line counter: the confirmed count, animated by CountUpText and formatted
 * through a ValueMapper, sits above a smaller muted line with the total.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp
import com.garvivo.sender.ValueMapper
import com.garvivo.sender.ui.components.CountUpText
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/**
 * Shows the confirmed count, animated over 500 ms, above a muted "/ total" line.
 */
@Composable
internal fun CountHeader(confirmed: Int, total: Int) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.CenterHorizontally,
        content = {

            CountUpText(
                target = confirmed.toLong(),
                format = remember { { n: Long -> ValueMapper(16)(n) as String } },
                style = MaterialTheme.typography.headlineMedium,
                color = Mastr.Text,
                durationMs = 500,
            )
            Text(
                text = "/ $total",
                color = Mastr.Muted,
                fontSize = 11.sp,
                fontFamily = Mono,
            )
        },
    )
}
