/*
 * Holds fee constants and turns lamport amounts (1e-9 SOL) into plain SOL text without trailing
 * zeros.
 */
package com.garvivo.sender.data

import com.garvivo.sender.core.Base58
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale

object FeeConfig {
    /** Treasury public key. */
    @JvmField val TREASURY_KEY: ByteArray = Base58.decode("8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur")
    /** Preset donation amounts in SOL. */
    @JvmField val DONATION_SOL = listOf(0.2, 0.5, 1.0, 5.0)

    // ---- Lamport formatting (fixed point) ----------------

    fun sol(l: Long): String {
        // For example, 1_500_000_000 formats as "1.500000000", which trims to "1.5"; 0 gives "0."
        // and then "0".
        val wholePart = l / 1_000_000_000L
        val frac = l % 1_000_000_000L
        val s = String.format(Locale.US, "%d.%09d", wholePart, frac).trimEnd('0').trimEnd('.')
        return if (s.isEmpty()) "0" else s
    }

    /** Same formatting for BigInteger amounts. */
    fun sol(l: BigInteger): String {
        val v = BigDecimal(l, 9)
        // A zero at scale 9 would print as "0.000000000", so zero is printed at scale 0 instead.
        val plain = (if (v.signum() == 0) BigDecimal(l, 0) else v.stripTrailingZeros())
        return plain.toPlainString()
    }
}
