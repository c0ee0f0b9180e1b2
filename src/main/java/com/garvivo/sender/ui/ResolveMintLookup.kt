package com.garvivo.sender.ui

import androidx.tracing.Trace
import com.garvivo.sender.data.Asset

internal class ResolveMintLookup(private val model: AppViewModel, private val m: String) {
    /**
     * Exceptions propagate; ResolveMint runs this on Dispatchers.IO.
     */
    fun lookup(): Asset? = Trace.resolveMint(model.rpc, m)
}
