/*
 * Paints one of three animated backgrounds, chosen by kind, and reads the sweep state on every
 * draw. Kind 0 and any kind other than 1 only lay a translucent band over what is already
 * underneath, while kind 1 paints the whole background first.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ui.theme.Mastr
import kotlin.math.cos
import kotlin.math.sin

internal class BackgroundPainter(
  private val kind: Int,
  private val sweep: State<Float>,
) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    val w = scope.size.width
    when (kind) {
      // Sweep: a soft neon highlight moving across the width
      0 -> {
        // With w = 1000 and sweep 0.5, the band centres at 500 and the gradient spans 100 to 900.
        val x = w * sweep.value
        val band = w * 0.4f
        scope.drawRect(
          Brush.horizontalGradient(
            0f to Color.Transparent, 0.5f to Mastr.Neon.copy(alpha = 0.12f), 1f to Color.Transparent,
            startX = x - band, endX = x + band),
        )
      }
      // Aurora: drifting neon/cyan color fields over the background
      1 -> {
        // This fill is opaque, so anything drawn underneath is covered before the orbs are added.
        scope.drawRect(Mastr.Bg)
        val h = scope.size.height
        // Here sweep is used as a phase in radians. At t = 0 the first orb centre sits at 0.29 of
        // the width and 0.08 of the height.
        val t = sweep.value
        // Each orb drifts on its own phase.
        fun orb(color: Color, alpha: Float, radius: Float, cx: Float, cy: Float) =
          drawOrb(scope, cx * w, cy * h, radius, color, alpha)
        orb(Mastr.NeonDeep, 0.22f, w * 0.85f, 0.22f + 0.07f * cos(t), 0.08f + 0.05f * sin(t))
        orb(Mastr.Cyan, 0.12f, w * 0.62f, 0.85f + 0.06f * sin(t * 0.8f), 0.30f + 0.06f * cos(t * 0.7f))
        orb(Mastr.Neon, 0.09f, w * 0.70f, 0.10f + 0.05f * sin(t * 1.1f), 0.92f + 0.04f * cos(t))
        // Faint horizontal grid lines.
        val step = with(scope) { 44.dp.toPx() }
        // Lines repeat every 44 dp starting from the top edge, so a zero height draws none.
        var y = 0f
        while (y < h) {
          scope.drawLine(Color(0x0A39FF14), Offset(0f, y), Offset(w, y), 1f)
          y += step
        }
      }
      // Shimmer: a bright white streak sweeping across the width
      else -> {
        val x = w * sweep.value
        val band = w * 0.35f
        scope.drawRect(
          Brush.horizontalGradient(
            0f to Color.Transparent, 0.5f to Color.White.copy(alpha = 0.22f), 1f to Color.Transparent,
            startX = x - band, endX = x + band),
        )
      }
    }
  }
}
