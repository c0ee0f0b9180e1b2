/*
 * Drives the Contacts screen through MainActivity. One test searches, filters by tag and sorts
 * seeded contacts, then adds a contact with a colour and a photo, removes the photo and deletes
 * the contact. The other brings contacts in from CSV, XLSX and the send history, and exports them
 * as CSV. Document pickers and savers are answered by replying to the activity's last
 * started-for-result intent with a content URI that the shadow content resolver serves. start()
 * must run in every test, because tearDown destroys the activity it opened.
 */
package com.garvivo.sender.ui.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garvivo.sender.MainActivity
import com.garvivo.sender.MastrApp
import com.garvivo.sender.core.Base58
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Recipient
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.data.RunStore
import com.garvivo.sender.startMain
import com.garvivo.sender.waitOnMain
import com.garvivo.sender.ui.Screen
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

// A tall window, so every row of the list is composed.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ContactsScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MastrApp>()
    /**
     * Four distinct valid addresses, each 32 repeated bytes encoded in Base58.
     */
    private val a = Base58.encode(ByteArray(32) { 1 })
    private val b = Base58.encode(ByteArray(32) { 2 })
    private val c = Base58.encode(ByteArray(32) { 3 })
    private val d = Base58.encode(ByteArray(32) { 4 })
    private lateinit var main: ActivityController<MainActivity>

    private fun start() {
        Prefs(app).sp.edit().putBoolean("onboarded", true).commit()
        main = startMain(Intent(app, MainActivity::class.java).putExtra("screen", "contacts"))
    }

    @After fun tearDown() { main.pause().stop().destroy() }

    private fun waitFor(condition: () -> Boolean) = rule.waitOnMain(20_000, condition)
    private fun click(text: String) = rule.onNodeWithText(text, ignoreCase = true).performClick()
    /**
     * Vertical position of a text in the root, used to check list order.
     */
    private fun y(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y
    // What the list holds, reloaded from the store after each change.
    private fun stored() = main.get().vm.contacts

    /** The last clickable without text that [which] picks (colour swatches, the remove-photo button). */
    private fun bare(which: (SemanticsNode) -> Boolean) = rule.onAllNodes(hasClickAction() and !hasText("", substring = true)).let {
        // Clicks the last matching node, for example the last colour swatch.
        it[it.fetchSemanticsNodes().indexOfLast(which)].performClick()
    }

    /** Answers the picker or saver the screen just started with [uri]. */
    private fun answer(uri: Uri) {
        // Replies to the request the screen just made, matched by its intent, as if the user had
        // chosen the URI.
        val started = shadowOf(main.get()).nextStartedActivityForResult
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun contactsAreSearchedFilteredSortedAddedWithColourAndPhotoEditedAndDeleted() {
        // Ann is tagged team with no payments, Bo is tagged vip and paid 5 times, and Cy was paid
        // twice.
        ContactStore(app).persist(arrayListOf(
            Contact.new(a, "Ann").apply { tags = listOf("team") },
            Contact.new(b, "Bo").apply { tags = listOf("vip"); paidCount = 5 },
            Contact.new(c, "Cy").apply { paidCount = 2 },
        ))
        start()
        rule.onNodeWithText("Search contacts").performTextInput("ann")
        rule.onNodeWithText("Bo").assertDoesNotExist()
        // Clears the search field, the only node that takes text here.
        rule.onNode(hasSetTextAction()).performTextClearance()
        // Clicking the first node that reads vip filters the list to vip contacts, which hides
        // Ann.
        rule.onAllNodesWithText("vip")[0].performClick()
        rule.onNodeWithText("Ann").assertDoesNotExist()
        click("All")
        click("Most paid")
        // Most paid puts Bo (5) above Cy (2) above Ann (0).
        assertTrue(y("Bo") < y("Cy") && y("Cy") < y("Ann"))

        click("Add contact")
        rule.onNodeWithText("Name").performTextInput("Dee")
        rule.onNodeWithText("Address").performTextInput(d)
        // The tags come out as x and y: the # is dropped, commas and spaces split, and the
        // repeated x is kept once.
        rule.onNodeWithText("Tags").performTextInput("#x, y x")
        // The swatches are the small round ones; the last one is the last colour.
        bare { it.size.width == it.size.height && it.size.width < 30 * app.resources.displayMetrics.density }
        val image = Uri.parse("content://docs/dee.png")
        // A 40 by 30 PNG, served when the photo URI is opened.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.contentResolver).registerInputStreamSupplier(image) { png.toByteArray().inputStream() }
        click("Photo")
        answer(image)
        rule.mainClock.autoAdvance = false
        waitFor { main.get().vm.editingContact?.photo != null }
        rule.mainClock.advanceTimeBy(500)
        // The stored photo file is found from the contact's photo value.
        val photo = ContactStore(app).photoFile(main.get().vm.editingContact!!.photo!!)
        assertTrue(photo.exists())
        // Top edge of the Photo row; the remove button is the bare clickable on that same row.
        val row = rule.onNodeWithText("Photo", ignoreCase = true).fetchSemanticsNode().boundsInRoot.top
        bare { it.boundsInRoot.top == row }
        // Removing the photo deletes its file and clears the contact's photo field.
        waitFor { !photo.exists() && main.get().vm.editingContact?.photo == null }
        rule.mainClock.autoAdvance = true
        click("Save contact")
        waitFor { stored().size == 4 }
        val dee = stored().single { it.address == d }
        // The colour index is the last in ContactStore.COLOURS, from the last swatch clicked.
        assertEquals(listOf("Dee", "x", "y", ContactStore.COLOURS.size - 1), listOf(dee.name) + dee.tags + dee.colour)

        click("Dee")
        click("Delete contact")
        // Deletion asks for confirmation and names the contact.
        rule.onNodeWithText("Delete Dee from your contacts?").assertExists()
        click("Delete")
        waitFor { stored().size == 3 && main.get().vm.stack.last() is Screen.Contacts }
    }

    @Test
    fun contactsComeFromCsvAndXlsxGoOutAsCsvAndComeFromHistory() {
        val now = System.currentTimeMillis()
        // A finished run named Payroll whose only recipient is d; From history later adds d with
        // the tag Payroll.
        RunStore(app).save(Run("0123456789abcdef", now, "Payroll", a, Asset.SOL, listOf(Recipient(0, d, 1_000, false)),
            listOf(Batch(0, listOf(0), 0, 0, BatchStatus.CONFIRMED)), 0, 0, false, RunStatus.DONE, now, "", emptyList()))
        start()
        val files = shadowOf(app.contentResolver)
        val csv = Uri.parse("content://docs/people.csv")
        // Columns are found by their header names; Bo's tags cell is empty.
        files.registerInputStreamSupplier(csv) { "name,address,tags\nAnn,$a,team\nBo,$b,\n".byteInputStream() }
        click("Import")
        answer(csv)
        waitFor { stored().size == 2 && rule.onAllNodesWithText("team").fetchSemanticsNodes().isNotEmpty() }

        val xlsx = Uri.parse("content://docs/people.xlsx")
        // A minimal XLSX: a zip holding only shared strings and one sheet whose cells index into
        // them. The header reads address, name, and the row reads c, Cy.
        val sheet = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                fun put(name: String, xml: String) { zip.putNextEntry(ZipEntry(name)); zip.write(xml.toByteArray()); zip.closeEntry() }
                put("xl/sharedStrings.xml", "<sst><si><t>address</t></si><si><t>name</t></si><si><t>$c</t></si><si><t>Cy</t></si></sst>")
                put("xl/worksheets/sheet1.xml", "<worksheet><sheetData>" +
                    "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>1</v></c></row>" +
                    "<row r=\"2\"><c r=\"A2\" t=\"s\"><v>2</v></c><c r=\"B2\" t=\"s\"><v>3</v></c></row></sheetData></worksheet>")
            }
        }.toByteArray()
        files.registerInputStreamSupplier(xlsx) { sheet.inputStream() }
        click("Import")
        answer(xlsx)
        waitFor { stored().any { it.address == c && it.name == "Cy" } }

        val out = ByteArrayOutputStream()
        val saved = Uri.parse("content://docs/contacts.csv")
        // Whatever is written to this URI ends up in out.
        files.registerOutputStream(saved, out)
        click("Export")
        answer(saved)
        waitFor { out.size() > 0 }
        // Export writes the address bare and the name, notes and tags quoted, one contact per
        // line.
        assertEquals(listOf("address,name,notes,tags", "$a,\"Ann\",\"\",\"team\"", "$b,\"Bo\",\"\",\"\"", "$c,\"Cy\",\"\",\"\""), out.toString().trim().lines())

        click("From history")
        waitFor { stored().any { it.address == d && it.tags == listOf("Payroll") } }
        // Ann, Bo, Cy and d, the recipient taken from history.
        assertEquals(4, stored().size)
    }
}
