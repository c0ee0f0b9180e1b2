/*
 * Draws a circular progress indicator made of three parts: a full faint track, a 40° scanning arc
 * shown while progress is below 1, and a gradient arc covering progress × 360°. Both states are
 * read on every draw, so a single instance follows their animated changes.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.garvivo.sender.ui.theme.Mastr

internal class SpinnerRing(
  private val stroke: Dp,
  private val trackColor: Color,
  private val progress: State<Float>,
  private val sweep: State<Float>,
) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    val px = with(scope) { stroke.toPx() }
    // Insetting by half the stroke keeps the full stroke width inside the draw area.
    val arcTopLeft = Offset(px / 2, px / 2)
    val arcSize = Size(scope.size.width - px, scope.size.height - px)
    // faint full track
    scope.drawArc(Mastr.Border, 0f, 360f, false, arcTopLeft, arcSize, style = Stroke(px, cap = StrokeCap.Round))
    // scanning arc that hunts around the ring
    val spinning = progress.value < 1f
    if (spinning) {
      // sweep.value gives the start angle in degrees. Once progress reaches 1, the scanning arc is
      // no longer drawn.
      scope.drawArc(
        trackColor.copy(alpha = 0.18f), startAngle = sweep.value, sweepAngle = 40f,
        useCenter = false, topLeft = arcTopLeft, size = arcSize, style = Stroke(px, cap = StrokeCap.Round),
      )
    }
    // solid progress arc with a cyan sweep gradient
    val head = progress.value * 360f
    scope.drawArc(
      Brush.sweepGradient(listOf(trackColor, Mastr.Cyan, trackColor)),
      startAngle = 0f, sweepAngle = head, useCenter = false, topLeft = arcTopLeft, size = arcSize,
      style = Stroke(px, cap = StrokeCap.Round),
    )
  }
}
