/*
 * Turns a one-shot flag on the view model into a single notification-permission request through
 * the given launcher.
 */
package com.garvivo.sender

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import com.garvivo.sender.ui.AppViewModel

/**
 * Requests POST_NOTIFICATIONS once when the view model asks for it.
 */
internal class AppPermissionEffect(
  private val model: AppViewModel,
  private val launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
  fun run() {
    if (model.askNotificationPermission) {
      // The flag is cleared before launching, so a second run before the result arrives does not
      // request again.
      model.askNotificationPermission = false
      launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
  }
}
