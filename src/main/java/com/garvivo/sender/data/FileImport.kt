package com.garvivo.sender.data

import android.util.Xml
import com.garvivo.sender.core.Base58
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.MathContext
import java.util.Locale
import java.util.zip.ZipInputStream
import org.xmlpull.v1.XmlPullParser

/**
 * Recipient and contact files: CSV/TSV (delimiter detected) or a zipped spreadsheet (xlsx, first
 * sheet) become a cell table, and a recipient table becomes the "address,amount" lines Import parses.
 */
object FileImport {
    data class Result(
        val text: String,
        val names: Map<String, String>,
        val notes: Map<String, String>,
        val format: String,
        val rowCount: Int,
        val addressColumn: Int
    )

    class ContactRow(val address: String, val name: String, val notes: String, val tags: List<String>)

    /** Bigger files are refused, not read in part. */
    private const val MAX_BYTES = 20 * 1024 * 1024

    /** A recipient file as Import text, with the names and notes found beside the addresses. Null when there is nothing to read. */
    fun read(open: () -> InputStream?, fileName: String?, style: DecimalStyle): Result? {
        val raw = open()?.use { readCapped(it) } ?: return null
        if (looksLikeZip(raw)) return fromTable(read(ByteArrayInputStream(raw)), style, "xlsx")
        val lines = decode(raw).replace("\r\n", "\n").replace('\r', '\n').split('\n')
        val delimiter = detectDelimiter(lines)
        return fromTable(lines.map { splitLine(it, delimiter) }, style, if (delimiter == '\t') "tsv" else "csv")
    }

    /** Pasted text: a table copied from a spreadsheet (tab separated) is read like a file; any other text stays as it is. */
    fun fromText(text: String, style: DecimalStyle): Result {
        val lines = text.replace("\r\n", "\n").replace('\r', '\n').split('\n')
        val table = if (lines.any { '\t' in it }) fromTable(lines.map { splitLine(it, '\t') }, style, "text") else null
        return table?.takeIf { it.addressColumn >= 0 } ?: Result(text, emptyMap(), emptyMap(), "text", 0, -1)
    }

    /** The first sheet of a zipped spreadsheet as rows of cell texts; numbers in plain notation. */
    fun read(input: InputStream): List<List<String>> {
        var shared: ByteArray? = null
        var sheet: ByteArray? = null
        ZipInputStream(input).use { zip ->
            generateSequence { zip.nextEntry }.forEach { e ->
                if (e.name == "xl/sharedStrings.xml") shared = readCapped(zip)
                else if (e.name.startsWith("xl/worksheets/sheet") && (sheet == null || e.name == "xl/worksheets/sheet1.xml")) sheet = readCapped(zip)
            }
        }
        val strings = ArrayList<String>()
        val text = StringBuilder()
        var inText = false
        shared?.let { parse(it) { p, event ->
            when {
                event == XmlPullParser.START_TAG && p.name == "si" -> text.setLength(0)
                event == XmlPullParser.START_TAG && p.name == "t" -> inText = true
                event == XmlPullParser.TEXT && inText -> text.append(p.text)
                event == XmlPullParser.END_TAG && p.name == "t" -> inText = false
                event == XmlPullParser.END_TAG && p.name == "si" -> strings += text.toString()
            }
        } }
        val rows = ArrayList<List<String>>()
        var row = ArrayList<String>()
        var col = 0
        var type: String? = null
        parse(sheet ?: throw IOException("no sheet")) { p, event ->
            val tag = p.name
            when (event) {
                XmlPullParser.START_TAG -> when (tag) {
                    "row" -> row = ArrayList()
                    "c" -> {
                        // Empty cells are left out of the file, so the column comes from the reference ("C7").
                        val letters = p.getAttributeValue(null, "r").orEmpty().takeWhile { it.isLetter() }.uppercase(Locale.ROOT)
                        col = if (letters.isEmpty()) row.size else letters.fold(0) { n, ch -> n * 26 + (ch - 'A' + 1) } - 1
                        type = p.getAttributeValue(null, "t")
                        text.setLength(0)
                    }
                    "v", "t" -> inText = true
                }
                XmlPullParser.TEXT -> if (inText) text.append(p.text)
                XmlPullParser.END_TAG -> when (tag) {
                    "v", "t" -> inText = false
                    "c" -> {
                        while (row.size < col) row += ""
                        val v = text.toString()
                        // A spreadsheet keeps 15 significant digits; "0.10000000000000001" reads as 0.1.
                        row += when (type) {
                            "s" -> strings.getOrElse(v.trim().toIntOrNull() ?: -1) { "" }
                            null, "n" -> v.trim().toBigDecimalOrNull()?.round(MathContext(15))?.stripTrailingZeros()?.toPlainString() ?: v
                            else -> v
                        }
                    }
                    "row" -> rows += row
                }
            }
        }
        return rows
    }

    private fun parse(xml: ByteArray, on: (XmlPullParser, Int) -> Unit) {
        val p = Xml.newPullParser()
        p.setInput(ByteArrayInputStream(xml), null)
        while (true) {
            val event = p.next()
            if (event == XmlPullParser.END_DOCUMENT) return
            on(p, event)
        }
    }

