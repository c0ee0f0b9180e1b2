package com.garvivo.sender.data

import java.math.BigDecimal
import java.math.BigInteger
import org.json.JSONObject

data class Asset(
    val kind: AssetKind,
    val mint: String?,
    val tokenProgram: String?,
    val decimals: Int,
    val symbol: String?,
    val name: String?,
    /** No price source fills this yet; holdings sort by it and treat null as 0. */
    val usdPrice: Double? = null,
) {
    companion object {
        /**
         * Exposes SOL to Java as a static field.
         */
        @JvmField
        val SOL = Asset(AssetKind.SOL, null, null, 9, "SOL", "Solana")

        /** Reads what toJson wrote; a null value was dropped there, so a missing key reads as null. */
        fun fromJson(o: JSONObject): Asset = Asset(
            AssetKind.valueOf(o.getString("kind")),
            o.optString("mint", null), o.optString("tokenProgram", null),
            o.getInt("decimals"), o.optString("symbol", null), o.optString("name", null),
        )
    }

    /** Amount in raw base units -> a human decimal string (no scientific notation). */
    fun formatAmount(raw: Long): String = formatAmount(raw.toBigInteger())

    fun formatAmount(raw: BigInteger): String {
        // Zero is rebuilt at scale 0 so it prints "0", not "0.000000000". For example, raw
        // 1500000000 with 9 decimals gives "1.5".
        val bd = BigDecimal(raw, decimals).let { if (it.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else it.stripTrailingZeros() }
        return bd.toPlainString()
    }

    /**
     * Falls back from symbol to name to a shortened mint (first 4 + "…" + last 4), then "SOL". It
     * is recomputed on each read.
     */
    val label: String get() = symbol ?: name ?: mint?.let { it.take(4) + "…" + it.takeLast(4) } ?: "SOL"

    fun toJson(): JSONObject = JSONObject()
        .put("kind", kind.name)
        .put("mint", mint).put("tokenProgram", tokenProgram)
        .put("decimals", decimals).put("symbol", symbol).put("name", name)
}
