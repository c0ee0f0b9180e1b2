/*
 * Wraps SplashOverlay so it can be held and called as an object.
 */
package com.garvivo.sender

import androidx.compose.runtime.Composable

class SplashContent {
	@Composable
	operator fun invoke(): Unit = SplashOverlay()
}
