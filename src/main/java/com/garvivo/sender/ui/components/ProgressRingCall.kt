/*
 * Stores fixed ProgressRing arguments, including the nested content lambda, so the call can be
 * passed around as a composable lambda.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private class ProgressRingCall(
  private val size: Dp,
  private val strokeWidth: Dp,
  private val modifier: Modifier,
  private val progress: Float,
  private val color: Color,
  private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
  /**
   * Forwards all six stored values in constructor order.
   */
  @Composable
  override fun invoke() =
    ProgressRing(size, strokeWidth, modifier, progress, color, content)
}
