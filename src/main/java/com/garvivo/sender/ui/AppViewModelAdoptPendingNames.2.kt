package com.garvivo.sender.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Adopts previously-captured pending names/notes into contacts. */
internal suspend fun AppViewModel.adoptPendingNames(
    onDone: (Int) -> Unit,
    names:
        Map<
            String,
            String,
        >,
    notes:
        Map<
            String,
            String,
        >,
) {
    val added =
        withContext(Dispatchers.IO) {
            addPendingNames(names, notes)
        }
    // Pending maps are cleared only after the IO write returns; if addPendingNames throws, they
    // are left as they were.
    pendingNames = emptyMap()
    pendingNotes = emptyMap()
    refreshContacts()
    onDone(added)
}
