package com.garvivo.sender.core

import java.math.BigInteger

/**
 * Base58 codec (Bitcoin alphabet), as used for Solana addresses.
 */
object Base58 {
    private const val ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"

    // A 128-wide lookup table (built once): alphabet char -> digit value, -1 for non-alphabet chars.
    val INDEXES = IntArray(128) { -1 }.also { t -> ALPHABET.forEachIndexed { i, c -> t[c.code] = i } }

    fun decode(input: String): ByteArray {
        if (input.isEmpty()) return ByteArray(0)
        var value = BigInteger.ZERO
        for (c in input) {
            // Chars outside ASCII are never valid; they map to -1 without indexing the table.
            val cp = if (c.code < 128) INDEXES[c.code] else -1
            require(cp >= 0) { "Invalid Base58 character '$c'" }
            value = value * BASE + BigInteger.valueOf(cp.toLong())
        }
        var leadingZeros = 0
        // Each leading '1' stands for one zero byte that the numeric value cannot carry. For
        // example, "11" decodes to two zero bytes.
        while (leadingZeros < input.length && input[leadingZeros] == '1') leadingZeros++

        val decoded = if (value.signum() == 0) ByteArray(0) else {
            val bytes = value.toByteArray()
            // drop a leading 0x00 sign byte (only present when the high bit would otherwise flip)
            if (bytes.size > 1 && bytes[0].toInt() == 0) bytes.copyOfRange(1, bytes.size) else bytes
        }
        // The zero bytes fill the front; the value's bytes are copied after them.
        return ByteArray(leadingZeros + decoded.size).also { System.arraycopy(decoded, 0, it, leadingZeros, decoded.size) }
    }

    /**
     * Decode @p input as a 32-byte Solana pubkey, or null if it isn't a valid base58 key.
     * Never throws (a non-pubkey/invalid char is just "not a pubkey").
     */
    fun decodePubkey(input: String): ByteArray? {
        val s = input.trim()
        // A 32-byte key encodes to between 32 characters (all zero bytes) and 44 characters, so
        // other lengths are rejected before decoding.
        if (s.length !in 32..44) return null
        return try { decode(s).takeIf { it.size == 32 } } catch (_: IllegalArgumentException) { null }
    }

    /** Base58-encode @p input (canonical: decode(encode(x)) == x). */
    fun encode(input: ByteArray): String {
        if (input.isEmpty()) return ""
        var leadingZeros = 0
        while (leadingZeros < input.size && input[leadingZeros].toInt() == 0) leadingZeros++
        var value = BigInteger(1, input)
        val sb = StringBuilder()
        while (value.signum() > 0) {
            val dr = value.divideAndRemainder(BASE)
            value = dr[0]
            // Digits come out least significant first, so the string is reversed at the end.
            sb.append(ALPHABET[dr[1].toInt()])
        }
        // The leading '1's are appended last so that reversing puts them in front. For example,
        // [0, 0, 1] gives "112".
        repeat(leadingZeros) { sb.append('1') }
        return sb.reverse().toString()
    }

    val BASE: BigInteger = BigInteger.valueOf(58)

}
