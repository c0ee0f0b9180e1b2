/*
 * When play is true, runs anim from 0 to 1 over 1400 ms with easing, restarting from 0 on each
 * call. Otherwise it leaves anim untouched.
 */
package com.garvivo.sender.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun successBurst(play: Boolean, anim: Animatable<Float, AnimationVector1D>) {
  if (!play) return
  anim.snapTo(0f)
  anim.animateTo(1f, tween(1_400, easing = FastOutSlowInEasing))
}
