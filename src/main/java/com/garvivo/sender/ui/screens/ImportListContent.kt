/*
 * Assembles the import step's lazy list from state the caller has already computed. The class is a
 * function of LazyListScope, so the caller can hand it straight to a LazyColumn. It emits a header
 * item first, then, in table mode with rows present and no parse running, up to 250 row items plus
 * one overflow item. The continue item is always last.
 */
package com.garvivo.sender.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.AppViewModel

/**
 * Every constructor value is captured by the caller for a single composition and only passed on to
 * the item composables; nothing here changes it.
 */
class ImportListContent(
    private val model: AppViewModel,
    private val clipboard: ClipboardManager,
    private val valid: ArrayList<ParsedRow>,
    private val dups: Int,
    private val errors: ArrayList<ParsedRow>,
    private val picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val showContacts: MutableState<Boolean>,
    private val addedFmt: String,
    private val bulk: MutableState<String?>,
    private val total: Long,
    private val exporter: ManagedActivityResultLauncher<String, Uri?>,
    private val editAddressOf: MutableState<ParsedRow?>,
    private val rpcError: String
) : Function1<LazyListScope, Unit> {
    /**
     * Builds the import list in order: a header item, then the row editor when enabled, then one
     * trailing item that is always appended.
     */
    override fun invoke(content: LazyListScope) {
        // The header receives everything except editAddressOf and rpcError, which only the row
        // items and the continue item use.
        content.item { ImportListHeader(model, clipboard, valid, dups, errors, picker, showContacts, addedFmt, bulk, total, exporter) }
        // The row editor shows at most the first 250 rows
        if (model.editorTable && model.rows.isNotEmpty() && !model.parsing) {
            // take(250) returns the whole list when there are 250 rows or fewer.
            val list2 = model.rows.take(250)
            content.importRowItems(list2, model, editAddressOf)
            // When rows exceed the cap, one extra item follows the cut table. For example, 300
            // rows show 250 rows plus this item.
            if (model.rows.size > 250) {
                content.item { ContentSlot(model, 6)() }
            }
        }
        // The trailing item is added even when there are no rows or the editor is off.
        content.item { ImportContinueItem(model, rpcError, valid) }
    }
}
