package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Launches [ManagedActivity] with [launchInput]; both kinds do the same.
 */
class ContactsLaunchLambda(private val ManagedActivity: ManagedActivityResultLauncher<Array<String>, *>, private val launchInput: Array<String>, private val i: Int) : () -> Unit {
    /**
     * Returns at once; the result goes to the launcher's own callback.
     */
    override fun invoke() {
        if (this.i == 0) {
            ManagedActivity.launch(launchInput)
        } else {
            ManagedActivity.launch(launchInput)
        }
    }
}
