package com.garvivo.sender.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.AppViewModel

class ImportScreenLambda3(
    private val model: AppViewModel,
    private val manager: ClipboardManager,
    private val list: ArrayList<ParsedRow>,
    private val i: Int,
    private val list1: ArrayList<ParsedRow>,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val state: MutableState<Boolean>,
    private val s: String,
    private val state1: MutableState<String?>,
    private val l: Long,
    private val launcher1: ManagedActivityResultLauncher<String, Uri?>,
    private val state2: MutableState<ParsedRow?>,
    private val s1: String
) : Function1<LazyListScope, Unit> {
    /**
     * Builds the import list in order: a header item, then the row editor when enabled, then one
     * trailing item that is always appended.
     */
    override fun invoke(content: LazyListScope) {
        content.item { ImportScreenItemContent(model, manager, list, i, list1, launcher, state, s, state1, l, launcher1) }
        // The row editor shows at most the first 250 rows
        if (model.editorTable && model.rows.isNotEmpty() && !model.parsing) {
            val list2 = model.rows.take(250)
            val state2 = state2
            content.importRowItems(list2, model, state2)
            // When rows exceed the cap, one extra item follows the cut table. For example, 300
            // rows show 250 rows plus this item.
            if (model.rows.size > 250) {
                content.item { FaqScreenLambda(model, 6)() }
            }
        }
        // The trailing item is added even when there are no rows or the editor is off.
        val s1 = s1
        content.item { ImportContinueItem(model, s1, list) }
    }
}
