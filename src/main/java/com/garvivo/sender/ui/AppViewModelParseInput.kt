/*
 * Turns pasted recipient-list text into ParsedRow entries for AppViewModel. After a short wait,
 * one pass on Dispatchers.Default counts the usable lines to set the truncation flag, and a second
 * pass parses, validates and de-duplicates the rows. Only then are rows, listTruncated and parsing
 * assigned, back on the caller's context.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.core.Base58
import com.garvivo.sender.data.DecimalStyle
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.data.Parser
import com.garvivo.sender.data.RowError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Debounced parse of the pasted list: counts the usable lines to detect truncation, parses the rows off the
 * main thread, then publishes rows and the truncation flag and clears the parsing flag.
 */
internal suspend fun AppViewModel.parseInputRows(
    text: String,
    decimals: Int,
    merge: Boolean,
    style: DecimalStyle,
) {
    // delay is cancellable, so a coroutine cancelled during this wait stops before any parsing
    // work starts.
    delay(180)
    val truncated = withContext(Dispatchers.Default) {
        // Both passes apply the same 4,000,000-character cap, so the line count here and the rows
        // parsed below come from the same text.
        val t = if (text.length > 4_000_000) text.substring(0, 4_000_000) else text
        var count = 0
        for (l in t.replace("\r\n", "\n").replace('\r', '\n').split('\n')) {
            // The line is trimmed again after the BOM is removed, because whitespace can follow
            // the BOM.
            val s = l.trim().removePrefix("\uFEFF").trim()
            if (s.isEmpty() || s.startsWith("#")) continue
            count++
        }
        count > 50_000
    }
    val computed = withContext(Dispatchers.Default) {
        val out = ArrayList<ParsedRow>()
        val seen = HashMap<String, Int>()
        val t = if (text.length > 4_000_000) text.substring(0, 4_000_000) else text
        t.replace("\r\n", "\n").replace('\r', '\n').split('\n').forEachIndexed { index, raw ->
            if (out.size >= 50_000) return@forEachIndexed
            // Line numbers are 1-based and include blank and comment lines, so they match the
            // pasted text.
            val lineNo = index + 1
            val cleaned = raw.trim().removePrefix("\uFEFF").trim().replace("\"", "")
            if (cleaned.isEmpty() || cleaned.startsWith("#")) return@forEachIndexed
            val match = Parser.LINE.find(cleaned)
            if (match == null) {
                // A header-like line among the first three lines is skipped instead of reported.
                val rawHead = cleaned.split(Regex("[,;\\t ]+"))[0].take(64)
                // The header check applies only while no row has been emitted and only within the
                // first three physical lines.
                if (out.isEmpty() && lineNo <= 3) {
                    val low = cleaned.lowercase()
                    if (
                        low.contains("addr") || low.contains("wallet") ||
                        low.contains("recipient") || low.contains("pubkey") ||
                        low.contains("\u0430\u0434\u0440\u0435\u0441") || low.contains("destinat") ||
                        low.contains("amount") || low.contains("betrag") ||
                        low.contains("montant") || low.contains("importo") ||
                        low.contains("cantidad") || low.startsWith("name")
                    ) {
                        return@forEachIndexed
                    }
                }
                out.add(ParsedRow(lineNo, rawHead, "", null, null, RowError.INVALID_ADDRESS))
                return@forEachIndexed
            }
            val head = match.groupValues[1]
            // The amount cell is trimmed and capped at 64 characters before it is classified.
            val tail = match.groupValues[2].trim().take(64)
            val pub = Base58.decodePubkey(head)
            if (pub == null) {
                out.add(ParsedRow(lineNo, head, tail, null, null, RowError.INVALID_ADDRESS))
                return@forEachIndexed
            }
            // The re-encoded key is the lookup key in seen, so inputs that decode to the same key
            // count as duplicates.
            val canonical = Base58.encode(pub)
            // Amount-cell structure classification: extracts the leading number (dropping ' and _ group marks)
            // and rejects cells whose separators make the amount ambiguous or invalid.
            val cell: Pair<String, RowError?> = run {
                if (tail.isEmpty()) return@run Pair("", null)
                // Swapping the separators by style lets one scan serve both styles; with COMMA,
                // "1,5" has a fraction and "." is the grouping mark.
                val decimalSep = if (style == DecimalStyle.POINT) '.' else ','
                val groupSep = if (style == DecimalStyle.POINT) ',' else '.'
                if (tail.isNotEmpty() && tail[0].isDigit()) {
                    val sb = StringBuilder()
                    var pos = 0
                    while (pos < tail.length) {
                        val c = tail[pos]
                        // Example in POINT style: "1'000_5.25 SOL" collects "10005", takes ".25"
                        // as the fraction and stops at the space, which is followed by a letter,
                        // so the token is "10005.25".
                        if (!c.isDigit() && c != '\'' && c != '_') break
                        if (c.isDigit()) sb.append(c)
                        pos++
                    }
                    var hasFraction = false
                    if (pos < tail.length && tail[pos] == decimalSep && pos + 1 < tail.length && tail[pos + 1].isDigit()) {
                        sb.append(decimalSep)
                        pos++
                        while (pos < tail.length && tail[pos].isDigit()) {
                            sb.append(tail[pos])
                            pos++
                        }
                        hasFraction = true
                    }
                    if (pos < tail.length) {
                        val next = tail[pos]
                        pos++
                        if (pos < tail.length && tail[pos].isDigit() && (next == groupSep || next == ' ')) {
                            // For example, "1,000" in POINT style has no fraction before the
                            // comma, so it could be one thousand or a list, and it is rejected.
                            if (!hasFraction) return@run Pair("", RowError.AMBIGUOUS_AMOUNT)
                            val sepIndex = sb.indexOf(decimalSep)
                            // With 1 to 3 integer digits and exactly 3 fraction digits, as in
                            // "1.234,5", the decimal mark may really be a thousands mark.
                            if (sepIndex in 1..3 && sb.length - sepIndex - 1 == 3) {
                                return@run Pair("", RowError.AMBIGUOUS_AMOUNT)
                            }
                        }
                        // "5abc", "5.2.3" and "5." all end here: a letter or a second decimal mark
                        // makes the cell invalid.
                        if (next.isLetter() || next == decimalSep) return@run Pair("", RowError.INVALID_AMOUNT)
                    }
                    Pair(sb.toString(), null)
                } else {
                    Pair("", if (tail.isBlank()) null else RowError.INVALID_AMOUNT)
                }
            }
            val error = cell.second
            if (error != null) {
                out.add(ParsedRow(lineNo, head, tail, canonical, null, error))
                return@forEachIndexed
            }
            val amountToken = cell.first
            if (amountToken.isEmpty()) {
                out.add(ParsedRow(lineNo, head, tail, canonical, null, RowError.EMPTY))
                return@forEachIndexed
            }
            val (units, amtErr) = Parser.parseAmount(amountToken, decimals, style)
            if (amtErr != null) {
                // Rows that pass the scan store the extracted token, not the raw tail.
                out.add(ParsedRow(lineNo, head, amountToken, canonical, null, amtErr))
                return@forEachIndexed
            }
            val amount = units!! // non-null when amtErr == null
            // seen maps each canonical key to the index in out of the first row with that key.
            val prior = seen[canonical]
            if (prior != null) {
                if (merge) {
                    val cur = out[prior]
                    val sum = try {
                        // With merge on, later amounts add into the first row and no new row is
                        // created; an overflow marks that row INVALID_AMOUNT with no amount.
                        Math.addExact(cur.amountBase ?: 0L, amount)
                    } catch (e: ArithmeticException) {
                        null
                    }
                    out[prior] = if (sum == null) {
                        cur.copy(amountBase = null, error = RowError.INVALID_AMOUNT)
                    } else {
                        cur.copy(amountBase = sum)
                    }
                } else {
                    // Without merge, each repeat gets its own DUPLICATE row, and seen keeps
                    // pointing at the first row.
                    out.add(ParsedRow(lineNo, head, amountToken, canonical, amount, RowError.DUPLICATE))
                }
            } else {
                // out.size taken before the add is the index the new row will occupy.
                seen[canonical] = out.size
                out.add(ParsedRow(lineNo, head, amountToken, canonical, amount, null))
            }
        }
        out
    }
    // rows and the truncation flag are set before parsing is cleared, so both are already in place
    // when parsing reads false.
    rows = computed
    listTruncated = truncated
    parsing = false
}
