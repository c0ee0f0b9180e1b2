package com.garvivo.sender.domain

import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Programs
import com.garvivo.sender.data.Asset

/**
 * Run-derived state: raw sender/mint keys, the resolved sender ATA, and caches for
 * decoded owner keys and destination ATAs.
 */
class PlanContext(
    val sender: ByteArray,
    val asset: Asset,
    val priorityMicroLamports: Long,
    val runId: String,
    val withMemo: Boolean,
) {
    /**
     * Null when the asset has no mint; senderAta is then null as well.
     */
    val mint: ByteArray? = asset.mint?.let(Base58::decode)
    /**
     * Falls back to Programs.TOKEN when the asset names no token program.
     */
    val tokenProgram: ByteArray = asset.tokenProgram?.let(Base58::decode) ?: Programs.TOKEN
    val senderAta: ByteArray? =
        mint?.let { Programs.associatedTokenAddress(sender, it, tokenProgram) }

    val keyCache = HashMap<String, ByteArray>()
    val ataCache = HashMap<String, Triple<ByteArray, ByteArray, Boolean>>()

    /**
     * Decoded once per address string; a malformed address throws on every call, since getOrPut
     * stores nothing when decoding fails.
     */
    fun ownerKey(address: String): ByteArray =
        keyCache.getOrPut(address) { Base58.decode(address) }
}
