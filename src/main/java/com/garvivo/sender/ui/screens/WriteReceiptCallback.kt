/*
 * Runs when a destination for a run's receipt comes back as a Uri. For a non-null Uri it builds a
 * status-label function from the lookup map, a stream opener and a result reporter. It then sets
 * the model busy and launches writeReceipt in the view model's scope with the contact names. The
 * class has the function type (Any?) -> Any, so it can be passed wherever an untyped callback is
 * taken.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.PdfReceipt
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.BatchStatusText
import com.garvivo.sender.ui.writeReceipt
import java.io.OutputStream
import kotlinx.coroutines.launch

class WriteReceiptCallback(val model: AppViewModel, val run: Run, val labels: PdfReceipt.Labels, val runStatus: String, val lookup: LinkedHashMap<*, *>, val context: Context, val okMessage: String, val failMessage: String) : (Any?) -> Any {
    /**
     * The argument is cast to Uri?, so a value of any other type throws ClassCastException before
     * anything else happens.
     */
    override operator fun invoke(p1: Any?): Any {
        // Null means no destination was picked; nothing is written and busy stays as it was.
        val uri = p1 as Uri?
        if (uri != null) {
            // Handed to writeReceipt below through an unchecked cast to (BatchStatus) -> String,
            // so its type is not checked here.
            val statusLabel = BatchStatusText(1, lookup)
            val openOutput = StreamOpener(context, uri, 0)
            val onResult = ResultMessageOrAssetList(model, okMessage, failMessage, 0)
            // Set before the launch, so the flag is already on when the coroutine starts.
            model.busy = true
            // contact names keyed the same way as the contact map
            val names = model.contactMap.mapValues { it.value.name }
            // The coroutine gets the output-stream opener and the callback that reports success or
            // failure.
            @Suppress("UNCHECKED_CAST")
            model.viewModelScope.launch { writeReceipt(model, { onResult(it) }, { openOutput() as OutputStream? }, run, names, labels, statusLabel as (BatchStatus) -> String, runStatus) }
        }
        // Unit, returned as Any, fulfils the (Any?) -> Any signature; callers get nothing useful
        // back.
        return Unit
    }
}
