/*
 * Holds program IDs decoded from Base58 once, when the object is first used, and derives program
 * addresses from them. associatedTokenAddress passes its seeds to findProgramAddress in a fixed
 * order. findProgramAddress hashes the seeds with a descending bump until the private isOnCurve
 * check rejects a digest.
 */
package com.garvivo.sender.core

import java.math.BigInteger
import java.security.MessageDigest

/** Well-known program IDs and PDA derivation. */
object Programs {
    val SYSTEM = Base58.decode("11111111111111111111111111111111")
    val TOKEN = Base58.decode("TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA")
    val TOKEN_2022 = Base58.decode("TokenzQdBNbLqP5VEhdkAS6EPFLC1PHnBqCXEpPxuEb")
    val ASSOCIATED_TOKEN = Base58.decode("ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL")
    val COMPUTE_BUDGET = Base58.decode("ComputeBudget111111111111111111111111111111")
    val MEMO = Base58.decode("MemoSq4gqABAXKb96qnH8TysNcWxMyWCqXgDLGmfcHr")
    val LIGHTHOUSE = Base58.decode("L2TExMFKdjpN9kozasaurPirfHy9P8sbXoAN1qA3S95")

    val METAPLEX_METADATA = Base58.decode("metaqbxxUerdq28cj1RbAWkYQm3ybzjb6a8bt518x1s")

    /** Associated token account address for (wallet owner, mint, token program). */
    fun associatedTokenAddress(owner: ByteArray, mint: ByteArray, tokenProgram: ByteArray): ByteArray =
        findProgramAddress(listOf(owner, tokenProgram, mint), ASSOCIATED_TOKEN).first

    /**
     * Program-derived address: the first bump from 255 down whose SHA-256 hash
     * is not a point on the Ed25519 curve, returned with that bump.
     */
    fun findProgramAddress(seeds: List<ByteArray>, programId: ByteArray): Pair<ByteArray, Int> {
        // Each seed is capped at 32 bytes. An empty seed list passes and contributes nothing to
        // the hash.
        require(seeds.all { it.size <= 32 }) { "seed too long" }
        // Bump 255 is tried first, then 254 and so on. The first digest off the curve wins, so the
        // same inputs always give the same address and bump.
        for (bump in 255 downTo 0) {
            val md = MessageDigest.getInstance("SHA-256")
            seeds.forEach { md.update(it) }
            // The bump is hashed as one byte, so 255 goes in as 0xFF.
            md.update(bump.toByte())
            md.update(programId)
            md.update("ProgramDerivedAddress".toByteArray(Charsets.US_ASCII))
            val hash = md.digest()
            if (!isOnCurve(hash)) return hash to bump
        }
        error("Unable to find a viable program address bump seed")
    }

    /** Whether [point] decodes to a point on the Ed25519 curve. */
    private fun isOnCurve(point: ByteArray): Boolean {
        if (point.size != 32) return false
        // Works on a copy because the bytes are masked and reversed in place, and the caller
        // returns that same hash as the address.
        val bytes = point.copyOf()
        // The top bit of the last byte is a sign flag. It is read, then cleared, before the rest
        // is read as a little-endian number.
        val sign = (bytes[31].toInt() ushr 7) and 1
        bytes[31] = (bytes[31].toInt() and 0x7f).toByte()
        // little-endian y coordinate
        bytes.reverse()
        val y = BigInteger(1, bytes)
        val p = Ed25519Curve.P
        if (y >= p) return false
        val y2 = y.multiply(y).mod(p)
        val u = y2.subtract(BigInteger.ONE).mod(p)
        val v = Ed25519Curve.D.multiply(y2).add(BigInteger.ONE).mod(p)
        val v3 = v.multiply(v).mod(p).multiply(v).mod(p)
        val v7 = v3.multiply(v3).mod(p).multiply(v).mod(p)
        // x is computed as u·v³·(u·v⁷)^EXP mod P. The checks below accept it only if v·x² lands on
        // u or on P−u.
        var x = u.multiply(v3).mod(p)
            .multiply(u.multiply(v7).mod(p).modPow(Ed25519Curve.EXP, p)).mod(p)
        val vx2 = v.multiply(x.multiply(x).mod(p)).mod(p)
        // If v·x² equals neither u nor P−u, the bytes count as off the curve. If it equals P−u, x
        // is multiplied by Ed25519Curve.SQRT_M1 first.
        if (vx2 != u) {
            if (vx2 != p.subtract(u).mod(p)) return false
            x = x.multiply(Ed25519Curve.SQRT_M1).mod(p)
        }
        // Only x = 0 with the sign bit set is rejected here.
        return x.signum() != 0 || sign != 1
    }

}
