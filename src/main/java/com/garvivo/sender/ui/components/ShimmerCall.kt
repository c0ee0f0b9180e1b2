/*
 * Stores fixed Shimmer arguments so the call can be handed over as a composable lambda.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private class ShimmerCall(
  private val modifier: Modifier,
  private val width: Dp,
  private val height: Dp,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() = Shimmer(modifier, width, height)
}
