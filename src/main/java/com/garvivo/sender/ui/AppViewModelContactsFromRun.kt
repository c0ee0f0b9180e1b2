package com.garvivo.sender.ui

import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.Run
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Adds a run's recipient addresses to contacts, tagged with the run's label if it has one. */
internal suspend fun AppViewModel.contactsFromRun(
    run: Run,
    onDone: (Int) -> Unit,
) {
    val added =
        withContext(Dispatchers.IO) {
            contactStore.addMissing(ArrayList(
                run.recipients.map {
                    Contact.new(it.address, "").apply {
                        // A blank label gives an empty tag list rather than a blank tag.
                        tags = listOfNotNull(run.label.ifBlank { null })
                    }
                },
            ))
        }
    // Refresh happens only after the IO write completes, so onDone runs against updated contacts.
    refreshContacts()
    onDone(added)
}
