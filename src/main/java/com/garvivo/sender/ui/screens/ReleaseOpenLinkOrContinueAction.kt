/*
 * Packs three click outcomes into one callable object chosen by an integer action: releasing a
 * batch whose outcome is unknown, opening a link in another app, or continuing a run. The first
 * constructor takes any action and fills target and sender for the batch and run branches. The
 * second fixes action 1 and fills only link and ctx. Because each constructor sets only some of
 * the lateinit fields, invoke may only reach the branch whose fields its constructor filled.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import kotlinx.coroutines.launch

/**
 * One click handler for three cases: action 0 releases a batch, action 1 opens a link, any other
 * value continues a run.
 */
internal class ReleaseOpenLinkOrContinueAction : Function0<Unit> {
    private val action: Int
    private val vm: AppViewModel
    // a Batch for action 0, a Run otherwise
    private lateinit var target: Any
    private lateinit var sender: ActivityResultSender
    private lateinit var link: Link
    private lateinit var ctx: Context

    /**
     * Target must match the action: a Batch for 0, and a Run for any value other than 0 and 1.
     * Otherwise the casts in invoke throw ClassCastException.
     */
    constructor(vm: AppViewModel, target: Any, sender: ActivityResultSender, action: Int) {
        this.action = action; this.vm = vm; this.target = target; this.sender = sender
    }

    /**
     * This constructor always gives action 1 and leaves target and sender unset, so only the link
     * branch may run.
     */
    constructor(link: Link, ctx: Context, vm: AppViewModel) {
        this.action = 1; this.link = link; this.ctx = ctx; this.vm = vm
    }

    override fun invoke() {
        when (action) {
            // release a batch whose outcome is unknown, only for the owner wallet
            0 -> {
                val batch = target as Batch
                // The active run is read when the click happens, not when this object is built, so
                // the release applies to the run that is active at tap time.
                val r = vm.activeRun
                // Nothing happens without an active run, while a send is in progress, or when the
                // connected wallet does not own the run.
                if (r != null && !vm.running && vm.ownedByConnectedWallet(r)) vm.viewModelScope.launch {
                    // Launched in the view model's scope, so the suspend call outlives the click.
                    // The batch is named by batch.index, not by its position in any list.
                    vm.releaseUnknown(
                        batch.index,
                        r,
                        sender
                    )
                }
            }

            1 -> try {
                // ACTION_VIEW with the parsed URL lets the system choose the app. If no app can
                // handle it, startActivity throws ActivityNotFoundException, which the catch below
                // turns into a toast.
                ctx.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(link.url)
                    )
                )
            } catch (e: Exception) {
                // A failed launch shows as a toast, with empty text if the exception has no
                // message.
                vm.say(e.message ?: "")
            }

            else -> vm.continueRun(target as Run, sender)
        }
    }
}
