/*
 * Composes the FAQ, donation and settings screens, each under a TopBar whose back action is
 * vm::back. The FAQ list pairs title and body resources and keeps an open flag for each card. The
 * donation screen shares one no-wallet message among its actions and shows the last signature only
 * while no donation is running. The settings screen copies the stored preferences into remembered
 * states once and edits only those copies, which the save action writes back. Decimal style and
 * screenshots instead act at once through ModelAction and ValueCallback. Backup and restore go
 * through two document launchers that fill shared uri and mode states, and a non-null mode opens
 * the password dialog.
 */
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
            // The open flag is kept with remember inside a lazy item, so an answer closes again
            // once its card scrolls out of view and is disposed.
            items(FAQ.size) { i ->
                val open = remember { mutableStateOf(false) }
                // The plus turns into a cross while the answer is shown.
                val rotation = animateFloatAsState(if (open.value) 45f else 0f, label = "faq")
                // The card gets the two resource ids, the open state and the animated angle, and
                // the trailing parentheses compose it.
                FaqItemContent(FAQ[i].first, FAQ[i].second, open, rotation)()
            }
            // One extra item follows the questions, so the list holds FAQ.size + 1 entries.
            item { ContentSlot(vm, 0)() }
        }
    }
}

/** Donation presets, a custom amount and the last donation's signature once it is confirmed. */
@Composable
fun DonateScreen(vm: AppViewModel, sender: ActivityResultSender) {
    val ctx = LocalContext.current
    // It is resolved here because stringResource works only during composition, and it is handed
    // to the click actions for the case with no wallet.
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
            // Read into a local so the null check smart-casts for the card below.
            val sig = vm.donationSig
            // While a donation runs the card is hidden, so an earlier signature disappears until
            // the new donation ends.
            if (sig != null && !vm.donating) {
                Spacer(Modifier.height(16.dp))
                NeonCard(glow = true) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(MastrIcons.Check, null, tint = Mastr.Neon, modifier = Modifier.size(18.dp))
                        Spacer(Modifier.width(8.dp))
                        Text(shortAddr(sig, 8), Modifier.weight(1f), color = Mastr.Text, fontFamily = Mono, fontSize = 12.sp)
                        // The explorer opens the full signature, not the shortened text shown
                        // beside it.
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
        // One button per entry, in the order of FeeConfig.DONATION_SOL.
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

/**
 * RPC and send settings, language and decimal style, screenshots, backup and restore, and the
 * way back to the onboarding.
 */
@Composable
fun SettingsScreen(vm: AppViewModel) {
    val ctx = LocalContext.current
    val prefs = vm.prefs
    // These remember calls have no keys, so the preferences are read only when the screen first
    // composes. A change stored elsewhere shows only after the screen leaves composition and
    // returns.
    val rpc = remember { mutableStateOf(prefs.rpcUrl) }
    // The priority is held as text, so the field can show any input while it is edited.
    val priority = remember { mutableStateOf(prefs.priorityMicroLamports.toString()) }
    val walletSends = remember { mutableStateOf(prefs.walletSends) }
    // Memo and screenshots are read straight from the shared preferences, with defaults of true
    // and false.
    val memo = remember { mutableStateOf(prefs.sp.getBoolean("memo", true)) }
    val explorer = remember { mutableStateOf(prefs.explorer) }
    val screenshots = remember { mutableStateOf(prefs.sp.getBoolean("allowScreenshots", false)) }
    val decimals = remember { mutableStateOf(prefs.decimalStyle) }
    // The backup dialog shows while mode is "write" or "restore", for the document in uri.
    val uri = remember { mutableStateOf<Uri?>(null) }
    val mode = remember { mutableStateOf<String?>(null) }
    val pw = remember { mutableStateOf("") }
    val pw2 = remember { mutableStateOf("") }
    // Both launchers feed the same uri and mode states and differ only in the PickUriCallback
    // kind, 0 for a new file and 1 for opening one.
    val create = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream"), PickUriCallback(uri, mode, 0))
    val open = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), PickUriCallback(uri, mode, 1))
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.set_title), vm::back, MastrIcons.Sliders, Mastr.Neon)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            // The saved message is resolved during composition and passed down for the save action
            // to use later.
            SettingsCard(vm, stringResource(R.string.set_saved), rpc, priority, walletSends, memo, explorer)
            Spacer(Modifier.height(12.dp))
            NeonCard {
                ContentSlot(vm, 8)()
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.imp_decimal), Modifier.weight(1f), color = Mastr.Text, style = MaterialTheme.typography.bodySmall)
                    // "1.5" and "1,5" are samples of each style, not text to translate.
                    Segments(listOf("1.5", "1,5"), decimals.value.ordinal, {
                        // Segment 0 runs action 5 and segment 1 runs action 6. The local state is
                        // then read back from prefs, so the highlight follows what was actually
                        // stored.
                        ModelAction(vm, 5 + it)()
                        decimals.value = prefs.decimalStyle
                    }, Modifier.width(140.dp))
                }
            }
            Spacer(Modifier.height(12.dp))
            NeonCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconBadge(MastrIcons.Eye, Mastr.Amber, 32.dp)
                    Spacer(Modifier.width(10.dp))
                    Text(stringResource(R.string.set_screenshots), Modifier.weight(1f), color = Mastr.Text, style = MaterialTheme.typography.titleMedium)
                    // Keyed on vm and ctx, the callback also holds the screenshots state it
                    // updates.
                    val onChange = remember(vm, ctx) { ValueCallback(vm, ctx, screenshots, 4) }
                    Switch(screenshots.value, { onChange(it) }, colors = switchColors())
                }
                Spacer(Modifier.height(6.dp))
                Text(stringResource(R.string.set_screenshots_hint), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(12.dp))
            NeonCard {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Locale.US keeps the digits Latin on any device. Because it is remembered,
                    // the stamp holds the time of first composition, not of the tap.
                    val stamp = remember { SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date()) }
                    // exportBackup runs during composition with the launcher and stamp, and its
                    // result becomes the click action.
                    GhostButton(stringResource(R.string.bak_create), exportBackup(create, stamp), Modifier.weight(1f), color = Mastr.Cyan, compact = true, icon = MastrIcons.Download)
                    GhostButton(stringResource(R.string.bak_restore), LaunchPickerAction(open, 6), Modifier.weight(1f), color = Mastr.Amber, compact = true, icon = MastrIcons.Upload)
                }
            }
            Spacer(Modifier.height(12.dp))
            // Action 14 is the way back to the onboarding.
            GhostButton(stringResource(R.string.set_onboarding), ModelAction(vm, 14), color = Mastr.Muted, icon = MastrIcons.Book)
            Spacer(Modifier.height(30.dp))
        }
    }
    // Mode is read once, so the dialog lambdas see one stable, smart-cast value.
    val m = mode.value
    if (m != null) {
        AlertDialog(
            onDismissRequest = { mode.value = null },
            confirmButton = {
                BackupConfirmButton(
                    m, uri.value, vm, ctx, stringResource(R.string.bak_done), stringResource(R.string.bak_failed),
                    stringResource(R.string.bak_wrong), stringResource(R.string.bak_restored), pw, pw2, mode,
                )
            },
            dismissButton = { TextButton({ mode.value = null }) { Text(stringResource(R.string.common_cancel)) } },
            title = { PlaceholderText(m, 2)() },
            text = { BackupPasswordFields(m, pw, pw2) },
            containerColor = Mastr.Surface2,
        )
    }
}

