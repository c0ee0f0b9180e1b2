package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Recomposer$effectJob$1$1$1$1`
import androidx.compose.runtime.internal.composableLambdaInstance

import com.garvivo.sender.MainActivityKeyLambda
import com.garvivo.sender.data.Contact
import com.garvivo.sender.ui.AppViewModel

import java.text.SimpleDateFormat

/**
 * Builds the contacts list: a leading item, one item per contact and a trailing item.
 */
class ContactsItemsLambda(
    private val WCAGLuminance: List<Contact>,
    private val AppViewModelppViewModel: AppViewModel,
    private val ManagedActivity: ManagedActivityResultLauncher<Array<String>, *>,
    private val launchInput: Array<String>,
    private val string: String,
    private val format: SimpleDateFormat,
    private val name: ManagedActivityResultLauncher<Array<String>, *>,
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(lazyListIntervalContent: LazyListIntervalContent) {
        val lazyListIntervalContent2 = lazyListIntervalContent
        // The leading item is added before the contacts, so it always sits above them, even when
        // the list is empty.
        lazyListIntervalContent2.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                1650236211,
                true,
                SendScreenItemLambda(
                    this@ContactsItemsLambda.AppViewModelppViewModel,
                    this@ContactsItemsLambda.WCAGLuminance,
                    this@ContactsItemsLambda.ManagedActivity,
                    this@ContactsItemsLambda.launchInput,
                    this@ContactsItemsLambda.string,
                    3
                ),
            ),
        )
        // This is built first and then passed into the item-key mapper on the next line.
        val key = MainActivityKeyLambda(10)
        val size = this@ContactsItemsLambda.WCAGLuminance.size
        // Maps an index to the key of the contact at that index.
        val itemKey = `Recomposer$effectJob$1$1$1$1`(key, 16, this@ContactsItemsLambda.WCAGLuminance)
        // A per-contact content type lets the list reuse compositions only between items of the
        // same type.
        val contentType = SendScreenItemsLambda3(2, this@ContactsItemsLambda.WCAGLuminance)
        // The count is taken from the list's size, so an empty list adds no rows while the leading
        // and trailing items remain.
        lazyListIntervalContent2.items(
            size,
            itemKey,
            contentType,
            composableLambdaInstance(
                -632812321,
                true,
                EcosystemScreenItemsLambda4(
                    this@ContactsItemsLambda.WCAGLuminance,
                    this@ContactsItemsLambda.AppViewModelppViewModel,
                    this@ContactsItemsLambda.format,
                    2
                ),
            ),
        )
        // The trailing item comes after all contacts, and its key is null like the leading one.
        lazyListIntervalContent2.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                966533674,
                true,
                SendScreenItemLambda(
                    this@ContactsItemsLambda.AppViewModelppViewModel,
                    this@ContactsItemsLambda.ManagedActivity,
                    this@ContactsItemsLambda.launchInput,
                    this@ContactsItemsLambda.name,
                    this@ContactsItemsLambda.string,
                    4
                ),
            ),
        )
        return
    }
}
