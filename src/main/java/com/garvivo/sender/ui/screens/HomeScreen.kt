/*
 * Builds the home dashboard from vm state and offers reusable wallet-card bodies and tiles. Home
 * data is refreshed once on entry. Each recomposition then derives several values: campaigns that
 * are due, a resume notice when any run has pending work, paid totals per asset label, and the
 * enabled campaign that fires next. A fixed header row of icon buttons sits above a scrolling
 * column of cards in a set order. NoWalletContent and WalletContent are ColumnScope extensions
 * that fill the wallet card. Tile and CountTile are the building blocks for workspace and stat
 * grids.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.ViewModelAction
import com.garvivo.sender.R
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.CircleIcon
import com.garvivo.sender.ui.components.CountUpText
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.IconBadge
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.ShieldMark
import com.garvivo.sender.ui.components.Wordmark
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The dashboard: wallet, due campaigns, unfinished runs, the workspace tiles, stats and recent
 * activity. Campaigns, history and contacts are reloaded on entry.
 */
@Composable
fun HomeScreen(vm: AppViewModel, sender: ActivityResultSender) {
    // LaunchedEffect(Unit) runs once per entry into composition, so returning to this screen
    // reloads the data again.
    LaunchedEffect(Unit) { refreshHomeData(vm) }
    // The formatter is remembered without keys and uses the device's default locale at creation,
    // unlike the history screen, which follows vm.language.
    val fmt = remember { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) }
    // Read on every recomposition. The due filter uses it each time, while next below picks it up
    // only when vm.campaigns changes. For example, scheduledAt 1000 with now 2000 is due if
    // lastRunAt is null (0 < 1000) and not due if lastRunAt is 1500.
    val now = System.currentTimeMillis()
    // Due as in the campaign list: the scheduled time has passed and no run happened since.
    val due = ArrayList(vm.campaigns.filter { c -> c.scheduledAt.let { it != null && it <= now && (c.lastRunAt ?: 0) < it } })
    // This list holds at most the one resume notice, and the notice card is drawn only when the
    // list is not empty.
    val notices = ArrayList<String>()
    if (vm.history.any { it.hasPending }) notices.add(stringResource(R.string.home_resume))
    // Paid totals per asset, over the runs with a confirmed batch.
    val rows = remember(vm.history) {
        // Runs are grouped by asset label, and each group is formatted with its first run's asset.
        // The sum is a BigInteger, so it cannot overflow. For example, paid amounts 1_000_000 and
        // 500_000 under one label sum to 1_500_000 before formatting. This is recomputed only when
        // the vm.history reference changes.
        ArrayList(
            vm.history.filter { it.confirmedBatches > 0 }.groupBy { it.asset.label }.map { (label, runs) ->
                label to runs[0].asset.formatAmount(runs.fold(BigInteger.ZERO) { sum, r -> sum.add(r.paidAmount) })
            }
        )
    }
    // Among enabled campaigns that have a next fire time after now, the earliest one wins; for
    // example, times 5000 and 3000 pick the second. The result is null when no campaign has a next
    // fire time.
    val next = remember(vm.campaigns) {
        vm.campaigns.filter { it.enabled }.mapNotNull { c -> c.nextFireAfter(now)?.let { c to it } }.minByOrNull { it.second }?.first
    }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted box takes all spare width, which pushes the three icon buttons to the
            // end of the row.
            Box(Modifier.weight(1f)) { Wordmark() }
            // A new ViewModelAction is built and invoked immediately on each tap; nothing is
            // remembered between taps.
            CircleIcon(MastrIcons.Book, Mastr.Cyan, { ViewModelAction(vm, 17)() })
            CircleIcon(MastrIcons.Heart, Mastr.Amber, { ViewModelAction(vm, 18)() })
            CircleIcon(MastrIcons.Sliders, Mastr.Muted, { ViewModelAction(vm, 19)() })
        }
        // Cards appear in this order, and due, notices, ContentSlot, workspace, stats and recent
        // activity are spaced 12 dp apart.
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            HomeHero()
            WalletCard(vm, sender, vm.walletAddress, stringResource(R.string.err_no_wallet))
            // The due card is drawn only when at least one campaign is due.
            if (due.isNotEmpty()) HomeScreenDueCard(vm, due)
            if (notices.isNotEmpty()) HomeScreenNoticeCard(vm, notices)
            ContentSlot(vm, 7)()
            WorkspaceOrEmptyState(vm, 0)()
            HomeScreenStatsCard(rows, vm)
            // Only the first three entries of vm.history are passed, together with the next
            // campaign, which may be null.
            RecentActivity(vm, next, vm.history.take(3), fmt)
            Spacer(Modifier.height(18.dp))
        }
    }
}

