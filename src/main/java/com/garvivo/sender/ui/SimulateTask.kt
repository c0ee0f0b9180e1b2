/*
 * Simulates every batch of a planned run over RPC and stores one result per batch, in batch order,
 * in the model's simulation results.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.R
import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.SimResult
import com.garvivo.sender.domain.PlanContext
import com.garvivo.sender.domain.PlanResult
import com.garvivo.sender.domain.TxBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SimulateTask(
  val p: PlanResult,
  val model: AppViewModel
) {
  suspend operator fun invoke() {
    try {
      model.simResults = withContext(Dispatchers.IO) {
        val run = p.run

        // Built once from the run's fields and shared by every batch; the sender is Base58-decoded
        // here.
        val context =
          PlanContext(
            Base58.decode(run.sender),
            run.asset,
            run.priorityMicroLamports,
            run.id,
            run.withMemo
          )
        run.batches.map { batch ->
          try {
            // Each batch is simulated with an all-zero 32-byte placeholder
            model.rpc.simulateTransaction(TxBuilder.buildUnsignedTx(context, run, batch, ByteArray(32)))
          } catch (e: Exception) {
            SimResult(false, e.message ?: model.str(R.string.err_rpc), emptyList(), null)
          }
        }
      }
    } catch (e: Exception) {
      // Errors outside the per-batch catch, such as a failed sender decode, leave simResults
      // unchanged and show a toast.
      model.toast = e.message ?: model.str(R.string.err_generic)
    } finally {
      model.simulating = false
    }
  }
}
