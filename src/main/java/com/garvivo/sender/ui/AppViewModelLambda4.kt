/*
 * A single callable whose classId picks the behavior, casting first and second to the types that
 * branch needs. The five behaviors are row amount text, lazy list content, the run state applied
 * to a view's keep-screen-on flag, removal of a queued worker from a handler, or, for any other
 * id, unlocking a mutex for a continuation's owner.
 */
package com.garvivo.sender.ui

import android.view.View
import androidx.activity.compose.`BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.`LazyListIntervalContent$item$3`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.garvivo.sender.data.DecimalStyle
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.screens.ComposableSingletons
import com.garvivo.sender.ui.screens.FaqScreenContent
import com.garvivo.sender.ui.screens.SendScreenItems
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.internal.LimitedDispatcher
import kotlinx.coroutines.sync.MutexImpl

internal class AppViewModelLambda4 (
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?) = when (this.classId) {
        // Looks up the row's line in the map. A found amount is formatted by the asset, and under
        // COMMA style "1.5" becomes "1,5". A missing line falls back to rawAmount.
        0 -> (first as HashMap<Int?, Long>)[(p1 as ParsedRow).line]?.let { (second as AppViewModel).asset.formatAmount(it).let { formatted ->
            if ((second as AppViewModel).prefs.decimalStyle == DecimalStyle.COMMA) formatted.replace('.', ',') else formatted
        } } ?: (p1 as ParsedRow).rawAmount
        1 -> {
            val content = p1 as LazyListIntervalContent
            content.item(content = ComposableSingletons.OtherScreensKt.lambda_2)
            val items = first as List<*>
            // The list is laid out as one leading item, then one item per element of first, then
            // one trailing item built with the model.
            content.items(count = items.size, contentType = SendScreenItems(6, items), itemContent = ComposableLambdaImpl(-632812321, `LazyListIntervalContent$item$3`(
                2, items
            ), true))
            content.item(content = ComposableLambdaImpl(1325837321, FaqScreenContent(second as AppViewModel, 0), true))
        }
        2 -> {
            // The running value is read once, when this branch is invoked, and later changes are
            // not applied by this branch.
            val runningState = (second as AppViewModel).running
            (first as View).keepScreenOn = runningState
            `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(11, first)
        }
        3 -> (first as HandlerContext).handler.removeCallbacks(second as LimitedDispatcher.Worker)
        else -> (first as MutexImpl).unlock((second as MutexImpl.CancellableContinuationWithOwner).owner)

    }

}