/** The RPC, priority, memo, wallet-sends and explorer settings with their save button. */
@Composable
private fun SettingsCard(
    vm: AppViewModel,
    saved: String,
    rpc: MutableState<String>,
    priority: MutableState<String>,
    walletSends: MutableState<Boolean>,
    memo: MutableState<Boolean>,
    explorer: MutableState<String>,
) {
    // One monospace style serves both the RPC and priority fields.
    val mono = TextStyle(color = Mastr.Text, fontSize = 12.sp, fontFamily = Mono)
    NeonCard {
        SectionLabel(stringResource(R.string.set_rpc), icon = MastrIcons.Server)
        Spacer(Modifier.height(8.dp))
        // Typing changes only the local state, and nothing is stored until the save button runs.
        OutlinedTextField(rpc.value, { rpc.value = it }, Modifier.fillMaxWidth(), textStyle = mono, singleLine = true, colors = fieldColors())
        Text(stringResource(R.string.set_rpc_hint), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        // The Helius card edits the same rpc state as the field above.
        HeliusCard(rpc.value) { rpc.value = it }
        Spacer(Modifier.height(12.dp))
        SectionLabel(stringResource(R.string.set_priority), icon = MastrIcons.Zap)
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(priority.value, { priority.value = it }, Modifier.fillMaxWidth(), textStyle = mono, singleLine = true, colors = fieldColors())
        Text(stringResource(R.string.set_priority_hint), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.set_memo), color = Mastr.Text, style = MaterialTheme.typography.bodyMedium)
                // The amber note appears only while wallet sends are on, which is when the memo
                // switch is locked.
                if (walletSends.value) Text(stringResource(R.string.set_memo_forced), color = Mastr.Amber, style = MaterialTheme.typography.bodySmall)
            }
            // Wallet sends force the memo on and lock the switch.
            Switch(memo.value || walletSends.value, { memo.value = it }, enabled = !walletSends.value, colors = switchColors())
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.set_wallet_sends), color = Mastr.Text, style = MaterialTheme.typography.bodyMedium)
                Text(stringResource(R.string.set_wallet_sends_hint), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
            }
            Switch(walletSends.value, { walletSends.value = it }, colors = switchColors())
        }
        Spacer(Modifier.height(14.dp))
        SectionLabel(stringResource(R.string.set_explorer), icon = MastrIcons.External)
        Spacer(Modifier.height(6.dp))
        // Display names and stored keys, index-aligned; an unknown stored key shows Solscan.
        val keys = listOf("solscan", "solanafm", "explorer")
        // A stored "solanafm" selects index 1, and an unknown key gives indexOf -1, which
        // coerceAtLeast turns into 0.
        Segments(listOf("Solscan", "SolanaFM", "Explorer"), keys.indexOf(explorer.value).coerceAtLeast(0), { explorer.value = keys[it] })
        Spacer(Modifier.height(12.dp))
        NeonButton(
            stringResource(R.string.set_save),
            remember(vm, saved) { SaveContactOrSettingsAction(vm, saved, rpc, priority, memo, walletSends, explorer) },
            icon = MastrIcons.Save,
        )
    }
}

