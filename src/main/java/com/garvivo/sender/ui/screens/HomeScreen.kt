package com.garvivo.sender.ui.screens

import androidx.compose.runtime.Composable
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

// Placeholder until issue 8 writes the screen.
@Composable
fun HomeScreen(vm: AppViewModel, sender: ActivityResultSender) {
}

