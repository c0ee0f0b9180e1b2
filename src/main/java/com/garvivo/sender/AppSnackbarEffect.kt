package com.garvivo.sender

import androidx.compose.material3.SnackbarHostState
import com.garvivo.sender.ui.AppViewModel

/**
 * Reads [AppViewModel.toast] and, if set, shows it as a snackbar, then clears it.
 */
internal class AppSnackbarEffect(
  private val model: AppViewModel,
  private val snackbarHostState: SnackbarHostState,
) {
  suspend fun run() {
    val msg = model.toast ?: return
    snackbarHostState.showSnackbar(msg)
    // showSnackbar suspends until dismissal, so this clears toast afterwards; cancellation leaves
    // it set.
    model.toast = null
  }
}
