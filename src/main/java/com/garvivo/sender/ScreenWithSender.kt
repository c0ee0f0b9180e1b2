package com.garvivo.sender

import androidx.compose.runtime.Composable
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.screens.*
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/**
 * Shows, by id, the app or one of the screens that may send transactions and so take the sender.
 */
class ScreenWithSender(
	private val model: AppViewModel,
	private val sender: ActivityResultSender,
	private val id: Int,
) {
	@Composable
	operator fun invoke(): Unit = when (id) {
		0 -> App(model, sender)
		1 -> HomeScreen(model, sender)
		2 -> DonateScreen(model, sender)
		3 -> HistoryScreen(model, sender)
		4 -> ReportScreen(model, sender)
		5 -> ReportScreen(model, sender)
		6 -> ReviewScreen(model, sender)
		7 -> SendScreen(model, sender)
		else -> SendScreen(model, sender)
	}
}
