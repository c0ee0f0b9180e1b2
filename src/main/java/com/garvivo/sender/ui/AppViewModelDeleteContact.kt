/*
 * Deletes a contact by id under the store lock, removing its photo file, its cached entry and its
 * persisted record, then refreshes contacts, closes the editor and goes back.
 */
package com.garvivo.sender.ui

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.deleteContact(id: String) {
    withContext(Dispatchers.IO) {
        synchronized(contactStore) {
            val all = ArrayList(contactStore.all())
            val existing = all.find { it.id == id }

            // An unknown id changes nothing stored, but the refresh and navigation below still
            // run.
            if (existing != null) {
                existing.photo?.let { File(contactStore.photoDir, it).delete() }

                all.remove(existing)
                contactStore.cache = all

                contactStore.persist(all)
            }
        }
    }
    refreshContacts()
    editingContact = null
    back()
}
