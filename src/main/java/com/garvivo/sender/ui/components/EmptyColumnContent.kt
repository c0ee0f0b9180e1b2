/*
 * A column-scoped composable that draws nothing, for slots that require content but should stay
 * empty.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal val EmptyColumnContent:
    @Composable ColumnScope.() -> Unit = {}
