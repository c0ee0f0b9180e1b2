/*
 * Fetches an owner's accounts under both token programs, keeps nonzero balances, attaches mint
 * metadata and stores them sorted by estimated USD value, largest first. RPC work runs on the IO
 * dispatcher, and any exception sets a toast and clears the holdings.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.R
import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Programs
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.domain.Holding
import com.garvivo.sender.domain.Mints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetch the token holdings of an owner address. */
suspend fun AppViewModel.loadHoldings(ownerAddress: String) {
    try {
        holdings = withContext(Dispatchers.IO) {
            val owner = Base58.decode(ownerAddress)
            val accounts = rpc.getTokenAccountsByOwner(owner, Programs.TOKEN) +
                rpc.getTokenAccountsByOwner(owner, Programs.TOKEN_2022)
            val nonZero = accounts.filter { it.amount > 0L }
            // The metadata request is skipped when no account has a balance.
            if (nonZero.isEmpty()) emptyList() else {
                val meta = Mints.metadataFor(rpc, nonZero.map { Base58.decode(it.mint) })
                nonZero.map { t ->
                    val m = meta[t.mint]
                    Holding(
                        Asset(AssetKind.TOKEN, t.mint, t.tokenProgram, t.decimals, m?.second, m?.first),
                        t.amount,
                    )
                }.sortedWith { a, b ->
                    val av = a.asset.usdPrice?.let { it * a.balance / Math.pow(10.0, a.asset.decimals.toDouble()) } ?: 0.0
                    // Value is price × balance ÷ 10^decimals, so price 2.0, balance 1500000 and 6
                    // decimals give 3.0. A missing price counts as 0.0.
                    val bv = b.asset.usdPrice?.let { it * b.balance / Math.pow(10.0, b.asset.decimals.toDouble()) } ?: 0.0
                    // Comparing b against a sorts descending.
                    bv.compareTo(av)
                }
            }
        }
    } catch (t: Exception) {
        toast = t.message ?: str(R.string.err_rpc)
        holdings = emptyList()
    }
    // Reached after both success and failure.
    loadingHoldings = false
}
