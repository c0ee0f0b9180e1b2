/*
 * Builds the screen for choosing which asset to send: a top bar with a back action above a lazy
 * list whose items come from ResultMessageOrAssetList. AssetPickerHeader renders a header item
 * that reads and writes view model state directly. The SOL card calls selectSol, the mint field
 * writes mintInput, the resolve button calls resolveMint with a format string, and the refresh
 * icon calls refreshHoldings. Under the tokens label, loadingHoldings and holdings decide whether
 * a spinner, an empty message or nothing appears.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Programs
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/** The asset to send: native SOL, a mint typed or pasted, or one of the wallet's tokens. */
@Composable
fun AssetPickerScreen(vm: AppViewModel) {
    // The wallet's tokens are fetched once the picker opens, unless they are already loaded.
    LaunchedEffect(vm) { assetPickerLoadHoldingsEffect(vm) }
    // The string is looked up once during composition and passed on as a plain String, so
    // ResultMessageOrAssetList receives the text itself.
    val notFound = stringResource(R.string.asset_not_found)
    // Holdings of the Token-2022 program are marked as such.
    val token2022 = remember { Base58.encode(Programs.TOKEN_2022) }
    Column(Modifier.fillMaxSize()) {
        // remember(vm) keeps one back lambda across recompositions until the view model instance
        // changes.
        TopBar(stringResource(R.string.imp_asset), remember(vm) { { vm.back() } }, MastrIcons.Coins)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)) {
            // The value built from these arguments is called with this LazyListScope, and it adds
            // the list's items. The 1 picks its variant.
            ResultMessageOrAssetList(vm, notFound, token2022, 1)(this)
        }
    }
}

// Header item of the asset list: native option, mint lookup and the wallet's tokens
@Composable
internal fun LazyItemScope.AssetPickerHeader(vm: AppViewModel, resolveFmt: String) {
    // The native card shows selected only while the asset kind is SOL; picking a token clears it.
    val isSol = vm.asset.kind == AssetKind.SOL
    NeonCard(glow = isSol, onClick = { vm.selectSol() }) {
        // ContentSlot with kind 1 supplies the body of the native asset card.
        ContentSlot(vm, 1)()
    }
    Spacer(Modifier.height(18.dp))
    SectionLabel(stringResource(R.string.asset_paste_mint), icon = MastrIcons.Paste)
    Spacer(Modifier.height(8.dp))
    // Every keystroke is written straight into vm.mintInput, which also drives the resolve
    // button's enabled check below.
    OutlinedTextField(
            value = vm.mintInput,
            onValueChange = { vm.mintInput = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = Mastr.Text, fontSize = 13.sp, fontFamily = Mono),
            placeholder = { Text(stringResource(R.string.asset_mint_hint), color = Mastr.Muted) },
            singleLine = true,
            colors = fieldColors())
    // For example, a 31-character input keeps the resolve button disabled, while 32 or more
    // enables it unless a lookup is running.
    Spacer(Modifier.height(8.dp))
    // Also disabled while resolvingMint, so a second tap cannot start another lookup before the
    // first returns.
    GhostButton(
            stringResource(R.string.asset_resolve),
            { vm.resolveMint(resolveFmt) },
            // a mint address has at least 32 characters
            enabled = vm.mintInput.length >= 32 && !vm.resolvingMint)
    Spacer(Modifier.height(20.dp))
    // The label takes the row's spare width, which pushes the refresh icon to the end.
    Row(verticalAlignment = Alignment.CenterVertically) {
        SectionLabel(
                stringResource(R.string.asset_your_tokens),
                Modifier.weight(1f),
                icon = MastrIcons.Wallet)
        // Empty text means only the refresh icon shows.
        GhostButton(
                "",
                { vm.refreshHoldings() },
                color = Mastr.Muted,
                compact = true,
                icon = MastrIcons.Refresh)
    }
    Spacer(Modifier.height(8.dp))
    // Loading is checked first, so the empty message never appears while holdings are still being
    // fetched.
    if (vm.loadingHoldings) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(
                    modifier = Modifier.height(18.dp).width(18.dp),
                    color = Mastr.Neon,
                    strokeWidth = 2.dp)
            Spacer(Modifier.width(10.dp))
            Text(
                    stringResource(R.string.asset_loading),
                    color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        }
    } else if (vm.holdings.isEmpty()) {
        // When holdings is not empty neither message shows, and this header adds nothing more
        // under the label.
        Text(
                stringResource(R.string.asset_none),
                color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
    }
}
