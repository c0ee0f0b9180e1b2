/*
 * Drives the Import screen through MainActivity with a Compose clock moved by hand. It covers
 * typed lists parsed with per-row errors, merging and the decimal style, row and bulk edits with
 * undo and CSV export, and a loaded file whose names are saved as contacts. It also covers
 * recipients picked from contacts and choosing the token against a local Solana RPC stub. Every
 * action goes through click and await, which move both the main looper and the Compose clock. The
 * parse waits on the looper, while screen changes run on the Compose clock.
 */
package com.garvivo.sender.ui.screens

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.garvivo.sender.MainActivity
import com.garvivo.sender.startMain
import com.garvivo.sender.core.Base58
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.RowError
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Screen
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.solana.SolanaRpcStub

/** The Import screen driven from MainActivity (opened with the `screen=import` extra). */
@RunWith(RobolectricTestRunner::class)
// Wider than 320dp, a text field in a dialog never lets Compose idle under Robolectric.
@Config(qualifiers = "w320dp-h4000dp")
class ImportScreenTest {
    /**
     * An empty rule: startMain opens the activity, and the rule only finds nodes and moves the
     * clock.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Read on each use, from the activity of the current test.
     */
    private val vm: AppViewModel get() = main.get().vm
    private val a = Base58.encode(ByteArray(32) { 1 })
    private val b = Base58.encode(ByteArray(32) { 2 })

    @Before
    fun manualClock() {
        // The screen's endless animations would keep an auto-advancing clock from ever being idle.
        rule.mainClock.autoAdvance = false
    }

    private fun openImport() {
        main = startMain(Intent(app, MainActivity::class.java).putExtra("screen", "import"))
        frames()
    }

    /**
     * Lets screen changes finish: a tap mid-slide would land on what moves under it. State written by
     * coroutines is announced first: Compose's own announcer runs only in the JVM's first test.
     */
    private fun frames() {
        Snapshot.sendApplyNotifications()
        rule.mainClock.advanceTimeBy(500)
    }

