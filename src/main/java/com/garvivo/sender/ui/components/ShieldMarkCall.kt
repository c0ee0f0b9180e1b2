/*
 * Wraps a ShieldMark call and its four arguments in an object that is itself a composable lambda.
 * Calling it forwards the stored values unchanged.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Binds ShieldMark arguments so the call can be passed as a composable lambda.
 */
private class ShieldMarkCall(
  private val size: Dp,
  private val modifier: Modifier,
  private val done: Boolean,
  private val color: Color,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() = ShieldMark(size, modifier, done, color)
}
