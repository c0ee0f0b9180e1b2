package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Binds fixed CountUpText arguments, including target and durationMs, so the call can be passed
 * as a composable lambda.
 */
private class CountUpTextCall(
  private val target: Long,
  private val format: (Long) -> String,
  private val style: TextStyle,
  private val color: Color,
  private val durationMs: Int,
  private val modifier: Modifier,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() =
    CountUpText(target, format, style, color, durationMs, modifier)
}
