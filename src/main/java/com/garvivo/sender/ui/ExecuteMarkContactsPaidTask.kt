/*
 * Raises the paid count and sets the last-paid time of each stored contact whose address is in the
 * given list, writing the store back only when something changed.
 */
package com.garvivo.sender.ui

class ExecuteMarkContactsPaidTask(
    private val model: AppViewModel,
    private val paid: List<String>,
) {
    fun execute() {
        val contactStore = model.contactStore
        val now = System.currentTimeMillis()
        // The lock on the store keeps this read-modify-write from interleaving with other code
        // that synchronizes on the same store.
        synchronized(contactStore) {
            val contacts = ArrayList(contactStore.all())
            // A hash set makes each address lookup constant time, and a duplicate address in the
            // list still updates its contact only once.
            val paidSet = paid.toHashSet()
            var changed = false
            for (contact in contacts) {
                if (paidSet.contains(contact.address)) {
                    contact.paidCount++
                    contact.lastPaidAt = now
                    changed = true
                }
            }
            // Only write back when at least one contact was updated
            if (changed) {
                contactStore.cache = contacts
                contactStore.persist(contacts)
            }
        }
    }
}
