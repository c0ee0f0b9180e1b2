/*
 * Draws a soft radial glow that fades to transparent, centred slightly below the vertical middle.
 */
package com.garvivo.sender.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class RadialGlow(
  private val alpha: Float,
  private val color: Color,
) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    val center = Offset(scope.size.width / 2, scope.size.height * 0.52f)
    // The peak alpha is alpha × 0.45, so an alpha of 1 gives 0.45. The radius is 62% of the
    // smaller side.
    scope.drawCircle(
      brush = Brush.radialGradient(listOf(color.copy(alpha = alpha * 0.45f), Color.Transparent)),
      radius = scope.size.minDimension * 0.62f,
      center = center,
    )
  }
}
