/*
 * Saves the given run through the model's run store and returns that result.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Run

class ExecuteSaveFailedRunTask(
    private val model: AppViewModel,
    private val run: Run,
) {
    fun execute() = model.store.save(run)
}
