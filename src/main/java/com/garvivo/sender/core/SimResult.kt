/*
 * Immutable result holding a success flag, optional error, log lines and optional units consumed.
 */
package com.garvivo.sender.core

data class SimResult(
    val ok: Boolean,
    val err: String?,
    val logs: List<String>,
    val unitsConsumed: Long?
)
