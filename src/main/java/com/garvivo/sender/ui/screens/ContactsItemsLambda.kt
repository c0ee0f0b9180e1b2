package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope

import com.garvivo.sender.MainActivityLambda3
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
    private val name: ManagedActivityResultLauncher<String, *>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListIntervalContent: LazyListScope) {
        val lazyListIntervalContent2 = lazyListIntervalContent
        // The leading item is added before the contacts, so it always sits above them, even when
        // the list is empty.
        lazyListIntervalContent2.item(key = null, contentType = null) {
            BatchOrContactContent(
                this@ContactsItemsLambda.AppViewModelppViewModel,
                this@ContactsItemsLambda.WCAGLuminance,
                this@ContactsItemsLambda.ManagedActivity,
                this@ContactsItemsLambda.launchInput,
                this@ContactsItemsLambda.string,
                3
            ).Content(this)
        }
        // This is built first and then passed into the item-key mapper on the next line.
        val key = MainActivityLambda3(10)
        val size = this@ContactsItemsLambda.WCAGLuminance.size
        // Maps an index to the key of the contact at that index.
        val itemKey = { index: Int -> key(this@ContactsItemsLambda.WCAGLuminance[index])!! }
        // A per-contact content type lets the list reuse compositions only between items of the
        // same type.
        val contentType = ItemsContentType(this@ContactsItemsLambda.WCAGLuminance)
        // The count is taken from the list's size, so an empty list adds no rows while the leading
        // and trailing items remain.
        lazyListIntervalContent2.items(size, itemKey, contentType) { index ->
            EcosystemScreenItemsLambda(
                this@ContactsItemsLambda.WCAGLuminance,
                this@ContactsItemsLambda.AppViewModelppViewModel,
                this@ContactsItemsLambda.format,
                2
            ).invoke(index)
        }
        // The trailing item comes after all contacts, and its key is null like the leading one.
        lazyListIntervalContent2.item(key = null, contentType = null) {
            BatchOrContactContent(
                this@ContactsItemsLambda.AppViewModelppViewModel,
                this@ContactsItemsLambda.ManagedActivity,
                this@ContactsItemsLambda.launchInput,
                this@ContactsItemsLambda.name,
                this@ContactsItemsLambda.string,
                4
            ).Content(this)
        }
        return
    }
}
