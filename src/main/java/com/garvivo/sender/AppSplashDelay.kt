/*
 * Keeps the splash shown for 1.5 seconds, then sets the shared flag to false.
 */
package com.garvivo.sender

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class AppSplashDelay(
  private val splash: MutableState<Boolean>,
) {
  suspend fun run() {
    delay(1_500)
    splash.value = false
  }
}
