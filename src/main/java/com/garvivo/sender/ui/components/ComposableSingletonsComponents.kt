/*
 * Shares prebuilt composable lambdas as static fields, so each is created once and reused.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsComponents {
  @JvmField
  val lambda_2: @Composable RowScope.() -> Unit = EmptyRowContent

  /**
   * ArrowLeftIcon() runs once, when this object initializes.
   */
  @JvmField
  val lambda_3: @Composable () -> Unit = ArrowLeftIcon()
}
