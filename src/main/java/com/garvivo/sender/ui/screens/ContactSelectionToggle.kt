/*
 * Toggles one contact's id in a shared Compose selection set, removing it when on and adding it
 * otherwise, and always stores a new set.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

import com.garvivo.sender.data.Contact

internal class ContactSelectionToggle(
    private val selected: MutableState<Set<String>>,
    private val on: Boolean,
    private val contact: Contact
) : () -> Unit {
    override fun invoke() {
        // Tracks whether the id has already been filtered out, so at most one match is dropped.
        var dropped = false
        selected.value = if (on) {
            selected.value.filterTo(mutableSetOf()) { x ->
                if (!dropped && x == contact.id) {
                    dropped = true
                    false
                } else {
                    true
                }
            }
        } else {
            selected.value.toMutableSet() + contact.id
        }
    }
}
