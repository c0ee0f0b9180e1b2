/*
 * One callable object serves as a shared callback with four behaviours chosen by classId. Ids 0
 * and 2 toast one of two texts depending on a Boolean. Id 1 fills a LazyListScope with the asset
 * picker. Any other id toasts either a plain message or a count formatted into a template. The
 * argument's type depends on the id and is cast without a check, so a mismatch throws
 * ClassCastException, and every branch returns Unit.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ui.AppViewModel

class ResultMessageOrAssetList(val model: AppViewModel, val primaryText: String, val secondaryText: String, val classId: Int) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        // In the default branch a null argument toasts primaryText. A value of 3 with a template
        // such as "%d saved" toasts "3 saved", formatted in the default locale.
        when (classId) {
            // A true result shows primaryText, false shows secondaryText.
            0 -> { model.say(if (p1 as Boolean) primaryText else secondaryText); return Unit }
            // In this branch primaryText goes to the picker header and secondaryText to every row.
            1 -> { val tab = p1 as LazyListScope
                tab.item { AssetPickerHeader(model, primaryText) }
                // Its size sets the number of rows.
                val holdings = model.holdings
                // Passing null as the key means rows are tracked by position. Each row's content
                // type comes from ItemsContentType over the same holdings, and drawing is handed
                // to LinkHoldingOrContactItem with id 1.
                tab.items(holdings.size, null, ItemsContentType(holdings)) { LinkHoldingOrContactItem(holdings, model, secondaryText, 1).invoke(it) }
                // The trailing item leaves room under the last row.
                tab.item { Spacer(Modifier.height(30.dp)) }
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
