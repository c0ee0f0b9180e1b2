/*
 * A confirm button for the backup password dialog that runs SettingsBackupAction with the chosen
 * file and the dialog's state holders. Mode "write" requires the confirmation field to match, and
 * any other mode ignores pw2. For example, write mode with the same 8-character password in both
 * fields and a chosen file enables the button, while a 7-character password or no file disables
 * it.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvivo.sender.ui.AppViewModel

@Composable
internal fun BackupConfirmButton(
    mode: String,
    uri: Uri?,
    vm: AppViewModel,
    ctx: Context,
    backupOk: String,
    backupFail: String,
    badPw: String,
    restoredFmt: String,
    pw: MutableState<String>,
    pw2: MutableState<String>,
    pwDialog: MutableState<String?>,
) {
    // The click handler is rebuilt only when one of these keys changes; pw and pwDialog are not
    // keys and are passed as state holders.
    val onClick = remember(uri, mode, vm, ctx, backupOk, backupFail, badPw, restoredFmt) {
        // Only the action object is remembered. pw, pwDialog and the strings go to
        // SettingsBackupAction as given.
        SettingsBackupAction(uri, mode, vm, pw, ctx, backupOk, backupFail, badPw, restoredFmt, pwDialog)
    }
    // Reading pw.value and pw2.value here re-evaluates the enabled check whenever either field
    // changes.
    TextButton(
        onClick = onClick,
        // Needs a password of at least 8 characters, a matching confirmation when writing, and a chosen file
        enabled = pw.value.length >= 8 && (mode != "write" || pw.value == pw2.value) && uri != null,
    ) { Text("Confirm") }
}
