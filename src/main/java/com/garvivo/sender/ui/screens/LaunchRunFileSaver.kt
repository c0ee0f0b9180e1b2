/*
 * Starts a create-document launcher with a file name built from the run id: a CSV name for classId
 * 0 and a PDF name for any other value. The chosen uri arrives in the launcher's own callback.
 */
package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import com.garvivo.sender.data.Run

class LaunchRunFileSaver(val launcher: ManagedActivityResultLauncher<String, *>, val run: Run, val classId: Int) : () -> Any {
    override operator fun invoke(): Any {
        // An id shorter than eight characters is used whole, and either branch returns Unit after
        // launching.
        when (classId) {
            // take(8) keeps at most eight characters; an id "ab12cd34ef" gives
            // "exampleapp_ab12cd34.csv".
            0 -> { launcher.launch("exampleapp_" + run.id.take(8) + ".csv"); return Unit }
            else -> { launcher.launch("exampleapp_" + run.id.take(8) + ".pdf"); return Unit }
        }
    }
}
