package com.garvivo.sender.data

import android.app.Application
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import java.text.DateFormat
import java.util.Date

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

  /**
   * The run's receipt as an A4 PDF: summary, one line per recipient (with the contact name from
   * [names], keyed by address), then each batch's status and signature.
   */
  fun write(
    app: Application, run: Run, names: Map<String, String>, labels: Labels,
    statusText: (BatchStatus) -> String, runStatus: String, out: OutputStream,
  ) {
    val doc = PdfDocument()
    val paint = Paint().apply { typeface = Typeface.MONOSPACE; isAntiAlias = true }
    var page: PdfDocument.Page? = null
    var y = 0f
    fun finish(p: PdfDocument.Page) {
      paint.textSize = 7f; paint.isFakeBoldText = false
      p.canvas.drawText(labels.footer, 40f, 812f, paint)
      val number = "${labels.page} ${p.info.pageNumber}"
      p.canvas.drawText(number, 555f - paint.measureText(number), 812f, paint)
      doc.finishPage(p)
    }
    // Cells at their x; a negative x right-aligns the cell at -x.
    fun line(size: Float, bold: Boolean, vararg cells: Pair<Float, String>) {
      if (page == null || y > 780f) {
        page?.let(::finish)
        page = doc.startPage(PdfDocument.PageInfo.Builder(595, 842, (page?.info?.pageNumber ?: 0) + 1).create())
        y = 50f
      }
      paint.textSize = size; paint.isFakeBoldText = bold
      for ((x, text) in cells) page!!.canvas.drawText(text, if (x < 0) -x - paint.measureText(text) else x, y, paint)
      y += size + 5f
    }
    val date = DateFormat.getDateTimeInstance().format(Date(run.finishedAt ?: run.createdAt))
    val fee = run.batches.filter { it.status == BatchStatus.CONFIRMED }.sumOf { it.feeLamports }
    line(16f, true, 40f to labels.title)
    for ((label, value) in listOf(
      labels.run to run.label.ifBlank { run.id }, labels.date to date, labels.wallet to run.sender,
      labels.asset to (run.asset.label + (run.asset.mint?.let { " ($it)" } ?: "")),
      labels.recipients to run.recipients.size.toString(),
      labels.paid to "${run.asset.formatAmount(run.paidAmount)} ${run.asset.label}",
      labels.packets to "${run.confirmedBatches} / ${run.batches.size}",
      labels.fee to "${FeeConfig.sol(fee)} SOL", labels.status to runStatus,
    )) line(9f, false, 40f to label, 150f to value)
    if (run.notes.isNotBlank()) {
      line(9f, true, 40f to labels.notes)
      for (text in run.notes.lines()) for (part in text.chunked(90).ifEmpty { listOf("") }) line(9f, false, 40f to part)
    }
    y += 10f
    line(9f, true, 40f to labels.name, 160f to labels.address, -555f to labels.amount)
    for (r in run.recipients) {
      line(8f, false, 40f to names[r.address].orEmpty().take(20), 160f to r.address, -555f to run.asset.formatAmount(r.amount))
    }
    y += 10f
    line(9f, true, 40f to labels.signatures)
    for (b in run.batches) line(7f, false, 40f to "#${b.index + 1} ${statusText(b.status)}", 150f to (b.signature ?: "-"))
    page?.let(::finish)
    doc.writeTo(out)
    doc.close()
  }
}
