/*
 * Tests FileImport on three inputs: a semicolon CSV with a quoted field, pasted text, and a
 * minimal xlsx built in memory from two XML parts. Each check looks at the normalized
 * address,amount text, the address-to-name map, the address column, the row count and the detected
 * format.
 */
package com.garvivo.sender.data

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileImportTest {
    private val a = "8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur"
    private val b = "96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq"

    @Test
    fun csvDelimiterAndColumnsAreFound() {
        // The input has the header Name;Wallet;Betrag, CRLF line endings, decimal commas, a quoted
        // name holding the delimiter, and a row whose address is not valid.
        val csv = "Name;Wallet;Betrag\r\nAnn;$a;1,5\r\n\"Bo; Jr\";$b;2\r\nbad;xyz;3\r\n"
        val r = FileImport.read({ csv.byteInputStream() }, "pay.csv", DecimalStyle.COMMA)!!
        // Amounts stay as written (1,5 stays 1,5), joined to the address with a comma. The invalid
        // row is still kept in the text, but gets no name.
        assertEquals("$a,1,5\n$b,2\nbad,xyz,3", r.text)
        assertEquals(mapOf(a to "Ann", b to "Bo; Jr"), r.names)
        // Address column 1 is 0-based, after Name. rowCount is 2 although the text has three
        // lines, so the invalid row is not counted.
        assertEquals(listOf(1, 2), listOf(r.addressColumn, r.rowCount))
        // pasted: a spreadsheet's tab table is read the same way, other text stays as typed
        assertEquals(mapOf(b to "Bo"), FileImport.fromText("$b\t2\tBo", DecimalStyle.POINT).names)
        // A space-separated line has no table to read, so it comes back unchanged.
        assertEquals("$a 1,5", FileImport.fromText("$a 1,5", DecimalStyle.COMMA).text)
    }

    @Test
    fun xlsxFirstSheetIsRead() {
        val xlsx = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                fun put(name: String, xml: String) { zip.putNextEntry(ZipEntry(name)); zip.write(xml.toByteArray()); zip.closeEntry() }
                // Shared strings: 0 is address, 1 is amount, 2 is a rich-text string whose runs An
                // and n join into Ann, and 3 is address a.
                put("xl/sharedStrings.xml", "<sst><si><t>address</t></si><si><t>amount</t></si><si><r><t>An</t></r><r><t>n</t></r></si><si><t>$a</t></si></sst>")
                // Row 1 has headers in A and C with B empty. Row 2 holds a in A, Ann in B and the
                // float 0.10000000000000001 in C.
                put("xl/worksheets/sheet1.xml", "<worksheet><sheetData>" +
                    "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"C1\" t=\"s\"><v>1</v></c></row>" +
                    "<row r=\"2\"><c r=\"A2\" t=\"s\"><v>3</v></c><c r=\"B2\" t=\"s\"><v>2</v></c><c r=\"C2\"><v>0.10000000000000001</v></c></row>" +
                    "</sheetData></worksheet>")
            }
        }.toByteArray()
        val r = FileImport.read({ xlsx.inputStream() }, "pay.xlsx", DecimalStyle.COMMA)!!
        assertEquals("xlsx", r.format)
        // The float is written as 0,1, in the COMMA style passed to read.
        assertEquals("$a,0,1", r.text)
        // The name comes from column B even though that column has no header.
        assertEquals(mapOf(a to "Ann"), r.names)
    }
}
