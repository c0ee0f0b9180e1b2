/*
 * Plans a transfer on the IO dispatcher and stores the plan or an error message on the model.
 */
package com.garvivo.sender.ui

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runPrepare(
    model: AppViewModel,
    rpcErrorText: String,
    sender: String,
) {
    try {
        val result = withContext(Dispatchers.IO) { planTransfer(model, sender) }
        model.plan = result
    } catch (e: Exception) {
        // I/O failures show the caller's text; other errors show their message.
        model.planError = if (e is IOException) rpcErrorText else (e.message ?: e.toString())
    } finally {
        // Cleared on success and on failure alike.
        model.planning = false
    }
}
