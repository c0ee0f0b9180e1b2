package com.garvivo.sender.ui

import com.garvivo.sender.data.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Persists an edited contact, replacing the stored entry with the same id or appending it, then
 *  navigates back. */
internal suspend fun saveContact(model: AppViewModel, updated: Contact) {
    withContext(Dispatchers.IO) {
        // Locking the store keeps the whole-list read, replace and write atomic against other
        // writers that lock it too.
        synchronized(model.contactStore) {
            val all = ArrayList(model.contactStore.all())
            updated.updatedAt = System.currentTimeMillis()
            val idx = all.indexOfFirst { it.id == updated.id }
            if (idx >= 0) all[idx] = updated else all.add(updated)
            // The cache is set before persisting, so it already holds the new list if persist
            // throws.
            model.contactStore.cache = all
            model.contactStore.persist(all)
        }
    }
    model.refreshContacts()
    model.editingContact = null
    model.back()
}
