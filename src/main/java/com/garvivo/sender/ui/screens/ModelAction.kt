/*
 * Maps an int action code to one view model call, so a single handler class can serve many
 * buttons. The calls cover navigation, sorting and removing rows, switching the decimal style,
 * undo, opening a campaign, simulation and stop. Several codes share a call: 9 to 11, 15 and 19 to
 * 21 all go back, and 13, 16 and 17 all open Ecosystem. The decimal style codes write a preference
 * and then re-parse.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.data.RowError
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Screen

// One click handler shared by several buttons; `action` picks the behaviour.
class ModelAction(
    private val model: AppViewModel,
    private val action: Int,
):(() -> Unit) {
    /**
     * Any action outside 0..23 falls through to the Report screen.
     */
    override fun invoke() {
        when (action) {
            0 -> model.home()
            1 -> model.sortRows(true)
            2 -> model.sortRows(false)
            3 -> {
                // Removes invalid rows, leaving duplicates alone
                val lines = model.rows
                    .filter { !it.ok && it.error != RowError.DUPLICATE }
                    .map { it.line }
                model.removeLines(lines.toSet())
            }
            4 -> {
                // Duplicates get their own removal path so they can be dropped separately from
                // other invalid rows.
                val lines = model.rows
                    .filter { it.error == RowError.DUPLICATE }
                    .map { it.line }
                model.removeLines(lines.toSet())
            }
            5 -> {
                // apply() updates the in-memory preference at once, so the reparse right after
                // sees the new decimal style.
                model.prefs.sp.edit().putString("decStyle", "POINT").apply()
                // Re-parsing applies the new style to every row of the current input.
                model.parseInput()
            }
            6 -> {
                model.prefs.sp.edit().putString("decStyle", "COMMA").apply()
                model.parseInput()
            }
            7 -> model.undo()
            8 -> model.editCampaign(null)
            9 -> model.back()
            10 -> model.back()
            11 -> model.back()
            12 -> model.go(Screen.Contacts.INSTANCE)
            13 -> model.go(Screen.Ecosystem.INSTANCE)
            14 -> {
                // The flag is written before navigating, so it is already false while Onboarding
                // is open.
                model.prefs.sp.edit().putBoolean("onboarded", false).apply()
                model.go(Screen.Onboarding.INSTANCE)
            }
            15 -> model.back()
            16 -> model.go(Screen.Ecosystem.INSTANCE)
            17 -> model.go(Screen.Ecosystem.INSTANCE)
            18 -> {
                // Cleared before navigating so Import opens with no active campaign.
                model.activeCampaignId = null
                model.go(Screen.Import.INSTANCE)
            }
            19 -> model.back()
            20 -> model.back()
            21 -> model.back()
            // Runs the simulation through the view model; no screen change happens here.
            22 -> model.simulate()
            // Only raises the flag; nothing is halted here.
            23 -> model.stopRequested = true
            else -> model.go(Screen.Report.INSTANCE)
        }
    }
}
