/*
 * Lets a click handler start sending a run. The stored action picks resumeRun or continueRun, and
 * both get the same run and wallet sender.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

// 0 resumes the run, anything else continues it.
class ResumeOrContinueRunAction(
    private val model: AppViewModel,
    private val run: Run,
    private val sender: ActivityResultSender,
    private val action: Int,
):(() -> Unit) {
    override fun invoke() {
        // Every action other than 0, negatives included, continues the run.
        when (action) {
            0 -> model.resumeRun(run, sender)
            else -> model.continueRun(run, sender)
        }
    }
}
