/*
 * Starts a backup write or restore for a document the user picked. In "write" mode it launches
 * writeBackup on the view model's scope and gives it an output-stream opener. In any other mode it
 * launches vm.restoreBackup and gives it an input-stream opener. Both paths read the password when
 * invoked, set vm.busy before launching and route status through a ResultMessageOrAssetList.
 * clearState is reset as soon as the coroutine is queued, not when it finishes.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.writeBackup

import java.io.InputStream
import java.io.OutputStream

import kotlinx.coroutines.launch

/**
 * Writes a backup to, or restores one from, the picked [uri] using the entered password,
 * then clears [clearState]. Does nothing when no document was picked.
 */
class SettingsBackupAction(
    @JvmField val uri: Uri?,
    @JvmField val mode: String,
    @JvmField val vm: AppViewModel,
    @JvmField val passwordState: MutableState<String>,
    @JvmField val context: Context,
    @JvmField val writeLabel: String,
    @JvmField val writeDetail: String,
    @JvmField val restoreLabel: String,
    @JvmField val restoreDetail: String,
    @JvmField val clearState: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        val uri = this.uri
        if (uri != null) {
            // Only the exact string "write" selects the write path; any other mode value restores.
            val isWrite = mode == "write"
            if (isWrite) {
                // The password is captured now, so edits made after this call do not reach the
                // launched coroutine.
                val pass = passwordState.value
                val onDocument = StreamOpener(context, uri, 5)
                val onStatus = ResultMessageOrAssetList(vm, writeLabel, writeDetail, 2)
                vm.busy = true
                // The opener is passed as a lambda, so the document is opened only when
                // writeBackup calls it.
                vm.viewModelScope.launch { writeBackup(vm, { onStatus(it) }, { onDocument() as OutputStream? }, pass) }
            } else {
                val pass = passwordState.value
                val onDocument = StreamOpener(context, uri, 6)
                val onStatus = ResultMessageOrAssetList(vm, restoreLabel, restoreDetail, 3)
                vm.busy = true
                vm.viewModelScope.launch { vm.restoreBackup({ onStatus(it) }, { onDocument() as InputStream? }, pass) }
            }
            // This runs right after launch returns, before the backup completes or fails.
            clearState.value = null
        }
    }
}
