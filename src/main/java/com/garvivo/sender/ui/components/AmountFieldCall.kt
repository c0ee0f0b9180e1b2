package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Binds fixed AmountField arguments, including error, so the call can be passed as a composable
 * lambda.
 */
private class AmountFieldCall(
  private val value: String,
  private val onChange: (String) -> Unit,
  private val modifier: Modifier,
  private val placeholder: String,
  private val error: Boolean,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() =
    AmountField(value, onChange, modifier, placeholder, error)
}
