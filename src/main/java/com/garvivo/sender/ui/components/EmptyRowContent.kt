/*
 * A row-scoped composable that draws nothing; ComposableSingletonsComponents.lambda_2 reuses it.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal val EmptyRowContent: @Composable RowScope.() -> Unit = {}
