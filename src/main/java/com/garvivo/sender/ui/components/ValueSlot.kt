/*
 * A small composable slot that shows or edits a string and reports changes through a callback,
 * with an integer kind choosing its form. SearchField uses kind 0 as its trailing clear icon. The
 * slot holds no state of its own, so the caller owns the value.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.ui.theme.Mastr

/**
 * The slot depends on kind: 0 is a clear icon, 1 a text field in a card, and anything else a start
 * button.
 */
internal class ValueSlot(
  private val kind: Int,
  private val value: String,
  private val onChange: (String) -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    when (kind) {
      0 -> {
        // The clear icon appears only when there is text. Tapping it sends an empty string to
        // onChange.
        if (value.isNotEmpty()) {
          // clickable comes before padding, so the tap target includes the 8 dp padding: 34 dp
          // around an 18 dp icon.
          Icon(
            imageVector = MastrIcons.Close,
            contentDescription = null,
            tint = Mastr.Muted,
            modifier = Modifier
              .clickable(onClick = SearchAction(0, onChange))
              .padding(8.dp)
              .size(18.dp),
          )
        }
      }
      1 -> {
        NeonCard(glow = true) {
          // The field shows value and reports edits only through onChange. The caller must feed
          // the new text back into value for typing to appear.
          BasicTextField(value = value, onValueChange = onChange)
        }
      }
      else -> {
        // The button passes the current value back through onChange unchanged.
        NeonButton(
          text = stringResource(R.string.onb_start),
          onClick = { onChange(value) },
          icon = MastrIcons.ArrowRight,
        )
      }
    }
  }
}
