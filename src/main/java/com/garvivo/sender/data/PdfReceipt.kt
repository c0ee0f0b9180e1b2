package com.garvivo.sender.data

import android.app.Application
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
   * [names], keyed by address), then each batch's status and signature. The file is written
   * directly as PDF 1.4 with the standard Helvetica fonts, so no platform renderer is needed.
   */
  fun write(
    app: Application, run: Run, names: Map<String, String>, labels: Labels,
    statusText: (BatchStatus) -> String, runStatus: String, out: OutputStream,
  ) {
    val pages = ArrayList<StringBuilder>()
    var y = 0f
    // Latin-1 text in a PDF string; other characters become '?'.
    fun esc(s: String) = buildString {
      for (c in s) when {
        c == '\\' || c == '(' || c == ')' -> append('\\').append(c)
        c.code in 32..126 || c.code in 160..255 -> append(c)
        else -> append('?')
      }
    }
    // Helvetica's digits are 0.556 em wide; right-aligned cells are numbers, so that width is used.
    fun text(p: StringBuilder, font: String, size: Float, x: Float, top: Float, s: String) =
      p.append("BT /$font $size Tf $x ${842f - top} Td (${esc(s)}) Tj ET\n")
    // Cells at their x; a negative x right-aligns the cell at -x.
    fun line(size: Float, bold: Boolean, vararg cells: Pair<Float, String>) {
      if (pages.isEmpty() || y > 780f) { pages += StringBuilder(); y = 50f }
      for ((x, s) in cells) text(pages.last(), if (bold) "F2" else "F1", size, if (x < 0) -x - s.length * size * 0.556f else x, y, s)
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
    pages.forEachIndexed { i, p ->
      text(p, "F1", 7f, 40f, 812f, labels.footer)
      val number = "${labels.page} ${i + 1}"
      text(p, "F1", 7f, 555f - number.length * 7f * 0.556f, 812f, number)
    }
    // Objects: 1 catalog, 2 page tree, 3 and 4 the fonts, then a page and its content per page.
    val objects = arrayListOf(
      "<< /Type /Catalog /Pages 2 0 R >>",
      "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${5 + 2 * it} 0 R" }}] /Count ${pages.size} >>",
      "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
      "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>",
    )
    pages.forEachIndexed { i, p ->
      objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents ${6 + 2 * i} 0 R >>"
      objects += "<< /Length ${p.length} >>\nstream\n$p\nendstream"
    }
    val pdf = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = pdf.length
    pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    for (o in offsets) pdf.append(o.toString().padStart(10, '0')).append(" 00000 n \n")
    pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    // One byte per character, so string lengths are byte offsets.
    out.write(pdf.toString().toByteArray(Charsets.ISO_8859_1))
  }
}
