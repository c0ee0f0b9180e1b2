/*
 * Immutable record of a mint, its token program, amount, decimals and token account.
 */
package com.garvivo.sender.core

data class TokenHolding(val mint: String, val tokenProgram: String, val amount: Long, val decimals: Int, val tokenAccount: String)
