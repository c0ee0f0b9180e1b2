package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garvivo.sender.R
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.IconBadge
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

// Card content offering the names found in the imported lines
@Composable
internal fun ColumnScope.PendingNamesContent(vm: AppViewModel, addedFmt: String) {
    // Badge, title with count and hint share one row, with the take button at the end.
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconBadge(MastrIcons.UserPlus, Mastr.Cyan, 34.dp)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column the leftover width, so the compact button keeps its
        // size and a long hint wraps.
        Column(Modifier.weight(1f)) {
            SectionLabel(
                    stringResource(R.string.imp_names_found, vm.pendingNames.size),
                    color = Mastr.Cyan)
            Text(
                    stringResource(R.string.imp_names_hint),
                    color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.width(8.dp))
        // The format string is resolved here, since stringResource only works during composition,
        // and is handed to the view model.
        GhostButton(
                stringResource(R.string.imp_names_take),
                { vm.applyPendingNames(addedFmt) },
                color = Mastr.Cyan,
                compact = true)
    }
}

// Header item of the asset list: native option, mint lookup and the wallet's tokens
@Composable
internal fun LazyItemScope.AssetPickerHeader(vm: AppViewModel, resolveFmt: String) {
    // The native card shows selected only while the asset kind is SOL; picking a token clears it.
    val isSol = vm.asset.kind == AssetKind.SOL
    NeonCard(glow = isSol, onClick = { vm.selectSol() }) {
        ContentSlot(vm, 1)()
    }
    Spacer(Modifier.height(18.dp))
    SectionLabel(stringResource(R.string.asset_paste_mint), icon = MastrIcons.Paste)
    Spacer(Modifier.height(8.dp))
    OutlinedTextField(
            value = vm.mintInput,
            onValueChange = { vm.mintInput = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = Mastr.Text, fontSize = 13.sp, fontFamily = Mono),
            placeholder = { Text(stringResource(R.string.asset_mint_hint), color = Mastr.Muted) },
            singleLine = true,
            colors = fieldColors())
    Spacer(Modifier.height(8.dp))
    // Also disabled while resolvingMint, so a second tap cannot start another lookup before the
    // first returns.
    GhostButton(
            stringResource(R.string.asset_resolve),
            { vm.resolveMint(resolveFmt) },
            // a mint address has at least 32 characters
            enabled = vm.mintInput.length >= 32 && !vm.resolvingMint)
    Spacer(Modifier.height(20.dp))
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
        Text(
                stringResource(R.string.asset_none),
                color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
    }
}
