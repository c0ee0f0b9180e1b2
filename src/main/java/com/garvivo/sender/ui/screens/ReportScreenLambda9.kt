package com.garvivo.sender.ui.screens

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.garvivo.sender.ui.AppViewModel

class ReportScreenLambda9(val model: AppViewModel, val primaryText: String, val secondaryText: String, val classId: Int) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        when (classId) {
            // A true result shows primaryText, false shows secondaryText.
            0 -> { model.say(if (p1 as Boolean) primaryText else secondaryText); return Unit }
            1 -> { val tab = p1 as LazyListIntervalContent
                tab.item(content = ComposableLambdaImpl(1271969269, true, ImportScreenItem1(model, primaryText, 1)))
                // The cast throws if holdings is not a List; its size sets the number of rows.
                val holdings = model.holdings as List<*>
                tab.items(holdings.size, null, SendScreenItems(1, holdings), ComposableLambdaImpl(-632812321, true, EcosystemScreenItems(holdings, model, secondaryText, 1)))
                tab.item(content = `ComposableSingletons$AssetPickerScreenKt`.lambda_2)
                return Unit }
            // Behaves the same as id 0.
            2 -> { model.say(if (p1 as Boolean) primaryText else secondaryText); return Unit }
            else -> { val count = p1 as Int?
                // no value: plain message; otherwise the value is formatted into the template
                model.say(if (count == null) primaryText else String.format(secondaryText, count))
                return Unit }
        }
    }
}
