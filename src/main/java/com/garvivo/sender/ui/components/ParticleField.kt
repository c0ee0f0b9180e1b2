/*
 * Draws one frame of a particle burst at the given progress. Each triple holds an angle in
 * radians, a distance fraction and a colour kind.
 */
package com.garvivo.sender.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.garvivo.sender.ui.theme.Mastr
import kotlin.math.cos
import kotlin.math.sin

internal class ParticleField(
  private val particles: List<Triple<Float, Float, Int>>,
  private val progress: Float,
) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    val cx = scope.size.width / 2
    val cy = scope.size.height * 0.28f
    val maxR = scope.size.minDimension * 0.55f
    for ((angle, dist0, kind) in particles) {
      // Burst outward, then fall
      val r = dist0 * maxR * progress
      val x = cx + cos(angle) * r
      // The progress² × 120 px term adds a fall that speeds up over time: 30 px at progress 0.5
      // and 120 px at 1.
      val y = cy + sin(angle) * r + progress * progress * 120f
      val color = when (kind) {
        0 -> Mastr.Neon
        1 -> Mastr.Cyan
        else -> Color.White
      }
      // Size shrinks as the burst progresses
      val radius = 3f * (1f - progress) + 3.5f
      scope.drawCircle(color, radius, Offset(x, y))
    }
  }
}
