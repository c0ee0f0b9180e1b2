/*
 * Serves as one of two callbacks, chosen by constructor. The list form fills a LazyListScope with
 * a header, one row per Run and a footer. The photo form takes a picked Uri and, in the view
 * model's coroutine scope, hands setContactPhoto a lambda that opens the image stream for the
 * contact. Both forms return Unit, and each one assumes the argument type matching its own
 * constructor.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.ValueMapper
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.HistoryHeader
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.io.InputStream
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch

internal class ListOrPhotoCallback private constructor(
    private val kind: Int,
    private val list: List<*>?,
    private val model: AppViewModel,
    private val sender: ActivityResultSender?,
    private val format: SimpleDateFormat?,
    private val contact: Contact?,
    private val context: Context?,
    private val name: String?,
) : (Any?) -> Any? {
    constructor(
        list: List<*>,
        model: AppViewModel,
        sender: ActivityResultSender,
        format: SimpleDateFormat,
    ) : this(0, list, model, sender, format, null, null, null)

    constructor(
        model: AppViewModel,
        contact: Contact,
        context: Context,
        name: String,
    ) : this(1, null, model, null, null, contact, context, name)

    /**
     * The cast of p depends on kind, so calling the list form with a Uri, or the photo form with a
     * LazyListScope, fails with a ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        if (kind != 0) {
            val uri = p as Uri?
            if (uri != null) {
                // The photo constructor always supplies context, name and contact, so these
                // non-null assertions hold for kind 1.
                val ctx = context!!
                val cb = StreamOpener(ctx, uri, 2)
                val s = name!!
                val photoCb = ModelTextAction(model, s, 0)
                model.viewModelScope.launch {
                    // The stream is opened lazily, only when setContactPhoto calls the lambda, and
                    // it may come back null.
                    model.setContactPhoto(photoCb, contact!!) { cb() as InputStream? }
                }
            }
            return Unit
        }
        val content = p as LazyListScope
        @Suppress("UNCHECKED_CAST")
        val list = list as List<Run>
        content.item { HistoryHeader(model, list) }
        run {
            // Each key must be non-null for the assertion to pass, and LazyList keys must be
            // unique, so two runs that map to the same value fail at runtime.
            val keyFactory = ValueMapper(15)
            val typeFactory = ItemsContentType(list)
            // Keys are derived from the entry at each index, not from the index itself.
            content.items(list.size, { index -> keyFactory(list[index])!! }, typeFactory) { i ->
                HistoryRunItem(i, list, model, sender!!, format!!)
            }
        }
        content.item { HistoryListFooter() }
        return Unit
    }
}
