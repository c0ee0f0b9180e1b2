package com.garvivo.sender.ui.screens

import androidx.compose.runtime.Composable

/** Draws either a [Step] (kind 0) or a [Feature] from two captured strings. */
internal class StepOrFeatureContent(
    val kind: Int,
    val first: String,
    val second: String,
) {
    @Composable
    fun Content() {
        // Only kind 0 draws a Step; every other value, including negatives, draws a Feature.
        when (kind) {
            0 -> Step(first, second)
            else -> Feature(first, second)
        }
    }
}
