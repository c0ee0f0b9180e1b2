/*
 * Exposes SearchLeadingIcon as a static field for reuse across call sites.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable

object ComposableSingletonsMotion {
  @JvmField
  val lambda_2: @Composable () -> Unit = SearchLeadingIcon
}
