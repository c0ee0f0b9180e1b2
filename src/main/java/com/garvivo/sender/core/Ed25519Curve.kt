package com.garvivo.sender.core

import java.math.BigInteger

/**
 * The Ed25519 curve's base-field constants.
 */
object Ed25519Curve {
    /** The field prime p = 2^255 - 19. */
    val P: BigInteger = BigInteger.TWO.pow(255).subtract(BigInteger.valueOf(19))
    /** The curve constant d = -121665/121666 mod p (from the Edwards form -x² + y² = 1 + d·x²y²). */
    val D: BigInteger = BigInteger.valueOf(-121665)
        .multiply(BigInteger.valueOf(121666).modInverse(P)).mod(P)
    /** √-1 mod p = 2^((p-1)/4). */
    val SQRT_M1: BigInteger = BigInteger.TWO.modPow(P.subtract(BigInteger.ONE).divide(BigInteger.valueOf(4)), P)
    /** (p-5)/8, the RFC-8032 sqrt exponent. */
    val EXP: BigInteger = P.subtract(BigInteger.valueOf(5)).divide(BigInteger.valueOf(8))
}
