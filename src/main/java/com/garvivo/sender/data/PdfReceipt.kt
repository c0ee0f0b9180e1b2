package com.garvivo.sender.data

object PdfReceipt {
  /**
   * Caller-supplied text for every receipt label. There are no defaults, so each must be given.
   */
  class Labels(
    val title: String, val run: String, val date: String, val wallet: String, val asset: String,
    val recipients: String, val paid: String, val packets: String, val fee: String, val status: String,
    val notes: String, val signatures: String, val name: String, val address: String, val amount: String,
    val page: String, val footer: String,
  )
}
