package com.garvivo.sender.ui

import com.garvivo.sender.data.Run

class ExecuteSetActiveRunTask(
    private val model: AppViewModel,
    private val snap: Run,
) {
    fun execute() {
        // Called from a coroutine launched for each progress snapshot of a run.
        model.activeRun = snap
    }
}

/** A progress snapshot of a run shown as the active run. */
internal fun showRunProgress(model: AppViewModel, snap: Run) = ExecuteSetActiveRunTask(model, snap).execute()
