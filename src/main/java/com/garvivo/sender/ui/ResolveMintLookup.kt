/*
 * Resolves a mint string to an asset using the view model's current RPC client.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Asset
import com.garvivo.sender.domain.Mints

internal class ResolveMintLookup(private val model: AppViewModel, private val mint: String) {
    fun lookup(): Asset? = Mints.resolveMint(model.rpc, mint)
}
