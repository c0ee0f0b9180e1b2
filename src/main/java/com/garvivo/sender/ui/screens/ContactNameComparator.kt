/*
 * Compares contacts by lowercased name, for sorting.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.data.Contact

import java.util.Comparator

/**
 * Orders contacts by name, ignoring case.
 */
internal class ContactNameComparator : Comparator<Contact> {
    override fun compare(a: Contact, b: Contact): Int {
        // For example, "alice" and "Bob" become "alice" and "bob", so alice sorts first.
        return compareValues(a.name.lowercase(), b.name.lowercase())
    }
}
