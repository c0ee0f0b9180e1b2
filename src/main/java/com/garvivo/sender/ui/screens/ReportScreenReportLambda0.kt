package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import com.garvivo.sender.data.Run

class ReportScreenReportLambda0(val launcher: ManagedActivityResultLauncher<String, *>, val run: Run, val classId: Int) : () -> Any {
    override operator fun invoke(): Any {
        when (classId) {
            // take(8) keeps at most eight characters; an id "ab12cd34ef" gives
            // "exampleapp_ab12cd34.csv".
            0 -> { val ri = run.id; launcher.launch("exampleapp_" + ri.take(8) + ".csv"); return Unit }
            else -> { val ri2 = run.id; launcher.launch("exampleapp_" + ri2.take(8) + ".pdf"); return Unit }
        }
    }
}
