/*
 * Serves as the result callback of document launchers and acts on the picked Uri in one of two
 * ways. Kind 0 encodes text as UTF-8, writes it through the content resolver and reports message
 * or a write-failure string through model.say. Kind 1 launches a coroutine in the model's scope
 * that calls importContactsFile with the file's last path segment, a lazy stream opener and two
 * result callbacks. The kind is fixed by which public constructor is used.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.garvivo.sender.MessageCallback
import com.garvivo.sender.R
import com.garvivo.sender.ui.AppViewModel
import java.io.FileNotFoundException
import java.io.InputStream

import kotlinx.coroutines.launch

/**
 * Handles a picked document: kind 0 writes [text] to it and shows [message],
 * kind 1 imports contacts from it.
 */
class ContactsFileCallback private constructor(
    private val context: Context,
    private val model: AppViewModel,
    private val message: String,
    private val text: String,
    private val kind: Int
) : (Uri?) -> Unit {

    /**
     * The two constructors differ only in parameter order, and that order selects the kind.
     */
    constructor(context: Context, model: AppViewModel, message: String, text: String) :
        this(context, model, message, text, 0)

    /**
     * ContactsScreen uses this order for its import launcher, passing the success string as
     * message and the failure string as text.
     */
    constructor(model: AppViewModel, context: Context, message: String, text: String) :
        this(context, model, message, text, 1)

    override fun invoke(uri: Uri?) {
        // Only kinds 0 and 1 can be set through the public constructors.
        if (kind == 0) {
            // A null uri does nothing in either kind.
            if (uri != null) {
                try {
                    // If no stream can be opened, nothing is written and the failure is shown.
                    val openOutputStream = context.contentResolver.openOutputStream(uri)
                        ?: throw FileNotFoundException(uri.toString())
                    val bytes = text.toByteArray(Charsets.UTF_8)
                    // use closes the stream even when write throws.
                    openOutputStream.use { it.write(bytes) }
                    model.say(message)
                } catch (e: Exception) {
                    // The message is only shown when writing succeeded.
                    model.say(context.getString(R.string.rep_write_failed))
                }
            }
        } else if (uri != null) {
            val uriAction = StreamOpener(context, uri, 3)
            // This segment may be null and is passed on as it is.
            val lastPathSegment = uri.lastPathSegment
            val onCount = MessageCallback(model, message, 1)
            // Kind 4 shows text as a message.
            val onMessage = ModelTextAction(model, text, 4)
            // invoke returns before the import finishes; the coroutine ends with the view model's
            // scope.
            model.viewModelScope.launch {
                // The uri is opened only when importContactsFile calls the supplier.
                model.importContactsFile(lastPathSegment, { uriAction() as InputStream? }, onMessage, onCount)
            }
        }
        return
    }
}
