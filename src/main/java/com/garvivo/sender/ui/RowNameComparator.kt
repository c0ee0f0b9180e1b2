/*
 * Sorts parsed rows by the lowercased name of their stored contact; rows with no contact name
 * compare by their address, or by the raw address when the address is null.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.ParsedRow

internal class RowNameComparator(
  val model: AppViewModel
) : Comparator<ParsedRow> {
  override fun compare(o1: ParsedRow, o2: ParsedRow): Int {
    // Rows without a named contact sort after named ones
    val a1 = model.contactStore.find(o1.address ?: "")?.name?.lowercase()
      ?: ("\uffff" + (o1.address ?: o1.rawAddress))

    val a2 = model.contactStore.find(o2.address ?: "")?.name?.lowercase()
      ?: ("\uffff" + (o2.address ?: o2.rawAddress))

    // Two rows with the same name, or the same fallback key, compare as equal.
    return compareValues(a1, a2)
  }
}
