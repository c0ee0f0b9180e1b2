package com.garvivo.sender.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// Glide the number from its current position to the target; a value above the
// target is snapped down to it first, so the animation only ever counts up.
internal suspend fun countUp(anim: Animatable<Float, AnimationVector1D>, target: Long, durationMs: Int) {
  // A start value at or below the target is kept, so re-running mid-animation continues from the
  // shown number.
  anim.snapTo(anim.value.coerceAtMost(target.toFloat()))
  // Eases with FastOutSlowIn over durationMs.
  anim.animateTo(target.toFloat(), tween(durationMs, easing = FastOutSlowInEasing))
}
