/*
 * Routes navigation to screens: for the current Screen value, show calls one screen composable
 * with the shared AppViewModel. Home, Review, Send, Report, History and Donate also get the mobile
 * wallet adapter ActivityResultSender. Onboarding instead gets the current language and two
 * callbacks.
 */
package com.garvivo.sender

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Screen
import com.garvivo.sender.ui.Screen.AssetPicker
import com.garvivo.sender.ui.Screen.CampaignEdit
import com.garvivo.sender.ui.Screen.Campaigns
import com.garvivo.sender.ui.Screen.ContactEdit
import com.garvivo.sender.ui.Screen.Contacts
import com.garvivo.sender.ui.Screen.Donate
import com.garvivo.sender.ui.Screen.Ecosystem
import com.garvivo.sender.ui.Screen.Faq
import com.garvivo.sender.ui.Screen.History
import com.garvivo.sender.ui.Screen.Home
import com.garvivo.sender.ui.Screen.Import
import com.garvivo.sender.ui.Screen.Onboarding
import com.garvivo.sender.ui.Screen.Report
import com.garvivo.sender.ui.Screen.Review
import com.garvivo.sender.ui.Screen.Send
import com.garvivo.sender.ui.Screen.Settings
import com.garvivo.sender.ui.screens.*
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/**
 * Holds no state of its own; both fields are passed unchanged to whichever screen is shown.
 */
class AppContentSwitch(
	private val model: AppViewModel,
	private val sender: ActivityResultSender,
) {
	@Composable
	fun show(scope: AnimatedContentScope, screen: Screen): Unit {
	  when (screen) {
	    is Onboarding -> OnboardingScreen(
	        model.language,
	        remember(model) { ViewModelCallback(model, 0) },
	        remember(model) { ViewModelCallback(model, 1) },
	      )
	    is Home -> HomeScreen(model, sender)
	    is Import -> ImportScreen(model)
	    is AssetPicker -> AssetPickerScreen(model)
	    is Review -> ReviewScreen(model, sender)
	    is Send -> SendScreen(model, sender)
	    is Report -> ReportScreen(model, sender)
	    is History -> HistoryScreen(model, sender)
	    is Campaigns -> CampaignsScreen(model)
	    is CampaignEdit -> CampaignEditScreen(model)
	    is Ecosystem -> EcosystemScreen(model)
	    is Faq -> FaqScreen(model)
	    is Donate -> DonateScreen(model, sender)
	    is Settings -> SettingsScreen(model)
	    is Contacts -> ContactsScreen(model)
	    is ContactEdit -> ContactEditScreen(model)
	  }
	}
}
