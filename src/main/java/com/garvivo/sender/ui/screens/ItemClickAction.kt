/*
 * Turns one tap into a view model action chosen by kind. It can put a row into a state that holds
 * the row under edit, switch the asset to a holding's and re-parse, open a contact for editing, or
 * open a run's report. target and payload are cast to the types that kind fixes, so a wrong
 * pairing throws ClassCastException.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.data.Run
import com.garvivo.sender.domain.Holding
import com.garvivo.sender.ui.AppViewModel

internal class ItemClickAction(
    private val target: Any,
    private val kind: Int,
    private val payload: Any
) : () -> Unit {
    override fun invoke() {
        // kind fixes the types: 0 row state, 1 holding, 2 contact, else run.
        when (kind) {
            0 -> {
                (payload as MutableState<ParsedRow?>).value = target as ParsedRow
            }
            1 -> {
                val targetVm = target as AppViewModel
                val targetHolding = payload as Holding
                // Asset is set before parseInput so lines re-parse for it, then the screen goes
                // back.
                targetVm.asset = targetHolding.asset
                targetVm.parseInput()
                targetVm.back()
            }
            2 -> {
                (target as AppViewModel).editContact(payload as Contact)
            }
            else -> {
                (target as AppViewModel).openReport(payload as Run)
            }
        }
    }
}
