/*
 * A no-argument click action whose kind picks one of three view-model operations: 0 calls
 * disconnect with the activity result sender, 1 starts a run from the current plan, and any other
 * value calls retryFailed. Starting a run sets the starting flag, swaps in the send screen and
 * launches startRun in the view model's scope.
 */
package com.garvivo.sender.ui.screens

import androidx.lifecycle.viewModelScope
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Screen
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import kotlinx.coroutines.launch

internal class DisconnectStartOrRetryAction(
    private val model: AppViewModel,
    private val sender: ActivityResultSender,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> model.disconnect(sender)
            1 -> {
                // Without a plan there is nothing to start, so the tap does nothing.
                val p = model.plan ?: return
                // A second tap while a run is starting or running does nothing, so only one run is
                // launched.
                if (model.running || model.starting) return
                model.starting = true
                // Each batch is copied so the active run and the plan do not share batch objects.
                val run = p.run.copy(batches = p.run.batches.map { it.copy() }.toMutableList())
                model.activeRun = run
                // Replace the top of the back stack with the send screen.
                model.stack.removeAt(model.stack.size - 1)
                model.stack.add(Screen.Send.INSTANCE)
                model.viewModelScope.launch { model.startRun(p, sender) }
            }
            else -> model.retryFailed(sender)
        }
    }
}
