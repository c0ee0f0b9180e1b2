/*
 * Checks Parser.parseAmount under both decimal styles and its error cases, and checks the LINE
 * regex that splits an address from an amount.
 */
package com.garvivo.sender.data

import org.junit.Assert.assertEquals
import org.junit.Test

class ParserTest {
    /**
     * parseAmount returns a pair of base units and an error. The helper returns whichever is
     * non-null, so a test can compare against either a Long or a RowError.
     */
    private fun amount(raw: String, style: DecimalStyle = DecimalStyle.POINT, decimals: Int = 9) =
        Parser.parseAmount(raw, decimals, style).let { it.first ?: it.second }

    @Test
    fun amountsFollowTheDecimalStyle() {
        // At 9 decimals, 1,234.5 becomes 1234.5 × 10^9 = 1_234_500_000_000.
        assertEquals(1_234_500_000_000L, amount("1,234.5"))
        assertEquals(1_234_500_000_000L, amount("1.234,5", DecimalStyle.COMMA))
        assertEquals(500_000_000L, amount(".5"))
        // Under POINT style, one comma followed by two digits is refused as ambiguous rather than
        // read one way.
        assertEquals(RowError.AMBIGUOUS_AMOUNT, amount("1,23"))
        assertEquals(RowError.AMBIGUOUS_AMOUNT, amount("1.2.3"))
        assertEquals(RowError.TOO_MANY_DECIMALS, amount("0.1234567", decimals = 6))
        assertEquals(RowError.ZERO_AMOUNT, amount("0.000"))
        assertEquals(RowError.INVALID_AMOUNT, amount("5."))
        // At 9 decimals this is about 10^20 base units, above Long.MAX_VALUE (about 9.2 × 10^18),
        // and it is reported as INVALID_AMOUNT.
        assertEquals(RowError.INVALID_AMOUNT, amount("99999999999"))
    }

    @Test
    fun lineSplitsAddressFromAmount() {
        // Group 1 is the address and group 2 the amount; the "; " between them belongs to neither
        // group.
        val m = Parser.LINE.find("8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur; 1,5")!!
        assertEquals("8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur", m.groupValues[1])
        assertEquals("1,5", m.groupValues[2])
        // 0 is not in the base58 alphabet
        assertEquals(null, Parser.LINE.find("0sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur 1"))
    }
}