/** The headline in a text-to-neon-to-cyan gradient over its subtitle. */
@Composable
private fun HomeHero() {
    Column {
        // Only the colour of headlineLarge is replaced; its alpha carries over to the brush.
        Text(
            stringResource(R.string.home_hero),
            style = MaterialTheme.typography.headlineLarge.copy(brush = Brush.linearGradient(listOf(Mastr.Text, Mastr.Neon, Mastr.Cyan))),
        )
        Text(stringResource(R.string.home_hero_sub), color = Mastr.Cyan, style = MaterialTheme.typography.bodyLarge)
    }
}

/** Wallet card body while no wallet is connected: the prompt and the connect button. */
@Composable
internal fun ColumnScope.NoWalletContent(vm: AppViewModel, sender: ActivityResultSender, noWalletText: String) {
    // Because this is a ColumnScope extension, the row, spacer and button stack inside the
    // caller's column.
    Row(verticalAlignment = Alignment.CenterVertically) {
        ShieldMark(54.dp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            SectionLabel(stringResource(R.string.home_wallet), color = Mastr.Cyan)
            Text(stringResource(R.string.home_connect_hint), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        }
    }
    Spacer(Modifier.height(12.dp))
    // The label switches to its connecting text and the button shows loading while vm.connecting
    // is true. The ConnectAction is rebuilt only when vm, sender or noWalletText changes.
    NeonButton(
        stringResource(if (vm.connecting) R.string.home_connecting else R.string.home_connect),
        remember(vm, sender, noWalletText) { ConnectAction(vm, sender, noWalletText, 0) },
        loading = vm.connecting,
    )
}

/** Wallet card body once connected: the address, the SOL balance and the disconnect button. */
@Composable
internal fun ColumnScope.WalletContent(vm: AppViewModel, sender: ActivityResultSender, addr: String, noWalletText: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        ShieldMark(54.dp, done = true)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            SectionLabel(stringResource(R.string.home_wallet), color = Mastr.Cyan)
            // The address is set in the monospace font at 13 sp.
            Text(shortAddr(addr, 6), color = Mastr.Text, fontFamily = Mono, fontSize = 13.sp)
            // Stays blank until the first balance arrives.
            Text(vm.solBalance?.let { FeeConfig.sol(it) + " SOL" } ?: "", color = Mastr.Neon, style = MaterialTheme.typography.titleMedium)
        }
        // A new ViewModelAction is built on each tap, like the header icons.
        CircleIcon(MastrIcons.Refresh, Mastr.Cyan, { ViewModelAction(vm, 20)() })
    }
    Spacer(Modifier.height(12.dp))
    // The action is remembered with vm and sender as keys, so it is rebuilt only when one of them
    // changes.
    GhostButton(stringResource(R.string.home_disconnect), remember(vm, sender) { DisconnectStartOrRetryAction(vm, sender, 0) }, color = Mastr.Muted, compact = true, icon = MastrIcons.Close)
}

/** A workspace tile: icon and optional count over the title and subtitle; a tap opens it. */
@Composable
internal fun Tile(
    title: String,
    subtitle: String,
    icon: ImageVector,
    tint: Color,
    modifier: Modifier,
    count: String? = null,
    onClick: () -> Unit,
) {
    // The whole card is the click target, and its accent takes the tile's tint.
    NeonCard(modifier, accent = tint, padding = 14.dp, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBadge(icon, tint, 34.dp)
            // The weighted spacer pushes the optional count pill to the right edge of the row.
            Spacer(Modifier.weight(1f))
            if (count != null) Pill(count, tint)
        }
        Spacer(Modifier.height(10.dp))
        // The title is cut to one line with an ellipsis, while the subtitle below is clipped at
        // two lines without one.
        Text(title, color = Mastr.Text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
        Text(subtitle, color = Mastr.Muted, maxLines = 2, style = MaterialTheme.typography.bodySmall)
    }
}

/** A stat tile whose number counts up to [value]. */
@Composable
internal fun CountTile(label: String, value: Long, modifier: Modifier) {
    // clip comes before background, so the translucent fill follows the rounded corners, and the
    // border uses the same 14 dp shape.
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Mastr.Bg.copy(alpha = 0.55f))
            .border(1.dp, Mastr.Border, RoundedCornerShape(14.dp))
            .padding(12.dp)
    ) {
        // The label is upper-cased, so "Runs" shows as "RUNS".
        Text(label.uppercase(), color = Mastr.Muted, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(4.dp))
        // The value is formatted with toString, so 12345 shows as "12345" with no grouping
        // separators.
        CountUpText(value, { it.toString() }, MaterialTheme.typography.headlineMedium, Mastr.Neon, 600)
    }
}
