package com.garvivo.sender.ui

import androidx.tracing.Trace

/**
 * Addresses with no entry in notes get an empty note.
 */
internal suspend fun AppViewModel.addAdoptedContacts(
    names: Map<String, String>,
    notes: Map<String, String>,
): Int = contactStore.addMissing(
    names.map { (address, name) -> Trace.new_(address, name).also { it.notes = notes[address].orEmpty() } },
)
