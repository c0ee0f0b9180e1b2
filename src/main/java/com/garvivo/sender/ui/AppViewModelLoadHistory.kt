/*
 * Loads history from store.list() on the IO dispatcher, then assigns it.
 */
package com.garvivo.sender.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.loadHistory() {
    history = withContext(Dispatchers.IO) { store.list() }
}
