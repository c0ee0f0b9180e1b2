/*
 * Runs the splash entrance. The scale animation starts in a child coroutine of scope, and alpha
 * fades to 1 over 500 ms after a 250 ms wait, so the two overlap.
 */
package com.garvivo.sender

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class SplashOverlayEffect(
  private val alpha: Animatable<Float, AnimationVector1D>,
  private val scale: Animatable<Float, AnimationVector1D>,
) {
  suspend fun run(scope: CoroutineScope): Unit {
    scope.launch {
        SplashScaleEffect(scale).run()
      }
    delay(250)
    alpha.animateTo(1f, tween(500))
  }
}
