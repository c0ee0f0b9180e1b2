/*
 * Holds an activity result launcher together with its input, so that a launch can be remembered
 * and passed on as a plain no-argument click handler.
 */
package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Launches [launcher] with [input]; both kinds do the same.
 */
class LaunchAction(private val launcher: ManagedActivityResultLauncher<Array<String>, *>, private val input: Array<String>, private val kind: Int) : () -> Unit {
    /**
     * Returns at once; the result goes to the launcher's own callback.
     */
    override fun invoke() {
        if (kind == 0) {
            launcher.launch(input)
        } else {
            launcher.launch(input)
        }
    }
}
