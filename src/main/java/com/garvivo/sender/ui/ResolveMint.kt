/*
 * Looks up a mint off the main thread. On success it sets the asset, reparses the input and goes
 * back; otherwise it calls onFail.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Asset
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResolveMint(
    private val model: AppViewModel,
    private val mint: String,
    private val onFail: () -> Unit,
) {
    suspend fun resolve() {
        // Cancellation is rethrown so the coroutine stops; any other error counts as not found.
        val found: Asset? = try { withContext(Dispatchers.IO) { ResolveMintLookup(model, mint).lookup() } } catch (e: CancellationException) { throw e } catch (e: Exception) { null }
        model.resolvingMint = false
        if (found == null) { onFail(); return }
        model.asset = found
        model.parseInput()
        model.back()
    }
}
