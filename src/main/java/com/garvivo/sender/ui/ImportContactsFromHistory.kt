package com.garvivo.sender.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Import contacts from history and report how many were added. */
suspend fun AppViewModel.importContactsFromHistory(onDone: (Int) -> Unit) {
    val added = withContext(Dispatchers.IO) { addHistoryContacts() }
    // Refreshed after the IO work, so the list includes the newly added contacts.
    refreshContacts()
    onDone(added)
}