    /** Waits for [done], moving both clocks on: the parse first waits 180 ms on the main looper. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // 50 ms per pass, so the 180 ms parse wait runs out within four passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            frames()
        }
        // One more round of frames lets the screen show what the finished work changed.
        frames()
    }

    private fun click(text: String) {
        // Waits for the text first, since it may appear only after a parse or a screen change.
        await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(text).performClick()
        frames()
    }

    /** Answers the document picker or saver the screen just started with [uri]. */
    private fun answer(uri: Uri) {
        val started = shadowOf(main.get()).nextStartedActivityForResult
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun type(text: String) {
        openImport()
        // Switches to the text field, types the list, then goes back to the table of parsed rows.
        click("Text")
        rule.onNodeWithText("One recipient per line", substring = true).performTextInput(text)
        frames()
        click("Table")
        await { !vm.parsing && vm.rows.isNotEmpty() }
    }

    @Test
    fun typedListIsParsedLiveWithEachErrorOnItsRow() {
        val c = Base58.encode(ByteArray(32) { 3 })
        val d = Base58.encode(ByteArray(32) { 4 })
        // One line per error: nope is not an address, abc is not an amount, and 1,50 is ambiguous.
        // 0 is not positive, 0.0000000001 has ten decimals against SOL's nine, a,2 repeats a, and
        // the last line has no amount.
        type("address,amount\n$a,1.5\nnope,2\n$b,abc\n$c,1,50\n$d,0\n$b,0.0000000001\n$a,2\n$c")
        // the header line is skipped; every other line is a row
        assertEquals((2..9).toList(), vm.rows.map { it.line })
        for (error in listOf(
            "Not a valid Solana address", "Invalid amount", "Ambiguous amount: check the decimal separator",
            "Amount must be greater than 0", "Too many decimals for this token", "Duplicate address", "No amount",
        )) rule.onNodeWithText(error).assertExists()
        // merging adds the duplicate's amount to the first row of that address
        rule.onNode(isToggleable()).performClick()
        frames()
        await { !vm.parsing && vm.rows.none { it.error == RowError.DUPLICATE } }
        // a's 1.5 plus its duplicate 2 gives 3.5 SOL, which is 3,500,000,000 base units.
        assertEquals(3_500_000_000L, vm.rows[0].amountBase)
        // the comma style reads "1,50" as 1.5
        click("1,5")
        // Index 3 is still c's row, because the merged duplicate came after it; 1,50 now reads as
        // 1.5, which is 1,500,000,000 units.
        await { !vm.parsing && vm.rows[3].error == null }
        assertEquals(1_500_000_000L, vm.rows[3].amountBase)
    }

    @Test
    fun listIsEditedRowByRowAndAsAWholeThenExported() {
        type("$a,1\nnope,3\n$b,2\n$a,4")
        // a whole amount stays plain: "10", not "1E+1"
        rule.onNode(hasSetTextAction() and hasText("1")).performTextReplacement("10")
        frames()
        // Clicking the list name moves focus off the edited amount; the wait then checks that the
        // new amount reached the text.
        click("List name")
        await { !vm.parsing && vm.inputText.startsWith("$a,10\n") }
        click("SORT BY AMOUNT")
        // From highest down: a's 10 comes first, then a's 4, ahead of b's 2.
        await { !vm.parsing && vm.rows.first().amountBase == 10_000_000_000L && vm.rows[1].rawAmount == "4" }
        click("REMOVE DUPLICATES")
        // Removing duplicates drops a's second line, leaving a, b and nope.
        await { !vm.parsing && vm.rows.size == 3 }
        click("REMOVE ERRORS")
        await { !vm.parsing && vm.rows.size == 2 }
        click("UNDO")
        await { !vm.parsing && vm.rows.size == 3 }
        // a row's menu removes just that row
        click(b.take(6) + "\u2026" + b.takeLast(6))
        click("REMOVE")
        await { !vm.parsing && vm.rows.size == 2 }
        assertEquals("$a,10\nnope", vm.inputText.trim())
        val out = ByteArrayOutputStream()
        val file = Uri.parse("content://docs/list.csv")
        shadowOf(app.contentResolver).registerOutputStream(file, out)
        click("EXPORT CSV")
        answer(file)
        // The export adds a header and a quoted name column; nope's amount and name are empty.
        assertEquals("address,amount,name\n$a,10,\"\"\nnope,,\"\"\n", out.toString())
        // the bad address is mended in its row's dialog
        click("nope")
        click("EDIT ADDRESS")
        rule.onNode(hasSetTextAction() and hasText("nope")).performTextReplacement(b)
        click("OK")
        // b takes nope's place and still has no amount.
        await { !vm.parsing && vm.inputText == "$a,10\n$b\n" }
        // the bulk split shares a total equally among the rows
        click("SPLIT TOTAL")
        rule.onNodeWithText("Total").performTextInput("3")
        click("OK")
        // A total of 3 shared equally by two rows gives 1.5 each.
        await { !vm.parsing && vm.inputText == "$a,1.5\n$b,1.5\n" }
    }

    @Test
    fun fileIsLoadedAndItsNamesAreSavedAsContacts() {
        val file = Uri.parse("content://docs/payroll.csv")
        shadowOf(app.contentResolver).registerInputStreamSupplier(file) { "name,address,amount\nAnn,$a,1\nBo,$b,2\n".byteInputStream() }
        openImport()
        click("LOAD FILE")
        answer(file)
        await { !vm.parsing && vm.rows.size == 2 }
        // The list label is the file name without its extension.
        assertEquals("payroll", vm.label)
        click("SAVE")
        // the message comes once the contacts are written
        await { vm.toast == "2 contacts saved" }
        rule.onNodeWithText("2 contacts saved").assertExists()
        assertEquals(setOf("Ann", "Bo"), ContactStore(app).all().map { it.name }.toSet())
    }

    @Test
    fun contactsArePickedAndAddedOnceEachWithOneAmount() {
        // Both are already contacts, and a is also on the list.
        ContactStore(app).persist(arrayListOf(Contact.new(a, "Ann"), Contact.new(b, "Bo")))
        type("$a,1")
        click("CONTACTS")
        click("All")
        // One amount applies to every picked contact.
        rule.onNodeWithText("Amount").performTextInput("5")
        click("ADD 2 RECIPIENTS")
        // Ann's address is already on the list, so only Bo's line is added
        await { !vm.parsing && vm.rows.size == 2 }
        assertEquals("$a,1\n$b,5", vm.inputText)
    }

    @Test
    fun assetIsAHeldTokenATypedMintSolOrMastr() {
        val owner = Base58.encode(ByteArray(32) { 5 })
        val usdc = Base58.encode(ByteArray(32) { 6 })
        val bonk = Base58.encode(ByteArray(32) { 7 })
        // Only USDC lists the owner as a holder, with 2,500,000 units, which is 2.5 at six
        // decimals.
        val node = SolanaRpcStub(mints = listOf(
            SolanaRpcStub.Mint(usdc, 6, name = "USD Coin", symbol = "USDC", holders = mapOf(owner to 2_500_000)),
            SolanaRpcStub.Mint(bonk, 5, name = "Bonk", symbol = "BONK"),
            SolanaRpcStub.Mint("96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq", 6, name = "MASTR", symbol = "MASTR"),
        )).start()
        // Kept so that finally can restore the default socket factory.
        val trusted = HttpsURLConnection.getDefaultSSLSocketFactory()
        // The stub's socket factory becomes the default, so the app's HTTPS calls reach the stub.
        HttpsURLConnection.setDefaultSSLSocketFactory(node.socketFactory)
        try {
            // The RPC URL and the connected wallet are set in preferences before the screen opens.
            Prefs(app).rpcUrl = node.url
            Prefs(app).sp.edit().putString("wallet", owner).commit()
            openImport()
            // the held token, with the name and symbol from its metadata
            click("CHANGE")
            // Holdings fill in once the stub has answered for the owner's tokens.
            await { vm.holdings.isNotEmpty() }
            rule.onNodeWithText("USD Coin", substring = true).assertExists()
            // Picking the held token returns to Import with USDC's symbol and six decimals.
            click("USDC")
            await { vm.stack.last() == Screen.Import.INSTANCE }
            assertEquals(listOf("USDC", 6), listOf(vm.asset.symbol, vm.asset.decimals))
            // a typed mint
            click("CHANGE")
            rule.onNodeWithText("Token mint address").performTextInput(bonk)
            // The typed mint is looked up on the stub, which gives Bonk's symbol.
            click("LOOK UP TOKEN")
            await { vm.stack.last() == Screen.Import.INSTANCE }
            assertEquals(listOf("BONK", bonk), listOf(vm.asset.symbol, vm.asset.mint))
            // back to SOL
            click("CHANGE")
            click("Native Solana")
            await { vm.stack.last() == Screen.Import.INSTANCE }
            assertEquals(Asset.SOL, vm.asset)
            // the MASTR shortcut (Ecosystem's "Send MASTR") opens Import with that token
            vm.sendMastr()
            await { vm.asset.symbol == "MASTR" }
            assertEquals(Screen.Import.INSTANCE, vm.stack.last())
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted)
            node.stop()
        }
    }
}
