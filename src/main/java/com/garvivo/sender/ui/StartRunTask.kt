/*
 * Saves the planned run on the IO dispatcher, clears the starting flag, then starts execution with
 * the activity result sender.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.domain.PlanResult
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartRunTask(
  val model: AppViewModel,
  val result: PlanResult,
  val sender: ActivityResultSender
) {
  suspend operator fun invoke() {
    try {
      withContext(Dispatchers.IO) { model.store.save(result.run) }
    } finally {
      model.starting = false
    }
    // Reached only if the save succeeded; a save error propagates after the flag is reset.
    model.execute(result.run, sender)
  }
}
