/*
 * Renders one of several app screens for a shared AppViewModel as a composable callback taking a
 * Composer and an Int, with the screen chosen by the classId fixed at construction.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.Composer
import com.garvivo.sender.ui.AppViewModel

class ImportScreenLambda8(
    private val model: AppViewModel,
    private val flags: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Any classId outside 0 to 8, including negative values, falls through to SettingsScreen.
        when (classId) {
            0 -> ImportScreen(model)
            1 -> AssetPickerScreen(model)
            2 -> CampaignEditScreen(model)
            3 -> CampaignsScreen(model)
            4 -> ContactEditScreen(model)
            5 -> ContactsScreen(model)
            6 -> ContactEditScreen(model)
            7 -> EcosystemScreen(model)
            8 -> FaqScreen(model)
            else -> SettingsScreen(model)
        }
    }
}
