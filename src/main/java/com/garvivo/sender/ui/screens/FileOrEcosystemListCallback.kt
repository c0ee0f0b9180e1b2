/*
 * One single-argument callback type serves three places, and classId, set by the chosen secondary
 * constructor, picks the body. Body 0 writes a CSV string to a picked document Uri, body 1 reads a
 * picked file into two text states through the view model, and body 2 fills a LazyListScope for
 * the ecosystem screen. Every body returns Unit. The text, first and second slots mean different
 * things per body, so each public constructor pairs with the body that reads it.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.readFileAsList
import java.io.InputStream
import kotlinx.coroutines.launch

// classId selects which of the three bodies runs; first and second hold the per-body captures
class FileOrEcosystemListCallback private constructor(val context: Context, val model: AppViewModel, val text: String, val first: Any?, val second: Any?, val classId: Int) : (Any?) -> Any {
    /**
     * Body 0 captures: okMessage becomes the success message, failMessage the fallback error text,
     * csv the content written.
     */
    constructor(ctx: Context, vm: AppViewModel, okMessage: String, failMessage: String, csv: String) : this(ctx, vm, okMessage, failMessage, csv, 0)
    /**
     * Body 1 captures: failMessage lands in text, which body 1 passes to ModelTextAction, and the
     * two states go into first and second.
     */
    constructor(vm: AppViewModel, ctx: Context, textState: MutableState<*>, nameState: MutableState<*>, failMessage: String) : this(ctx, vm, failMessage, textState, nameState, 1)
    /**
     * Body 2 captures: the link list goes in first, the clipboard in second and the copied message
     * in text, all for the list body.
     */
    constructor(links: List<*>, ctx: Context, vm: AppViewModel, clipboard: ClipboardManager, copied: String) : this(ctx, vm, copied, links, clipboard, 2)
    override operator fun invoke(p1: Any?): Any {
        when (classId) {
            // A null Uri means nothing was picked, so nothing is written or said.
            0 -> { val uri: Uri? = p1 as Uri?
                if (uri != null) {
                    try {
                        // use closes the stream even if write throws; any exception lands in the
                        // catch below.
                        context.contentResolver.openOutputStream(uri)?.use { it.write((second as String).toByteArray(Charsets.UTF_8)) }
                        model.say(text)
                    } catch (e: Exception) {
                        // Exceptions with no message fall back to the captured text in first.
                        model.say(e.message ?: first as String)
                    }
                }
                return Unit }
            1 -> { val uri: Uri? = p1 as Uri?
                if (uri != null) {
                    // A segment with no '/' is kept whole; "docs/a.csv" gives "a.csv".
                    val name: String? = uri.lastPathSegment?.substringAfterLast('/')
                    // StreamOpener is built with kind 1 but is only called inside the supplier
                    // lambda, so the file is opened when readFileAsList invokes that supplier.
                    val open = StreamOpener(context, uri, 1)
                    // Body 1 captures: first and second are the two states handed to the
                    // completion callback.
                    @Suppress("UNCHECKED_CAST")
                    val onDone = ValueCallback(name, first as MutableState<String>, second as MutableState<String>)
                    val persist = ModelTextAction(model, text, 3)
                    // The file is opened through the input-stream opener and read in the view
                    // model's scope.
                    model.viewModelScope.launch { model.readFileAsList(persist, onDone, { open() as InputStream? }, name) }
                }
                return Unit }
            else -> {
                // Body 2 lays out a header, one row per list entry, then a footer holding the
                // clipboard.
                val tab = p1 as LazyListScope; val links = first as List<*>
                tab.item { EcosystemHeader() }
                // items gets the list size, no keys and a content-type lookup from
                // ItemsContentType. Each row is built by LinkHoldingOrContactItem from its row
                // index.
                tab.items(links.size, null, ItemsContentType(links)) { LinkHoldingOrContactItem(links, context, model).invoke(it) }
                // The mint card receives the clipboard from second and the copied message from
                // text, with kind 0.
                tab.item { MastrMintCard(second as ClipboardManager, model, text, 0).invoke() }
                return Unit }
        }
    }
}
