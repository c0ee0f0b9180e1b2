/*
 * Stores fixed SuccessBurst arguments so the call can be passed as a composable lambda.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class SuccessBurstCall(
  private val modifier: Modifier,
  private val play: Boolean,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() = SuccessBurst(modifier, play)
}
