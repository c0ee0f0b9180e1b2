/*
 * Keeps the contact list in one JSON file under the app's files directory, with a photos directory
 * beside it. all() loads the file once into a cache and hands out copies. addMissing merges new
 * contacts into that cache and writes the whole list back through persist. Both are synchronized
 * on the store, so a merge reads and replaces one consistent list.
 */
package com.garvivo.sender.data

import android.app.Application
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class ContactStore(app: Application) {

    val dir = File(app.filesDir, "contacts").apply { mkdirs() }
    val file = File(dir, "contacts.json")

    /**
     * Removes any .tmp files left in the contacts directory, such as the contacts.tmp that persist
     * writes through.
     */
    init {
        try {
            dir.listFiles { f -> f.name.endsWith(".tmp") }?.forEach { it.delete() }
        } catch (e: Exception) {
            // Leftover cleanup is best-effort
        }
    }

    val photoDir = File(app.filesDir, "photos").apply { mkdirs() }
    fun photoFile(name: String): File = File(photoDir, name)

    /**
     * Null until the first all(); after that, the list the store treats as current.
     */
    @Volatile var cache: ArrayList<Contact>? = null

    @Synchronized
    fun all(): List<Contact> {
        // Returns a copy, so callers can't change the cached list.
        cache?.let { return it.toList() }
        val loaded: ArrayList<Contact> = try {
            if (!file.exists()) ArrayList() else {
                val obj = JSONObject(file.readText())
                val arr = obj.optJSONArray("contacts") ?: JSONArray()
                ArrayList<Contact>(arr.length()).also { out ->
                    for (i in 0 until arr.length()) {
                        out += contactFromJson(arr.getJSONObject(i))
                    }
                }
            }
        } catch (e: Exception) {
            // A file that fails to parse is quarantined, and the store carries on empty instead of
            // throwing; the empty list is cached too.
            file.quarantine()
            ArrayList()
        }
        cache = loaded
        return loaded.toList()
    }

    @Synchronized
    fun find(address: String): Contact? = all().find { it.address == address }

    @Synchronized
    fun addMissing(added: ArrayList<Contact>): Int {
        var n = 0
        val current = ArrayList(all())
        val have = current.mapTo(HashSet()) { it.address }
        // have.add is false for an address already stored or seen earlier in added, so the first
        // contact per address wins. For example, adding A, A, B to a list holding B adds one.
        for (c in added) if (have.add(c.address)) { current += c; n++ }
        // Nothing is written when every address was already present.
        if (n > 0) { cache = current; persist(current) }
        return n
    }

    fun persist(list: ArrayList<Contact>): Boolean {
        val obj = JSONObject().put("version", 1).put("contacts", JSONArray().apply {
            for (c in list) put(JSONObject()
                .put("id", c.id)
                .put("address", c.address)
                .put("name", c.name)
                .put("notes", c.notes)
                .put("tags", JSONArray(c.tags))
                .put("colour", c.colour)
                .put("photo", c.photo)
                .put("createdAt", c.createdAt)
                .put("updatedAt", c.updatedAt)
                .put("paidCount", c.paidCount)
                .put("lastPaidAt", c.lastPaidAt))
        })
        // Writes the whole list as version 1. A null photo or lastPaidAt leaves its key out, and
        // contactFromJson reads a missing key back as null.
        return writeAtomic(File(dir, "contacts.tmp"), file, obj.toString())
    }

    /** Reads one entry that persist wrote. */
    private fun contactFromJson(o: JSONObject) = Contact(
        o.getString("id"), o.getString("address"), o.optString("name", ""), o.optString("notes", ""),
        o.optJSONArray("tags")?.let { a -> List(a.length()) { a.getString(it) } } ?: emptyList(),
        o.optInt("colour", 0), o.optString("photo", null), o.optLong("createdAt", 0), o.optLong("updatedAt", 0),
        o.optInt("paidCount", 0), if (o.isNull("lastPaidAt")) null else o.getLong("lastPaidAt"),
    )

    companion object {
        /** Contact colour palette (ARGB longs). */
        @JvmField val COLOURS = listOf(
            0xFF39FF14L, 0xFF00E5FFL, 0xFF9B5CFFL, 0xFFFFB020L,
            0xFFFF3B5CL, 0xFF4DD0E1L, 0xFFF06292L, 0xFFAED581L
        )

        /** Quotes a CSV field, doubling quotes and turning newlines into spaces. */
        fun csvQuote(s: String): String = "\"" + s.replace("\"", "\"\"").replace('\n', ' ') + "\""
    }
}
