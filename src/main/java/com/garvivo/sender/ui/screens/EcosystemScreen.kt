/*
 * Builds the ecosystem screen: a top bar with back navigation over a lazy list that
 * FileOrEcosystemListCallback fills with a header, one card per link and a mint card. The context,
 * the clipboard and the copied message are gathered once here and passed down. Each link card
 * opens its URL through ReleaseOpenLinkOrContinueAction.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.LinkRowContent
import com.garvivo.sender.ui.components.ShieldMark
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.components.Wordmark
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.theme.Mastr

/** The MASTR labs header, the link cards and the MASTR mint card. */
@Composable
fun EcosystemScreen(vm: AppViewModel) {
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // Resolved here in composition, because stringResource is composable. The list callback then
    // hands the finished text to the mint card's copy action.
    val copied = stringResource(R.string.eco_copied)
    // The one link the app can name: the MASTR token on the explorer chosen in Settings.
    val mint = "96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq"
    // A one-entry list, so the list lays out exactly one link card between the header and the mint
    // card. The mint is shortened with shortAddr(mint, 6) for display.
    val links = listOf(Link(R.drawable.mastrsender_mark, "MASTR", shortAddr(mint, 6), vm.explorerAddress(mint), Mastr.Amber, true))
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.eco_title), vm::back, MastrIcons.Layers, Mastr.Amber)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp)) {
            // The callback is invoked with the LazyColumn's LazyListScope as its argument, which
            // is the type its list body casts p1 to.
            FileOrEcosystemListCallback(links, ctx, vm, clipboard, copied)(this)
        }
    }
}

/** Shield, "MASTR labs" wordmark and the intro text above the links. */
@Composable
internal fun EcosystemHeader() {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ShieldMark(72.dp)
            Spacer(Modifier.width(10.dp))
            Column {
                Wordmark(false, "labs")
                Text(stringResource(R.string.eco_part_of), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
            }
        }
        Spacer(Modifier.height(10.dp))
        Text(stringResource(R.string.eco_intro), color = Mastr.Muted, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(16.dp))
    }
}

/** One link card; a tap opens the link's URL. */
@Composable
internal fun LinkCard(link: Link, ctx: Context, vm: AppViewModel) {
    NeonCard(
        Modifier.padding(vertical = 5.dp),
        glow = link.primary,
        accent = link.color,
        padding = 13.dp,
        onClick = remember(ctx, vm, link) { ReleaseOpenLinkOrContinueAction(link, ctx, vm) },
        content = LinkRowContent(link),
    )
}
