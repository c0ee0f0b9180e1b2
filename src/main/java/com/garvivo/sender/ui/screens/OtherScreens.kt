package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.DecimalStyle
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.IconBadge
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.PlaceholderText
import com.garvivo.sender.ui.components.Segments
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.ShieldMark
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.components.exportBackup
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.components.switchColors
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Questions and answers, as (title, body) string pairs. */
private val FAQ = listOf(
    R.string.home_hero to R.string.home_hero_sub,
    R.string.rev_service_fee to R.string.rev_service_fee_detail,
    R.string.send_resume to R.string.send_no_double,
    R.string.set_wallet_sends to R.string.set_wallet_sends_hint,
    R.string.set_helius_title to R.string.set_helius_body,
    R.string.camp_schedule to R.string.camp_signing_note,
    R.string.con_title to R.string.con_local_only,
)

/** The FAQ list: one expandable card per question, then the ecosystem button. */
@Composable
fun FaqScreen(vm: AppViewModel) {
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.faq_title), vm::back, MastrIcons.Book, Mastr.Cyan)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp)) {
            items(FAQ.size) { i ->
                val open = remember { mutableStateOf(false) }
                // The plus turns into a cross while the answer is shown.
                val rotation = animateFloatAsState(if (open.value) 45f else 0f, label = "faq")
                FaqItemContent(FAQ[i].first, FAQ[i].second, open, rotation)()
            }
            item { FaqScreenLambda(vm, 0)() }
        }
    }
}

/** Donation presets, a custom amount and the last donation's signature once it is confirmed. */
@Composable
fun DonateScreen(vm: AppViewModel, sender: ActivityResultSender) {
    val ctx = LocalContext.current
    val noWallet = stringResource(R.string.err_no_wallet)
    val amount = remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.don_title), vm::back, MastrIcons.Heart, Mastr.Amber)
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ShieldMark(120.dp)
            Text(stringResource(R.string.don_text), color = Mastr.Muted, style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.height(16.dp))
            DonatePresets(vm, sender, noWallet)
            Spacer(Modifier.height(16.dp))
            DonateRow(vm, sender, noWallet, amount)
            val sig = vm.donationSig
            if (sig != null && !vm.donating) {
                Spacer(Modifier.height(16.dp))
                NeonCard(glow = true) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(MastrIcons.Check, null, tint = Mastr.Neon, modifier = Modifier.size(18.dp))
                        Spacer(Modifier.width(8.dp))
                        Text(shortAddr(sig, 8), Modifier.weight(1f), color = Mastr.Text, fontFamily = Mono, fontSize = 12.sp)
                        GhostButton(stringResource(R.string.rep_open_explorer), { vm.openTxInExplorer(ctx, sig) }, compact = true, icon = MastrIcons.External)
                    }
                }
            }
            Spacer(Modifier.height(30.dp))
        }
    }
}

/** One button per preset amount of FeeConfig.DONATION_SOL. */
@Composable
private fun DonatePresets(vm: AppViewModel, sender: ActivityResultSender, noWallet: String) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (sol in FeeConfig.DONATION_SOL) {
            // Whole amounts drop the decimal part: 1.0 shows as "1", 0.5 stays "0.5".
            val text = if (sol == sol.toLong().toDouble()) sol.toLong().toString() else sol.toString()
            NeonButton(
                stringResource(R.string.don_send, text),
                remember(vm, sender, sol, noWallet) { DonateAction(vm, sender, sol, noWallet) },
                enabled = !vm.donating && !vm.connecting,
                loading = vm.donating || vm.connecting,
                icon = MastrIcons.Heart,
            )
        }
    }
}

// Placeholder until issue 8 writes the screen.
@Composable
fun SettingsScreen(vm: AppViewModel) {
}
