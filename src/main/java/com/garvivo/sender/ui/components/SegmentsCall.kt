/*
 * Stores fixed Segments arguments so the call can be passed as a composable lambda.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private class SegmentsCall(
  private val segments: List<String>,
  private val selected: Int,
  private val onSelect: (Int) -> Unit,
  private val modifier: Modifier,
  private val color: Color,
) : @Composable () -> Unit {
  /**
   * Each invocation passes the stored selection index and callback to Segments unchanged.
   */
  @Composable
  override fun invoke() =
    Segments(segments, selected, onSelect, modifier, color)
}
