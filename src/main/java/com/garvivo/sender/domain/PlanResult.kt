package com.garvivo.sender.domain

import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.data.Run
import java.math.BigInteger

/** The plan snapshot: warnings, fee/rent estimates, and the balance shortfalls. */
data class PlanResult(
    val run: Run,
    val solBalance: Long,
    val tokenBalance: Long?,            // null is treated as a zero balance
    val requiredSol: BigInteger,
    val networkFeeEstimate: BigInteger,
    val rentTotal: BigInteger,
    val amountOut: BigInteger,
    val warnings: List<String>,
    val freshWallets: Int,
) {
    /**
     * Widened to BigInteger so the Long balance compares with the requirement without overflow.
     */
    val enoughSol: Boolean get() = BigInteger.valueOf(solBalance) >= requiredSol
    /**
     * SOL runs need no token balance, so this is always true for them.
     */
    val enoughToken: Boolean
        get() = run.asset.kind == AssetKind.SOL || BigInteger.valueOf(tokenBalance ?: 0L) >= run.totalAmount
}
