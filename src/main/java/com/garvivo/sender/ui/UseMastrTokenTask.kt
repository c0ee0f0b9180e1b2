package com.garvivo.sender.ui

import androidx.tracing.Trace

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class UseMastrTokenTask(
  val model: AppViewModel,
) {
  suspend operator fun invoke() {
    val a = try {
      withContext(Dispatchers.IO) { Trace.resolveMint(model.rpc, "96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq") }
    } catch (e: Exception) {
      null
    }

    // A thrown lookup error and a null result both end here, leaving the asset unchanged.
    if (a == null) {
      model.setToast("RPC")
    } else {
      model.setAsset(a)
      model.parseInput()
      model.home()
      model.activeCampaignId = null
      model.go(Screen.Import)
    }
  }
}
