package com.garvivo.sender.ui

import com.garvivo.sender.data.DecimalStyle
import com.garvivo.sender.data.ParsedRow
import kotlin.jvm.internal.Ref

/** Amount text of an equal split for a row: [amount] units, plus one more while [counter] is positive. */
internal class EqualSplitText (
    private val counter: Ref.LongRef,
    private val model: AppViewModel,
    private val amount: Long,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): String {
        // Rows without an address keep their raw text and never use up the counter.
        if ((p1 as ParsedRow).address == null) return p1.rawAmount
        // Hand out one extra unit per row while the counter stays positive.
        val bump = if (counter.element > 0) {
            counter.element -= 1
            1L
        } else 0L
        return model.asset.formatAmount(amount + bump).let { if (model.prefs.decimalStyle == DecimalStyle.COMMA) it.replace('.', ',') else it }
    }

}
