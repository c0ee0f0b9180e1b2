/*
 * Animates the shared scale value to 1 over 700 ms with fast-out-slow-in easing, starting from
 * whatever value it holds when called.
 */
package com.garvivo.sender

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal class SplashScaleEffect(
  private val scale: Animatable<Float, AnimationVector1D>,
) {
  suspend fun run() {
    scale.animateTo(1f, tween(700, easing = FastOutSlowInEasing))
  }
}
