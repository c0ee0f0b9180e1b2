package com.garvivo.sender.ui.screens

import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.AppViewModel

/**
 * Rewrites the row's line as its address, followed by `,` and the given text unless that is blank.
 */
internal class ImportReplaceLine(
        private val vm: AppViewModel,
        private val row: ParsedRow,
) : (String) -> Unit {
        override fun invoke(it: String) {
            // Falls back to the raw text when no address was parsed, keeping what the user typed.
            val address = row.address ?: row.rawAddress
            // "1.5" gives ",1.5"; blank text gives "", leaving only the address.
            val suffix = it.takeIf { d -> d.isNotBlank() }?.let { d -> ",$d" }.orEmpty()
            vm.replaceLine("$address$suffix", row.line)
        }
}
