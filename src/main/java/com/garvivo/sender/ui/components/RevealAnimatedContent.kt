/*
 * Adapts a plain composable into AnimatedVisibilityScope content, such as an AnimatedVisibility
 * body, ignoring the scope.
 */
package com.garvivo.sender.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal fun RevealAnimatedContent(content: @Composable () -> Unit):
    @Composable AnimatedVisibilityScope.() -> Unit = { content() }
