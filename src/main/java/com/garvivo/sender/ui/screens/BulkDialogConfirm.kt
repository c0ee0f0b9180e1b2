/*
 * Carries out the confirm action of the bulk dialogs against the view model, and the kind picks
 * one of four edits that read the dialog's text states at click time. The two split modes parse
 * the total into base units using the asset's decimals and the user's decimal style. On bad input
 * they set a toast and stop; otherwise they compute per-row units that rebuildText writes back
 * formatted. The same-amount and append modes work on the raw text. The dialog is closed after the
 * chosen edit returns, whether or not it changed anything.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState
import com.garvivo.sender.R
import com.garvivo.sender.data.Parser
import com.garvivo.sender.ui.AppViewModel
import java.math.BigInteger

/**
 * The confirm button on the bulk action dialogs. [kind] picks the action: "same" puts one
 * amount on every row, "split" divides a total evenly, "weights" divides a total in
 * proportion to the rows' current amounts, and any other kind appends one address line.
 * The dialog is dismissed afterwards in every case.
 */
class BulkDialogConfirm(
    private val kind: String,
    private val model: AppViewModel,
    private val onDismiss: () -> Unit,
    private val amountText: MutableState<String>,
    private val addressText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            "weights" -> splitWeighted(amountText.value)
            "split" -> splitEqually(amountText.value)
            "same" -> setSameAmount(amountText.value)
            else -> appendLine(addressText.value, amountText.value)
        }
        // This runs even when a helper returned early after setting an error toast, so a failed
        // edit still closes the dialog.
        onDismiss()
    }

    private fun splitWeighted(totalText: String) {
        // If bulkEditAllowed is false the method returns without setting a toast of its own.
        if (!model.bulkEditAllowed()) return
        // A null amount means the text did not parse, and nothing is changed.
        val total = Parser.parseAmount(totalText, model.asset.decimals, model.prefs.decimalStyle).first
        if (total == null) {
            model.toast = model.str(R.string.err_split_amount)
            return
        }
        // Only rows with an address and a positive amount act as weights and get a share.
        val rows = model.rows.filter { it.address != null && (it.amountBase ?: 0L) > 0L }
        if (rows.isEmpty()) {
            model.toast = model.str(R.string.err_split_weights)
            return
        }
        // The sum is kept in BigInteger so that many large amounts cannot overflow a Long.
        var weightSum = BigInteger.ZERO
        for (row in rows) {
            weightSum = weightSum.add(BigInteger.valueOf(row.amountBase!!))
        }
        val totalUnits = BigInteger.valueOf(total)
        val shares = HashMap<Int, Long>()
        var allocated = BigInteger.ZERO
        for (row in rows) {
            // The product total × weight can exceed a Long, so it is formed in BigInteger before
            // the floor division.
            val share = totalUnits.multiply(BigInteger.valueOf(row.amountBase!!)).divide(weightSum)
            // Each share is at most the total because a row's weight never exceeds the weight sum,
            // so toLong cannot overflow here.
            shares[row.line] = share.toLong()
            allocated = allocated.add(share)
        }
        // Units lost to rounding down go out one per row
        var remainder = totalUnits.subtract(allocated).toLong()
        // For example, a total of 10 over weights 1, 1, 1 gives 3, 3, 3 with 1 left, which goes to
        // the first row of the largest weight. The stable sort keeps row order on ties.
        for (row in rows.sortedByDescending { it.amountBase }) {
            // Each floor division loses less than one unit, so the remainder is below the row
            // count and this single pass hands all of it out. For example, a total of 10 over
            // weights 1 and 2 gives shares of 3 and 6 with 1 left over, which ends as 3 and 7.
            if (remainder > 0L) {
                shares[row.line] = shares[row.line]!! + 1L
                remainder += -1L
            }
        }
        // Rows outside the share map, meaning those with no address or no positive amount, map to
        // null.
        model.rebuildText { row -> shares[row.line]?.let { model.formatUnits(it) } }
    }

    private fun splitEqually(totalText: String) {
        if (!model.bulkEditAllowed()) return
        val total = Parser.parseAmount(totalText, model.asset.decimals, model.prefs.decimalStyle).first
        if (total == null) {
            model.toast = model.str(R.string.err_split_amount)
            return
        }
        // Only addressed rows count here, whatever their current amount, unlike the weighted
        // split.
        val count = model.rows.count { it.address != null }
        if (count == 0) {
            model.toast = model.str(R.string.err_split_weights)
            return
        }
        // For example, a total of 10 over 3 rows gives a share of 3 and a remainder of 1, so the
        // first addressed row gets 4.
        val share = total / count
        // For a non-negative total the remainder lies between 0 and count minus 1, and the lambda
        // below captures and decrements it.
        var remainder = total - count * share
        // Rows with an address take one extra unit each until the remainder is used up
        model.rebuildText { row ->
            if (row.address == null) {
                null
            } else {
                var units = share
                if (remainder > 0L) {
                    units += 1L
                    remainder -= 1L
                }
                model.formatUnits(units)
            }
        }
    }

    private fun setSameAmount(amountText: String) {
        // Blank or whitespace-only text leaves the rows untouched.
        val amount = amountText.trim()
        if (amount.isNotEmpty()) {
            // Every row gets the trimmed text as typed. It is not parsed here.
            model.rebuildText { amount }
        }
    }

    private fun appendLine(address: String, amountText: String) {
        var line = address.trim()
        if (line.isNotEmpty()) {
            if (amountText.isNotBlank()) {
                // The amount joins the address after a comma, so the new entry reads
                // address,amount on one line.
                line = line + "," + amountText.trim()
            }
            // Trailing whitespace is trimmed so the new line follows the last entry without blank
            // lines.
            val current = model.inputText.trimEnd()
            model.setInput(if (current.isNotEmpty()) current + "\n" + line else line)
        }
    }
}
