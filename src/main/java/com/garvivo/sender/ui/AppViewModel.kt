package com.garvivo.sender.ui

import com.garvivo.sender.data.FileImport
import com.garvivo.sender.data.FileImport.ContactRow
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds app state and the use-cases invoked from the UI.
 */
class AppViewModel {

    /**
     * Import contacts from a spreadsheet/CSV [fileName] opened via [open] into the store,
     * preserving per-row notes/tags. Nur echte Adressen werden übernommen, Duplikate ignoriert.
     * Meldet die Anzahl neu angelegter Kontakte; ist die Datei nicht lesbar oder leer, wird
     * [onError] aufgerufen.
     */
    suspend fun importContactsFile(
        fileName: String,
        open: () -> InputStream?,
        onError: () -> Unit,
        onDone: (added: Int) -> Unit,
    ) {
        // Read or parse failures become null, so they reach onError the same way an empty result
        // does.
        val rows = runCatching {
            withContext(Dispatchers.IO) {
                contacts(open)
            }
        }.getOrNull()
        if (rows.isNullOrEmpty()) {
            onError()
            return
        }
        val added = withContext(Dispatchers.IO) {
            contactStore.addMissing(rows.map { row ->
                new(row.address, row.name).apply {
                    notes = row.notes
                    tags = row.tags
                }
            })
        }
        refreshContacts()
        onDone(added)
    }

    /**
     * Parse a CSV or zipped spreadsheet contact export into [ContactRow]s.
     *
     * The address column is detected *semantically* (by which column contains the most valid
     * addresses), so a plain sender-only export and one with extra columns both work.
     * Name/notes/tags are taken from recognizable header columns if present; a missing name or
     * notes column falls back to a column that holds non-numeric text next to valid addresses.
     */
    private fun contacts(open: () -> InputStream?): List<ContactRow> {
        val raw = open()?.use { readCapped(it) } ?: return emptyList()
        // Only the first bytes, at most 8, are inspected, so files shorter than that are still
        // handled.
        val table: List<List<String>> = if (looksLikeZip(raw.copyOf(minOf(8, raw.size)))) {
            FileImport.read(ByteArrayInputStream(raw))
        } else {
            // CRLF and lone CR both become LF, so every line-ending style splits the same way.
            val lines = decode(raw).replace("\r\n", "\n").replace('\r', '\n').split('\n')
            val delim = detectDelimiter(lines)
            lines.map { splitLine(it, delim) }
        }
        val maxCols = table.maxOfOrNull { it.size } ?: return emptyList()

        // Locate the address column: the one holding the most valid addresses.
        var addrCol = -1
        var addrScore = 0
        for (c in 0 until maxCols) {
            val score = table.count { row -> row.getOrNull(c)?.trim()?.let(::isAddress) == true }
            // The comparison is strict, so on a tie the leftmost column wins. A file with no valid
            // address leaves addrCol at -1.
            if (score > addrScore) {
                addrScore = score; addrCol = c
            }
        }
        if (addrCol < 0) return emptyList()

        // Detect a header row: a non-empty first row whose cells are not themselves addresses.
        val headerRow = table.firstOrNull()?.map { it.trim().lowercase(Locale.ROOT) } ?: emptyList()
        // A header-less export has an address in its first row, so that row is read as data.
        val hasHeader = headerRow.isNotEmpty() && headerRow.none { isAddress(it) }
        fun col(vararg keys: String): Int? =
            if (hasHeader) headerRow.indexOfFirst { h -> keys.any { h.startsWith(it) } }.takeIf { it >= 0 } else null
        var nameCol = col("name", "label", "kontakt", "contact", "nom", "nome", "nombre")
        var notesCol = col("note", "notiz", "memo", "comment", "kommentar", "remarque", "nota")
        val tagCol = col("tag", "tags", "gruppe", "group", "categor")

        if (nameCol == null || notesCol == null) {
            // A fallback column must hold non-numeric, non-address text next to a valid address in
            // at least a third of the address rows, and never fewer than one. With 9 addresses,
            // that means 3 rows.
            val candidates = (0 until maxCols).filter { c ->
                c != addrCol && c != tagCol && table.count { row ->
                    val v = row.getOrNull(c)?.trim().orEmpty()
                    v.isNotEmpty() && !isAddress(v) && !isNumeric(v) &&
                        run { val a = row.getOrNull(addrCol)?.trim().orEmpty(); isAddress(a) }
                } >= maxOf(1, addrScore / 3)
            }
            if (nameCol == null) nameCol = candidates.firstOrNull { it != notesCol }
            // This runs after the name pick, so name and notes never land in the same column.
            if (notesCol == null) notesCol = candidates.firstOrNull { it != nameCol }
        }

        val out = ArrayList<ContactRow>()
        val seen = HashSet<String>()
        for (row in table) {
            val addr = row.getOrNull(addrCol)?.trim() ?: continue
            // A repeated address keeps only its first row. A header row fails the address check
            // and is skipped.
            if (!isAddress(addr) || !seen.add(addr)) continue
            out += ContactRow(
                address = addr,
                name = nameCol?.let { row.getOrNull(it)?.trim()?.take(48) }.orEmpty(),
                notes = notesCol?.let { row.getOrNull(it)?.trim()?.take(2000) }.orEmpty(),
                tags = tagCol?.let { row.getOrNull(it) }
                    ?.split(Regex("[\\s,;#]+"))
                    ?.map { it.trim() }
                    ?.filter { it.isNotEmpty() }
                    ?.distinct()
                    ?.take(12) ?: emptyList(),
            )
        }
        return out
    }

    /**
     * Add every address that ever received a message as a contact, tagged with the label of the
     * first run it appears in (up to 20 characters, no tag for a blank label); deduped by address.
     * Returns how many new contacts were created.
     */
    private fun addHistoryContacts(): Int {
        // distinctBy keeps the first pair per address, so each contact gets the label of the
        // earliest run in getHistory order.
        val pairs = getHistory()
            .flatMap { run -> run.recipients.map { it.address to run.label } }
            .distinctBy { it.first }
        return contactStore.addMissing(
            pairs.map { (address, label) ->
                new(address, "").apply {
                    tags = label.takeIf { !it.isBlank() }?.take(20)?.let { listOf(it) } ?: emptyList()
                }
            },
        )
    }
}
