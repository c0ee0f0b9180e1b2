/*
 * One input row: its raw text, parsed address and amount, or an error.
 */
package com.garvivo.sender.data

data class ParsedRow(
  val line: Int,
  val rawAddress: String,
  val rawAmount: String,
  val address: String?,
  val amountBase: Long?,
  val error: RowError?,
) {
  /**
   * True only with no error and both parsed values present.
   */
  val ok: Boolean get() = error == null && address != null && amountBase != null
}
