/*
 * A composable lambda that emits nothing, for any required content slot.
 */
package com.garvivo.sender.ui.components

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal val EmptyContent: @Composable () -> Unit = {}
