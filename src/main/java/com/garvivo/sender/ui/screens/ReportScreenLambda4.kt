package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.platform.ClipboardManager
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/**
 * Builds the report list: one header item, one row per batch, then one closing item.
 */
class ReportScreenLambda4(val run: Run, val index: Int, val label: String, val launcher: ManagedActivityResultLauncher<String, *>, val model: AppViewModel, val otherLauncher: ManagedActivityResultLauncher<String, *>, val clipboard: ClipboardManager, val message: String, val state: MutableState<*>, val otherState: MutableState<*>, val flag: Boolean, val text: String, val otherText: String, val context: Context, val sender: ActivityResultSender, val senderState: MutableState<*>) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        val tab = p1 as LazyListIntervalContent
        // The header gets both launchers, the clipboard and the two states.
        val h = ReportScreenReportBody(index, run, label, launcher, model, otherLauncher, clipboard, message, state, otherState, flag, text, otherText)
        tab.item(content = ComposableLambdaImpl(-2062137296, true, h))
        val nav = run.batches
        // Null keys mean rows are keyed by position, so reordering batches reuses rows by index.
        tab.items(nav.size, null, SendScreenItems(8, nav), ComposableLambdaImpl(-632812321, true, OtherScreensHistoryItems(nav, run, context, model)))
        // The closing item gets the wallet sender and its state.
        tab.item(content = ComposableLambdaImpl(953462297, true, HomeScreenItem(run, model, sender, senderState)))
        return Unit
    }
}
