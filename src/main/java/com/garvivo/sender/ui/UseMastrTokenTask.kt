/*
 * Resolves one fixed mint address over RPC and, on success, makes it the model's asset, reparses
 * the input and moves to the Import screen.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.domain.Mints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UseMastrTokenTask(
  val model: AppViewModel,
) {
  suspend operator fun invoke() {
    // Both an exception and a null result lead to the "RPC" toast.
    val asset = try {
      withContext(Dispatchers.IO) { Mints.resolveMint(model.rpc, "96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq") }
    } catch (e: Exception) {
      null
    }

    if (asset == null) {
      model.toast = "RPC"
    } else {
      model.asset = asset
      model.parseInput()
      model.home()
      model.activeCampaignId = null
      model.go(Screen.Import.INSTANCE)
    }
  }
}
