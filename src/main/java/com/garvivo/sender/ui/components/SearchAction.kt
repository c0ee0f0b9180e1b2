/*
 * Kind 0 calls the target callback with an empty string, and any other kind opens a fixed web
 * address through the URI handler.
 */
package com.garvivo.sender.ui.components

import androidx.compose.ui.platform.AndroidUriHandler

internal class SearchAction(
  private val kind: Int,
  private val target: Any,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> (target as (String) -> Unit)("")
      else -> (target as AndroidUriHandler).openUri("https://dashboard.helius.dev/")
    }
  }
}
