/*
 * Stores a Uri returned by a document picker together with the mode that it should be used in.
 */
package com.garvivo.sender.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class PickUriCallback(
    private val uriState: MutableState<Uri?>,
    private val modeState: MutableState<String?>,
    private val kind: Int,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // A null Uri, such as one from a cancelled picker, leaves both states unchanged.
        if (uri != null) {
            uriState.value = uri
            // kind 0 selects "write"; any other kind selects "restore".
            modeState.value = if (kind == 0) "write" else "restore"
        }
    }
}
