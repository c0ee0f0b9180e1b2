package com.garvivo.sender.ui.screens

import androidx.compose.runtime.Composable
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

// Placeholder until issue 7 writes the screen.
@Composable
fun CampaignsScreen(vm: AppViewModel) {
}

// Placeholder until issue 7 writes the screen.
@Composable
fun CampaignEditScreen(vm: AppViewModel) {
}

