package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Sets [shown] to true once [delayMs] milliseconds have passed. */
@Composable
fun revealAfterDelay(delayMs: Int, shown: MutableState<Boolean>) {
    // Keyed on Unit, the delay runs once per entry into composition. Leaving first cancels it, and
    // [shown] is not set.
    LaunchedEffect(Unit) {
        delay(delayMs.toLong())
        shown.value = true
    }
}