/** The Helius API key card; [onRpc] receives the endpoint the key stands for. */
@Composable
private fun HeliusCard(rpc: String, onRpc: (String) -> Unit) {
    // A URL counts as Helius only when it starts with this exact mainnet prefix.
    val helius = rpc.startsWith("https://mainnet.helius-rpc.com/")
    // The key is the text after "api-key=", so an RPC URL ending in "api-key=abc" gives "abc", and
    // a URL without that part gives "". Since remember has no key, a later change of rpc does not
    // refill this field.
    val key = remember { mutableStateOf(if (helius) rpc.substringAfter("api-key=", "") else "") }
    val uriHandler = LocalUriHandler.current
    NeonCard(glow = helius, accent = Mastr.Amber) {
        // Kind 0 of the shared card renders the Helius form, and content(this) hands it the card's
        // column scope.
        HeliusCampaignOrRunCard(onRpc, helius, key, uriHandler, rpc, 0).content(this)
    }
}

/** The backup dialog's text: a hint and the password, repeated when writing. */
@Composable
private fun BackupPasswordFields(mode: String, pw: MutableState<String>, pw2: MutableState<String>) {
    Column {
        Text(
            stringResource(if (mode == "write") R.string.bak_pw_hint else R.string.bak_pw_restore_hint),
            color = Mastr.Muted,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(10.dp))
        OutlinedTextField(
            pw.value, { pw.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.bak_password)) },
            visualTransformation = PasswordVisualTransformation(), singleLine = true, colors = fieldColors(),
        )
        // Only writing asks for the repeat, because a restore needs just the one password.
        if (mode == "write") {
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                pw2.value, { pw2.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.bak_password_repeat)) },
                visualTransformation = PasswordVisualTransformation(), singleLine = true, colors = fieldColors(),
            )
        }
    }
}
