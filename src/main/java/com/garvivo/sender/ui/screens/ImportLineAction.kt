/*
 * Runs one action on a parsed import row: kind 0 removes that row's line through the view model,
 * and any other kind opens the contact editor prefilled with the row's address.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Screen

import java.util.Collections

internal class ImportLineAction(
    private val vm: AppViewModel,
    private val row: ParsedRow,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                vm.removeLines(Collections.singleton(row.line))
            }
            else -> {
                // Falls back to the raw address when the parsed address is null.
                val targetAddress = row.address ?: row.rawAddress
                vm.editingContact = Contact.new(targetAddress, "")
                vm.go(Screen.ContactEdit.INSTANCE)
            }
        }
    }
}
