/*
 * Stores arguments for one of two composables chosen by kind, with extra carrying the value that
 * only that kind needs.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private class ChipCall(
  private val kind: Int,
  private val text: String,
  private val flag: Boolean,
  private val color: Color,
  private val extra: Any,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() =
    when (kind) {
      // Kind 0 needs extra to be a () -> Unit, and any other kind needs it to be a String.
      0 -> TagChip(text, flag, color, extra as () -> Unit)
      else -> KeyValue(text, extra as String, color, flag)
    }
}
