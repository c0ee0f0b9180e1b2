package com.garvivo.sender.ui

import com.garvivo.sender.data.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Addresses with no entry in notes get an empty note.
 */
internal suspend fun AppViewModel.addAdoptedContacts(
    names: Map<String, String>,
    notes: Map<String, String>,
): Int = contactStore.addMissing(ArrayList(
    names.map { (address, name) -> Contact.new(address, name).also { it.notes = notes[address].orEmpty() } },
))

/** Adopts previously-captured pending names/notes into contacts. */
internal suspend fun AppViewModel.adoptPendingNames(
    onDone: (Int) -> Unit,
    names: Map<String, String>,
    notes: Map<String, String>,
) {
    val added =
        withContext(Dispatchers.IO) {
            addAdoptedContacts(names, notes)
        }
    // Pending maps are cleared only after the IO write returns; if addAdoptedContacts throws, they
    // are left as they were.
    pendingNames = emptyMap()
    pendingNotes = emptyMap()
    refreshContacts()
    onDone(added)
}
