/*
 * Stores fixed Avatar arguments, including the optional photo file and the precomputed initials,
 * so the call can be handed around as a composable lambda.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.garvivo.sender.data.Contact
import java.io.File

private class AvatarCall(
  private val contact: Contact,
  private val size: Dp,
  private val photoFile: File?,
  private val modifier: Modifier,
  private val initials: String,
) : @Composable () -> Unit {
  /**
   * Each invocation passes the same five stored values to Avatar in constructor order.
   */
  @Composable
  override fun invoke() =
    Avatar(contact, size, photoFile, modifier, initials)
}
