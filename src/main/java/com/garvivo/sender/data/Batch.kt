/*
 * Holds one batch of recipient indices with its fee and size, plus mutable send state: status,
 * signature, signed transaction, attempts and error.
 */
package com.garvivo.sender.data

data class Batch(
    val index: Int,
    val recipients: List<Int>,
    val feeLamports: Long,
    val sizeBytes: Int,
    var status: BatchStatus = BatchStatus.PENDING,
    var signature: String? = null,
    var signedTxB64: String? = null,
    var lastValidBlockHeight: Long? = null,
    var error: String? = null,
    var attempts: Int = 0,
    var confirmedAt: Long? = null,
)
