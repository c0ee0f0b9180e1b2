package com.garvivo.sender.ui

import com.garvivo.sender.data.BatchStatus
import java.io.Serializable

internal class BatchStatusText (
    private val kind: Int,
    private val value: Serializable,
) : Function1<Any?, Any?> {

    /**
     * Kind 0 ignores p1; other kinds look the status up and fall back to its enum name.
     */
    override fun invoke(p1: Any?) = when (kind) {
        0 -> value as String
        else -> (value as LinkedHashMap<BatchStatus, String>)[p1 as BatchStatus] ?: p1.name

    }

}
