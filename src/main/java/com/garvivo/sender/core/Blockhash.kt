package com.garvivo.sender.core

/** A recent blockhash plus the last block height at which it remains usable. */
class Blockhash(val hash: ByteArray, val lastValidBlockHeight: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Blockhash) return false
        return hash.contentEquals(other.hash) && lastValidBlockHeight == other.lastValidBlockHeight
    }
    /**
     * Hashes the hash array by content, so equal bytes and equal height give the same code.
     */
    override fun hashCode(): Int = 31 * hash.contentHashCode() + lastValidBlockHeight.hashCode()
    override fun toString(): String =
        "Blockhash(hash=${hash.contentToString()}, lastValidBlockHeight=$lastValidBlockHeight)"
}
