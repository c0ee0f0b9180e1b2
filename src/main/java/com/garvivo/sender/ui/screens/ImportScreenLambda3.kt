package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import com.garvivo.sender.MainActivityLambda3
import com.garvivo.sender.ui.AppViewModel

class ImportScreenLambda3(
    private val model: AppViewModel,
    private val manager: ClipboardManager,
    private val list: ArrayList<*>,
    private val i: Int,
    private val list1: ArrayList<*>,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val state: MutableState<Any?>,
    private val s: String,
    private val state1: MutableState<Any?>,
    private val l: Long,
    private val launcher1: ManagedActivityResultLauncher<*, *>,
    private val state2: MutableState<Any?>,
    private val s1: String
) : Function1<LazyListScope, Unit> {
    /**
     * Builds the import list in order: a header item, then the row editor when enabled, then one
     * trailing item that is always appended.
     */
    override fun invoke(content: LazyListScope) {
        val o1 = ImportScreenRowItems(model, manager, list, i, list1, launcher, state, s, state1, l, launcher1)
        content.item(content = o1)
        // The row editor shows at most the first 250 rows
        if (model.editorTable && model.rows.isNotEmpty() && !model.parsing) {
            val list2 = model.rows.take(250)
            val lambda1 = MainActivityLambda3(14)
            val size = list2.size
            val o2 = ItemKeyLambda(lambda1, 18, list2)
            val o3 = ContentTypeLambda(5, list2)
            val state2 = state2
            val o4 = ImportScreenItemContent(list2, model, state2)
            content.items(size, o2, o3, o4)
            // When rows exceed the cap, one extra item follows the cut table. For example, 300
            // rows show 250 rows plus this item.
            if (model.rows.size > 250) {
                val o5 = OtherScreensFaqItem(model, 6)
                content.item(content = o5)
            }
        }
        // The trailing item is added even when there are no rows or the editor is off.
        val s1 = s1
        val o2 = ImportScreenEmptyList(model, s1, list, 3)
        content.item(content = o2)
    }
}
