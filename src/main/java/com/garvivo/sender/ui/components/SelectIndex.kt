/*
 * Applies a stored index: kind 0 calls an (Int) -> Unit target, and any other kind assigns the
 * index to a MutableState<Int>.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.MutableState

internal class SelectIndex(
  private val kind: Int,
  private val target: Any,
  private val index: Int,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> (target as (Int) -> Unit)(index)
      else -> (target as MutableState<Int>).value = index
    }
  }
}
