package com.garvivo.sender.data

import java.math.BigDecimal
import java.math.BigInteger

object Parser {
  /** Solana address candidate: base58 alphabet (no 0/O/I/l), plausible length, then separator/EOL. */
  val LINE = Regex("""^([1-9A-HJ-NP-Za-km-z]{32,44})(?![1-9A-HJ-NP-Za-km-z])[\s,;=\t]*(.*)$""")

  /**
   * Parse a human amount string into base units (no float). At most one decimal separator is
   * allowed. Accepted groups: `[<=1-3 digits>, then ×3]` or none, where the thousands char is the
   * opposite of the decimal char; any other grouping is flagged AMBIGUOUS.
   */
  fun parseAmount(raw: String, decimals: Int, style: DecimalStyle): Pair<Long?, RowError?> {
    val s = raw.trim()
    // Cheap length and emptiness check before any splitting or BigDecimal work.
    if (s.isEmpty() || s.length > 64) return Pair(null, RowError.INVALID_AMOUNT)
    if (!s.all { it.isDigit() || it == '.' || it == ',' || it == '\'' || it == '_' || it == ' ' }) {
      return Pair(null, RowError.INVALID_AMOUNT)
    }
    val dec = if (style == DecimalStyle.POINT) '.' else ','
    val grp = if (style == DecimalStyle.POINT) ',' else '.'
    // Two decimal characters, as in "1.2.3" under POINT, cannot be resolved.
    if (s.count { it == dec } > 1) return Pair(null, RowError.AMBIGUOUS_AMOUNT)
    val di = s.indexOf(dec)
    val intPart = if (di >= 0) s.substring(0, di) else s
    val fracPart = if (di >= 0) s.substring(di + 1) else ""
    // A trailing decimal character with no digits, such as "5.", is rejected.
    if (di >= 0 && fracPart.isEmpty()) return Pair(null, RowError.INVALID_AMOUNT)
    if (!fracPart.all { it.isDigit() }) return Pair(null, RowError.INVALID_AMOUNT)
    // Separators never leading or trailing the integer part.
    if (intPart.isNotEmpty() && (!intPart.first().isDigit() || !intPart.last().isDigit())) {
      return Pair(null, RowError.INVALID_AMOUNT)
    }
    val text = StringBuilder()
    // An empty integer part keeps one empty group, so ".5" still parses as 0.5.
    val groups = intPart.split(grp, '\'', '_', ' ').filter { it.isNotEmpty() || intPart.isEmpty() }
    if (groups.isEmpty()) return Pair(null, RowError.INVALID_AMOUNT)
    if (groups.size > 1) {
      // First group 1–3 digits; every later group exactly 3.
      if (groups[0].isEmpty() || groups[0].length > 3) return Pair(null, RowError.AMBIGUOUS_AMOUNT)
      // A grouped value starting with zero, such as "0,123" under POINT, is flagged as ambiguous.
      if (groups[0][0] == '0') return Pair(null, RowError.AMBIGUOUS_AMOUNT)
      for (g in groups.drop(1)) if (g.length != 3) return Pair(null, RowError.AMBIGUOUS_AMOUNT)
    }
    for (g in groups) {
      if (!g.all { it.isDigit() }) return Pair(null, RowError.INVALID_AMOUNT)
      text.append(g)
    }
    val intDigits = text.toString()
    if (intDigits.isEmpty() && fracPart.isEmpty()) return Pair(null, RowError.INVALID_AMOUNT)
    // For example, "1,234.5" under POINT becomes "1234.5".
    val numeric = (if (intDigits.isEmpty()) "0" else intDigits) + (if (fracPart.isNotEmpty()) ".$fracPart" else "")
    if (numeric.length > 64) return Pair(null, RowError.INVALID_AMOUNT)
    val bd = try { BigDecimal(numeric) } catch (e: NumberFormatException) { return Pair(null, RowError.INVALID_AMOUNT) }
    if (bd.signum() < 0) return Pair(null, RowError.INVALID_AMOUNT)
    // Checked before scaling. With 6 decimals, "0.1234567" gives TOO_MANY_DECIMALS.
    if (fracPart.length > decimals) return Pair(null, RowError.TOO_MANY_DECIMALS)
    // For example, "1.5" with 9 decimals becomes 1500000000.
    val scaled = bd.movePointRight(decimals)
    val integral = try { scaled.toBigIntegerExact() } catch (e: ArithmeticException) {
      return Pair(null, RowError.TOO_MANY_DECIMALS)
    }
    // Above Long.MAX_VALUE is rejected here, since toLong would silently truncate.
    if (integral > BigInteger.valueOf(Long.MAX_VALUE)) return Pair(null, RowError.INVALID_AMOUNT)
    val value = integral.toLong()
    // Inputs like "0.000" parse cleanly but are reported as ZERO_AMOUNT.
    return if (value == 0L) Pair(null, RowError.ZERO_AMOUNT) else Pair(value, null)
  }

}
