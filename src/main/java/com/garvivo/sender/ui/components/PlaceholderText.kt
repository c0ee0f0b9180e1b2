/*
 * Renders a placeholder Text in a style selected by kind.
 */
package com.garvivo.sender.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

internal class PlaceholderText(
  private val placeholder: String,
  private val kind: Int,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() =
    when (kind) {
      // Kind 0 uses Mono at 13 sp, while kind 1 keeps the default font settings.
      0 -> Text(placeholder, color = Mastr.Faint, fontFamily = Mono, fontSize = 13.sp)
      1 -> Text(placeholder, color = Mastr.Faint)
      else -> Text(
        stringResource(if (placeholder == "write") R.string.bak_create else R.string.bak_restore),
        color = Mastr.Text,
      )
    }
}
