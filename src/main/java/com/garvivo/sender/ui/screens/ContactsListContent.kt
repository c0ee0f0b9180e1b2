/*
 * Fills a LazyColumn with the contacts screen: a header item, one row per contact, then a footer
 * item. Each part is drawn by another component, BatchOrContactContent for header and footer and
 * LinkHoldingOrContactItem for rows, which receive the launchers, MIME types, done message and
 * date format they need. Row keys come from ValueMapper and content types from ItemsContentType,
 * both built over the same contacts list that gives the item count.
 */
package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope

import com.garvivo.sender.ValueMapper
import com.garvivo.sender.data.Contact
import com.garvivo.sender.ui.AppViewModel

import java.text.SimpleDateFormat

/**
 * Builds the contacts list: a leading item, one item per contact and a trailing item.
 */
class ContactsListContent(
    private val contacts: List<Contact>,
    private val vm: AppViewModel,
    private val importLauncher: ManagedActivityResultLauncher<Array<String>, *>,
    private val mimeTypes: Array<String>,
    private val doneMessage: String,
    private val format: SimpleDateFormat,
    private val exportLauncher: ManagedActivityResultLauncher<String, *>,
) : Function1<LazyListScope, Unit> {
    /**
     * LazyListScope lays items out in the order they are added, so the order of these three calls
     * is the screen order.
     */
    override fun invoke(content: LazyListScope) {
        // The leading item is added before the contacts, so it always sits above them, even when
        // the list is empty.
        content.item(key = null, contentType = null) {
            // The header gets the import launcher, MIME types and done message; the footer below
            // also gets the export launcher.
            BatchOrContactContent(
                vm,
                contacts,
                importLauncher,
                mimeTypes,
                doneMessage,
                3
            ).Content(this)
        }
        // This is built first and then passed into the item-key mapper on the next line.
        val key = ValueMapper(10)
        // The count, key lambda and content types all index this same list, so index runs only
        // from 0 to size - 1 in each of them.
        val size = contacts.size
        // Maps an index to the key of the contact at that index.
        val itemKey = { index: Int -> key(contacts[index])!! }
        // A per-contact content type lets the list reuse compositions only between items of the
        // same type.
        val contentType = ItemsContentType(contacts)
        // The count is taken from the list's size, so an empty list adds no rows while the leading
        // and trailing items remain.
        content.items(size, itemKey, contentType) { index ->
            LinkHoldingOrContactItem(
                contacts,
                vm,
                format,
                2
            ).invoke(index)
        }
        // The trailing item comes after all contacts, and its key is null like the leading one.
        content.item(key = null, contentType = null) {
            BatchOrContactContent(
                vm,
                importLauncher,
                mimeTypes,
                exportLauncher,
                doneMessage,
                4
            ).Content(this)
        }
        return
    }
}
