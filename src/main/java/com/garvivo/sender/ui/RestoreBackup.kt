/*
 * Restores a backup on the IO dispatcher. If that succeeds, it reloads the language, RPC client,
 * lists and campaign schedules, then reports the result to onDone.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.core.Rpc
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RestoreBackup(
    private val model: AppViewModel,
    private val open: () -> InputStream?,
    private val password: String,
    private val onDone: (Int?) -> Unit,
) {
    suspend fun execute() {
        val result = withContext(Dispatchers.IO) { RestoreBackupRead(model, open, password).restore() }
        // busy is cleared whether or not the restore succeeded.
        model.busy = false
        if (result != null) {
            // Reload the state that the restore may have replaced.
            val prefs = model.prefs
            model.language = prefs.effectiveLanguage
            // Rebuilt because the restored prefs may hold another URL.
            model.rpc = Rpc(prefs.rpcUrl)
            model.refreshHistory()
            model.refreshCampaigns()
            model.refreshContacts()
            withContext(Dispatchers.IO) { RescheduleCampaigns(model).execute() }
        }
        onDone(result)
    }
}
