/*
 * Holds one saved contact and answers text searches over it. new() builds one with a fresh
 * 16-hex-digit id, equal created and updated times, and zeroed payment fields.
 */
package com.garvivo.sender.data

import java.util.UUID

data class Contact(
    val id: String,
    var address: String,
    var name: String,
    var notes: String,
    var tags: List<String>,
    var colour: Int,
    var photo: String?,
    val createdAt: Long,
    var updatedAt: Long,
    var paidCount: Int,
    var lastPaidAt: Long?
) {
    /**
     * Case-insensitive substring search across name, address, notes and each tag; a blank query
     * matches every contact.
     */
    fun matches(query: String): Boolean {
        val q = query.trim().lowercase()
        if (q.isEmpty()) return true
        return name.lowercase().contains(q) ||
            address.lowercase().contains(q) ||
            notes.lowercase().contains(q) ||
            tags.any { it.lowercase().contains(q) }
    }

    companion object {
        /** A new contact with a fresh id; its colour index follows from the address. */
        fun new(address: String, name: String): Contact {
            val now = System.currentTimeMillis()
            // floorMod keeps a negative hashCode inside 0 until the palette size, so one address
            // string always maps to the same colour.
            return Contact(UUID.randomUUID().toString().replace("-", "").take(16), address, name, "", emptyList(),
                Math.floorMod(address.hashCode(), ContactStore.COLOURS.size), null, now, now, 0, null)
        }
    }
}