    /** Address column: the one with the most addresses. Amount, name and notes columns sit beside it. */
    private fun fromTable(table: List<List<String>>, style: DecimalStyle, format: String): Result {
        fun cell(row: List<String>, c: Int?) = if (c == null) "" else row.getOrNull(c)?.trim().orEmpty()
        val cols = table.maxOfOrNull { it.size } ?: 0
        val addrCol = (0 until cols).maxByOrNull { c -> table.count { isAddress(cell(it, c)) } }
            ?.takeIf { c -> table.any { isAddress(cell(it, c)) } } ?: -1
        val data = if (addrCol < 0) emptyList() else table.filter { isAddress(cell(it, addrCol)) }
        fun count(c: Int, test: (String) -> Boolean) = data.count { test(cell(it, c)) }
        val amountCol = (0 until cols).filter { it != addrCol && count(it, ::isNumeric) > 0 }.maxByOrNull { count(it, ::isNumeric) }
        // A header is a first row without an address; its captions name the name and notes columns.
        val header = table.firstOrNull()?.takeIf { addrCol >= 0 && !isAddress(cell(it, addrCol)) }
        fun col(vararg keys: String) =
            header?.indexOfFirst { h -> keys.any { h.trim().lowercase(Locale.ROOT).startsWith(it) } }?.takeIf { it >= 0 }
        var nameCol = col("name", "label", "kontakt", "contact", "nom", "nome", "nombre")
        var notesCol = col("note", "notiz", "memo", "comment", "kommentar", "remarque", "nota")
        // Else a column of plain text beside at least a third of the addresses.
        val text = (0 until cols).filter { c ->
            c != addrCol && c != amountCol && count(c) { it.isNotEmpty() && !isAddress(it) && !isNumeric(it) } >= maxOf(1, data.size / 3)
        }
        if (nameCol == null) nameCol = text.firstOrNull { it != notesCol }
        if (notesCol == null) notesCol = text.firstOrNull { it != nameCol }

        val names = LinkedHashMap<String, String>()
        val notes = LinkedHashMap<String, String>()
        val lines = ArrayList<String>()
        for (row in table) {
            val addr = cell(row, addrCol)
            if (row === header || row.all { it.isBlank() }) continue
            // Rows without an address stay in, so Import shows them as errors.
            if (!isAddress(addr)) { lines += row.joinToString(","); continue }
            var amount = cell(row, amountCol)
            // Spreadsheet numbers come with a point; Import reads them in the chosen style.
            if (format == "xlsx" && style == DecimalStyle.COMMA && amount.matches(Regex("\\d+\\.\\d+"))) amount = amount.replace('.', ',')
            lines += if (amount.isEmpty()) addr else "$addr,$amount"
            cell(row, nameCol).take(48).takeIf { it.isNotEmpty() }?.let { names.putIfAbsent(addr, it) }
            cell(row, notesCol).take(2000).takeIf { it.isNotEmpty() }?.let { notes.putIfAbsent(addr, it) }
        }
        return Result(lines.joinToString("\n"), names, notes, format, data.size, addrCol)
    }

    /** Reads at most MAX_BYTES; a longer stream throws. */
    fun readCapped(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        val buf = ByteArray(65536)
        while (true) {
            val n = input.read(buf)
            if (n < 0) return out.toByteArray()
            out.write(buf, 0, n)
            if (out.size() > MAX_BYTES) throw IOException("file too large")
        }
    }

    /** A zip (and so an xlsx) starts with "PK\u0003\u0004". */
    fun looksLikeZip(head: ByteArray): Boolean =
        head.size >= 4 && head[0] == 'P'.code.toByte() && head[1] == 'K'.code.toByte() && head[2] == 3.toByte() && head[3] == 4.toByte()

    /** UTF-8 without its byte-order mark. */
    fun decode(raw: ByteArray): String = String(raw, Charsets.UTF_8).removePrefix("\uFEFF")

    /**
     * Tab, semicolon, comma or bar: the one found outside quotes in the most of the first 50 data
     * lines; on a tie the earlier in that order, so "a;1,5" splits at the semicolon. Comma if none.
     */
    fun detectDelimiter(lines: List<String>): Char {
        val sample = lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.take(50)
        val candidates = listOf('\t', ';', ',', '|')
        val best = candidates.maxByOrNull { d -> sample.count { splitLine(it, d).size > 1 } } ?: ','
        return if (sample.any { splitLine(it, best).size > 1 }) best else ','
    }

    /** One CSV line into cells; quotes group a cell, and "" inside quotes is a quote. */
    fun splitLine(line: String, delimiter: Char): List<String> {
        val out = ArrayList<String>()
        val cell = StringBuilder()
        var quoted = false
        var i = 0
        while (i < line.length) {
            val ch = line[i]
            when {
                ch == '"' && quoted && line.getOrNull(i + 1) == '"' -> { cell.append('"'); i++ }
                ch == '"' -> quoted = !quoted
                ch == delimiter && !quoted -> { out += cell.toString(); cell.setLength(0) }
                else -> cell.append(ch)
            }
            i++
        }
        out += cell.toString()
        return out
    }

    fun isAddress(s: String): Boolean = Base58.decodePubkey(s) != null

    /** Digits with at most separators and a sign, as an amount cell holds. */
    fun isNumeric(s: String): Boolean = s.any { it.isDigit() } && s.all { it.isDigit() || it in ".,'_ +-" }
}
