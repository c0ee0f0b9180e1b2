package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Programs
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.TopBar

/** The asset to send: native SOL, a mint typed or pasted, or one of the wallet's tokens. */
@Composable
fun AssetPickerScreen(vm: AppViewModel) {
    // The wallet's tokens are fetched once the picker opens, unless they are already loaded.
    LaunchedEffect(vm) { assetPickerLoadHoldingsEffect(vm) }
    val notFound = stringResource(R.string.asset_not_found)
    // Holdings of the Token-2022 program are marked as such.
    val token2022 = remember { Base58.encode(Programs.TOKEN_2022) }
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.imp_asset), remember(vm) { { vm.back() } }, MastrIcons.Coins)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)) {
            ResultMessageOrAssetList(vm, notFound, token2022, 1)(this)
        }
    }
}
