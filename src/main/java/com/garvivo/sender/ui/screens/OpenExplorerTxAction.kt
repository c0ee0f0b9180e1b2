/*
 * builds the explorer link for sig from the view model's prefs and starts a view intent for it
 * from ctx.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garvivo.sender.ui.AppViewModel

// opens the transaction in the configured explorer
internal class OpenExplorerTxAction(
    private val ctx: Context, private val vm: AppViewModel, private val sig: String,
) : Function0<Unit> {
    /**
     * each call starts a fresh activity.
     */
    override fun invoke() {
        ctx.startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(vm.prefs.explorerTx(sig))
            )
        )
    }
}
