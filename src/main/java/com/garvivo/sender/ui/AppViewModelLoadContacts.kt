package com.garvivo.sender.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reloads the address book from the contact store. */
internal suspend fun AppViewModel.loadContacts() {
    // Replaces the whole list; store exceptions are not caught here.
    contacts = withContext(Dispatchers.IO) { contactStore.all() }
}
