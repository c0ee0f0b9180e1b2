/*
 * Decodes the Base58 address, fetches its balance via rpc on the IO dispatcher and sets
 * solBalance, or sets null on any exception.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.core.Base58
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.refreshBalance(address: String) {
    solBalance = try {
        withContext(Dispatchers.IO) { rpc.getBalance(Base58.decode(address)) }
    } catch (e: Exception) {
        null
    }
}
