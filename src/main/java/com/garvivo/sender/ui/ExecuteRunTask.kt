package com.garvivo.sender.ui

import com.garvivo.sender.ViewModelCallback
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.domain.Sender
import com.garvivo.sender.domain.SignRejectedException
import com.garvivo.sender.domain.SignResult
import com.garvivo.sender.wallet.WalletSigner
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExecuteRunTask(
    private val model: AppViewModel,
    private val sender: ActivityResultSender,
    private val run: Run,
) {
    suspend fun execute() {
        // Batch recipient indices below are resolved against this list.
        val recipientsOriginal = run.recipients
        val signer = model.wallet.signer(sender)
        val rpc = model.rpc
        // Wraps the wallet signer so the UI knows while the wallet is waiting
        val signing = object : WalletSigner {
            override suspend fun sign(unsigned: List<ByteArray>): SignResult =
                ExecuteSignTask(model, signer, unsigned).execute()
        }

        val runSender = Sender(rpc, model.store, signing)
        runSender.walletBroadcasts = model.prefs.walletSends
        try {
            // Each progress snapshot goes to the UI as a copy, in a new coroutine; stopRequested is
            // read again at each check, so a stop asked for during the run takes effect.
            runSender.execute(
                run,
                ViewModelCallback(model, 2),
                { model.stopRequested },
            )
        } catch (e: SignRejectedException) {
            model.runError = "REJECTED"
            // A run that Sender settled (DONE, PARTIAL, PLANNED or ABORTED) keeps its status; only
            // one it left RUNNING becomes ABORTED.
            if (run.status == RunStatus.RUNNING) {
                run.status = RunStatus.ABORTED
                withContext(Dispatchers.IO) { ExecuteSaveRejectedRunTask(model, run).execute() }
            }
        } catch (e: Exception) {
            model.runError = e.message ?: e.toString()
            if (run.status == RunStatus.RUNNING) {
                run.status = RunStatus.ABORTED
                withContext(Dispatchers.IO) { ExecuteSaveFailedRunTask(model, run).execute() }
            }
        }

        // Both DONE and PARTIAL count as ran, but only DONE bumps the lifetime counters.
        if (run.status == RunStatus.DONE || run.status == RunStatus.PARTIAL) {
            if (run.status == RunStatus.DONE) {
                // Lifetime counters of completed runs and their recipients
                val prefs = model.prefs
                prefs.sp.edit().putInt("runs", prefs.sp.getInt("runs", 0) + 1).apply()
                prefs.sp.edit()
                    .putInt("recipients", prefs.sp.getInt("recipients", 0) + recipientsOriginal.size)
                    .apply()
            }

            model.markCampaignRan()

            // Only CONFIRMED batches mark contacts paid, e.g. a batch with recipients [0, 2] pays
            // the first and third addresses.
            val paid = run.batches
                .filter { it.status == BatchStatus.CONFIRMED }
                .flatMap { it.recipients.map { idx -> recipientsOriginal[idx].address } }

            withContext(Dispatchers.IO) { ExecuteMarkContactsPaidTask(model, paid).execute() }
            model.refreshContacts()
        }

        // Copying each batch gives the UI a snapshot that later edits to run leave unchanged.
        model.activeRun = run.copy(
            batches = run.batches.map { it.copy() }.toMutableList(),
        )
        model.running = false
        model.refreshHistory()
        model.refreshBalance()
        model.refreshCampaigns()
    }
}
