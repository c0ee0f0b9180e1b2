package com.garvivo.sender

import com.garvivo.sender.data.Asset
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.loadHoldings
import com.garvivo.sender.ui.Screen.AssetPicker
import com.garvivo.sender.ui.Screen.Campaigns
import com.garvivo.sender.ui.Screen.Contacts
import com.garvivo.sender.ui.Screen.Donate
import com.garvivo.sender.ui.Screen.Ecosystem
import com.garvivo.sender.ui.Screen.Faq
import com.garvivo.sender.ui.Screen.History
import com.garvivo.sender.ui.Screen.Import
import com.garvivo.sender.ui.Screen.Send
import com.garvivo.sender.ui.Screen.Settings
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * An action on the view model by id: back and navigation, picking SOL, loading holdings,
 * refreshing the balance.
 */
class ViewModelAction(
	private val model: AppViewModel,
	private val id: Int,
) : () -> Any {
	/**
	 * Each id runs one action. Results differ (Unit, a launched Job, or a value), so only id 1's
	 * result, the stopRequested read, is meant to be used.
	 */
	override fun invoke(): Any = when (id) {
		0 -> {
			// Expects a non-empty stack. From Send this returns home instead of popping one level.
			if (model.stack.last() == Send.INSTANCE) {
				model.home()
			} else {
				model.back()
			}
		}
		1 -> model.stopRequested
		2 -> model.back()
		3 -> {
			// The asset is set before parseInput so the rows are reparsed as SOL; then the picker
			// closes.
			model.asset = Asset.SOL
			model.parseInput()
			model.back()
		}
		4 -> {
			val walletAddress = model.walletAddress
			// Without a wallet address nothing loads and loadingHoldings stays unchanged.
			if (walletAddress != null) {
				// The flag is raised before the coroutine starts, so the loading state shows at
				// once.
				model.loadingHoldings = true
				model.viewModelScope.launch { model.loadHoldings(walletAddress) }
			}
			Unit
		}
		5 -> model.back()
		6 -> model.back()
		7 -> model.go(AssetPicker.INSTANCE)
		8 -> model.editCampaign(null)
		9 -> model.editCampaign(null)
		10 -> {
			model.editingContact = null
			model.back()
		}
		11 -> model.back()
		12 -> model.editContact(null)
		13 -> {
			model.contactTag = null
			Unit
		}
		14 -> model.editContact(null)
		15 -> model.back()
		16 -> model.viewModelScope.launch { model.useMastrToken() }
		17 -> model.go(Faq.INSTANCE)
		18 -> model.go(Donate.INSTANCE)
		19 -> model.go(Settings.INSTANCE)
		20 -> model.refreshBalance()
		21 -> {
			// Clears the active campaign so Import starts without one.
			model.activeCampaignId = null
			model.go(Import.INSTANCE)
		}
		22 -> model.go(Campaigns.INSTANCE)
		23 -> model.go(History.INSTANCE)
		24 -> model.go(Campaigns.INSTANCE)
		25 -> model.go(Contacts.INSTANCE)
		26 -> model.go(History.INSTANCE)
		27 -> model.go(Ecosystem.INSTANCE)
		28 -> model.back()
		else -> model.go(AssetPicker.INSTANCE)
	}
}
