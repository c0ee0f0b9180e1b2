/*
 * Stores fixed SearchField arguments and forwards them unchanged on each invocation, so the call
 * can travel as a composable lambda.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class SearchFieldCall(
  private val value: String,
  private val onChange: (String) -> Unit,
  private val placeholder: String,
  private val modifier: Modifier,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() = SearchField(value, onChange, placeholder, modifier)
}
