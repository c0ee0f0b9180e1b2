/*
 * Runs the send flow end to end under Robolectric. Each test starts MainActivity against a
 * SolanaRpcStub node; the node's socket factory and URL are put in place before the activity
 * starts and restored afterwards. The Compose clock is moved by hand, so every wait goes through
 * until, which alternately idles the main looper and advances the clock in 50 ms steps until a
 * condition holds. review builds a planned list through Home, Import and Review. failedRun builds
 * on it to leave a run with one failed batch. The tests then check Review's plan errors, stop and
 * resume, unknown batches, the Report's exports and History.
 */
package com.garvivo.sender.ui.screens

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.garvivo.sender.MainActivity
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.startMain
import com.garvivo.sender.ui.Screen
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.solana.Keys
import stubs.solana.SolanaRpcStub

/** Review, Send, Report and History driven from MainActivity, against the stand-in node and wallet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h6000dp")
class SendFlowTest {
    /**
     * An empty rule, because startMain launches the activity in start; the rule only finds and
     * drives the activity's nodes.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Started at construction, so each test instance gets its own node, which stop shuts down.
     */
    private val node = SolanaRpcStub().start()
    /**
     * Read before start replaces it, so stop can put the process-wide default back for later
     * tests.
     */
    private val savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private lateinit var activity: MainActivity
    /**
     * A getter read on every use, so it always goes through the current activity's view model.
     */
    private val vm get() = activity.vm

    @Before
    fun start() {
        // The app's HTTPS connections then go through the node's socket factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(node.socketFactory)
        // Set before the activity starts, so code reading this property sees node.url from its
        // first call.
        System.setProperty("mwa.stub.rpc", node.url)
        Prefs(app).rpcUrl = node.url
        // Marks onboarding as done, so the activity opens on Home, where review clicks Connect
        // wallet.
        Prefs(app).sp.edit().putBoolean("onboarded", true).apply()
        // The screens' endless animations would keep an auto-advancing clock from ever being idle.
        rule.mainClock.autoAdvance = false
        // Started last, after prefs and properties are set, so the first composition reads them.
        activity = startMain().get()
    }

    @After
    fun stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory)
        System.clearProperty("mwa.stub.rpc")
        node.stop()
    }

    /** Runs the main looper, the screen's clock and the IO threads until [done], then lets transitions (300 ms) end. */
    private fun until(done: () -> Boolean) {
        // A 30 s wall-clock limit; once it passes, check throws IllegalStateException("timed
        // out").
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            step()
        }
        // Eight more steps, 400 ms on both clocks, outlast a 300 ms transition that may begin when
        // the condition turns true.
        repeat(8) { step() }
    }
    private fun step() {
        // Runs main-looper tasks due within the next 50 ms and then moves the Compose clock by the
        // same 50 ms, so posted work and frames advance together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        rule.mainClock.advanceTimeBy(50)
    }
    /**
     * fetchSemanticsNodes does not assert, so when nothing matches this returns false instead of
     * failing the test.
     */
    private fun has(m: SemanticsMatcher) = rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches the text anywhere in a node and in any case, so "0.03 SOL" also matches a longer
     * line that contains it.
     */
    private fun text(s: String) = hasText(s, substring = true, ignoreCase = true)
    private fun shown(s: String) = until { has(text(s)) }
    /**
     * Recipient i is a 32-byte key in which every byte is 40+i, encoded with Keys.encode. who(0),
     * who(1) and who(2) differ from each other and repeat exactly, so balances can be checked
     * after sending.
     */
    private fun who(i: Int) = Keys.encode(ByteArray(32) { (40 + i).toByte() })
    /** Clicks the (first) node [label] once it is shown and enabled; the screen is tall enough that no snackbar covers it. */
    private fun click(label: String) {
        // Waits on the same matcher that is then clicked, so a disabled copy of the label, such as
        // Start sending before the plan passes, is never taken.
        until { has(hasText(label, ignoreCase = true) and isEnabled()) }
        rule.onAllNodes(hasText(label, ignoreCase = true) and isEnabled())[0].performClick()
        // Four steps, 200 ms, let the click's effects begin before the caller continues.
        repeat(4) { step() }
    }
    /** Answers the document saver the screen just started with [uri]. */
    private fun answer(uri: Uri) {
        // Takes the intent the activity last started for a result, so it must run after the click
        // that opened the saver.
        val started = shadowOf(activity).nextStartedActivityForResult
        // Delivers RESULT_OK with uri as data, as if the user had chosen that document.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        repeat(4) { step() }
    }

    /** Home's connect, [lamports] on the wallet, [n] recipients of 0.01 SOL pasted into Import as [name], and its Review. */
    private fun review(n: Int, lamports: Long, name: String = "") {
        click("Connect wallet")
        // Connecting finishes asynchronously, so the test waits on the model's address rather than
        // on the screen.
        until { vm.walletAddress != null }
        // Funded only after connecting, because the wallet address exists only then.
        node.fund(vm.walletAddress!!, lamports)
        // Opens Import through the activity's screen extra instead of a click.
        activity.handleIntent(Intent().putExtra("screen", "import"))
        repeat(8) { step() }
        // A name is typed only when one is given; the default empty name leaves the field
        // untouched.
        if (name.isNotEmpty()) rule.onNode(hasSetTextAction() and hasText("List name")).performTextInput(name)
        // The clipboard gets n lines of "address,0.01", one per recipient, for Paste to read.
        activity.getSystemService(ClipboardManager::class.java)!!
            .setPrimaryClip(ClipData.newPlainText("list", (0 until n).joinToString("\n") { "${who(it)},0.01" }))
        click("Paste")
        // Both conditions are needed: parsing has finished and exactly n rows exist, so a
        // half-parsed list never reaches Review.
        until { !vm.parsing && vm.rows.size == n }
        click("Review")
        // planning false means the plan, or its error, is ready on screen.
        until { !vm.planning }
    }

    /** A run whose one batch the node refused (the wallet drained after planning), stopped, then resumed: it ends failed. */
    private fun failedRun(name: String = "") {
        // 1 SOL is enough for the plan to pass its balance check.
        review(3, 1_000_000_000, name)
        val me = vm.walletAddress!!
        // Brings the wallet to 20_000_000 lamports (0.02 SOL) after planning has already passed.
        // That is short of the 0.03 SOL the three transfers need, so the node refuses the batch.
        node.fund(me, 20_000_000 - node.balance(me))
        click("Start sending")
        // Waits until the batch has an error while the run is still going, so Stop interrupts an
        // active run.
        until { vm.running && vm.activeRun!!.batches[0].error != null }
        click("Stop")
        until { !vm.running }
        // Nothing confirmed and the batch still open: the run is planned again, not stopped.
        assertEquals(RunStatus.PLANNED, vm.activeRun!!.status)
        // The blockhash of the refused batch expires, so Resume finds it failed.
        node.advance(300)
        click("Resume")
        shown("1 transactions failed")
        // Refunded so that a later Retry failed has enough to confirm.
        node.fund(me, 1_000_000_000)
    }

    @Test
    fun reviewChecksBalanceSimulatesAndShowsAPlanError() {
        // 50_000_000 lamports is 0.05 SOL against 0.03 + 0.059 = 0.089 SOL needed, which leaves it
        // 0.039 short, the figure checked below.
        review(3, 50_000_000)
        // 0.03 SOL to three new accounts, 0.059 SOL service fee: 0.05 SOL is not enough.
        shown("0.03 SOL")
        shown("0.059 SOL")
        shown("3 recipients have no account")
        shown("Not enough SOL: 0.039")
        // Asserted directly, because click would wait for an enabled button until it timed out.
        rule.onNode(hasText("Start sending", ignoreCase = true)).assertIsNotEnabled()
        click("Simulate")
        until { vm.simResults != null }
        // All three recipients travel in one transaction here, hence "1 of 1".
        shown("1 of 1 transactions would fail")
        // Funded, the plan passes its simulation and can start.
        node.fund(vm.walletAddress!!, 1_000_000_000)
        // Goes back to Import and through Review again, so the plan is recomputed with the new
        // balance.
        activity.onBackPressedDispatcher.onBackPressed()
        click("Review")
        until { !vm.planning }
        assertTrue(!has(text("Not enough SOL")))
        click("Simulate")
        until { vm.simResults != null }
        shown("Simulation passed")
        rule.onNode(hasText("Start sending", ignoreCase = true)).assertIsEnabled()
        // Without the node the plan fails, and Back leaves Review.
        node.stop()
        activity.onBackPressedDispatcher.onBackPressed()
        click("Review")
        until { !vm.planning }
        shown("RPC request failed")
        // Review's own Back button returns the stack to Import.
        click("Back")
        assertEquals(Screen.Import.INSTANCE, vm.stack.last())
    }

    @Test
    fun sendStopsResumesAndRetriesFailed() {
        failedRun()
        click("Retry failed")
        // Retrying confirms the single batch; each recipient then holds 10_000_000 lamports (0.01
        // SOL), so the refused attempt paid nothing.
        shown("1 of 1 confirmed")
        for (i in 0 until 3) assertEquals(10_000_000L, node.balance(who(i)))
    }

    @Test
    fun anUnknownBatchIsReleasedAndSentAgain() {
        review(3, 1_000_000_000)
        // The wallet sends, but is gone when asked: the batch may have left, so it is unknown.
        Prefs(app).sp.edit().putBoolean("walletSends", true).apply()
        // The property stays set only around Start; finally clears it so the later Resume reaches
        // a wallet again.
        System.setProperty("mwa.stub.wallet", "none")
        try {
            click("Start sending")
            shown("Signing was cancelled")
            until { !vm.running }
            // An unknown batch leaves the run PLANNED, not failed.
            assertEquals(RunStatus.PLANNED, vm.activeRun!!.status)
        } finally {
            System.clearProperty("mwa.stub.wallet")
        }
        // Releases the unknown batch, which returns to PENDING before Resume may send it.
        click("Not sent, send again")
        until { vm.activeRun!!.batches[0].status == BatchStatus.PENDING }
        click("Resume")
        until { !vm.running && vm.activeRun!!.confirmedBatches == 1 }
        // who(2) holding exactly 0.01 SOL shows the released batch landed, and landed only once.
        assertEquals(10_000_000L, node.balance(who(2)))
    }

    @Test
    fun reportSavesNotesWritesReceiptAndCsvCopiesSavesContactsAndDeletes() {
        review(3, 1_000_000_000)
        click("Start sending")
        until { !vm.running && vm.activeRun!!.confirmedBatches == 1 }
        // The confirmed signature, checked later in the CSV, on the clipboard and in the explorer
        // link.
        val sig = vm.activeRun!!.batches[0].signature!!
        click("Report")
        shown("1 / 1 DELIVERED")
        // The run's summary: the amount paid and the confirmed recipients.
        shown("0.03 SOL")
        shown("3 / 3")
        // Notes and tags are stored with the run.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("March payroll")
        // "#team, q4" is stored as team and q4: split at the comma, with the hash and spaces
        // dropped.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("#team, q4")
        click("Save notes")
        until { vm.store.list().single().tags == listOf("team", "q4") }
        assertEquals("March payroll", vm.store.list().single().notes)
        // The receipt and the CSV go where the document savers point.
        val pdf = ByteArrayOutputStream()
        val csv = ByteArrayOutputStream()
        // The shadow resolver hands out these in-memory streams for the two Uris, so the app's
        // writes land in pdf and csv.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("content://docs/r.pdf"), pdf)
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("content://docs/r.csv"), csv)
        click("PDF receipt")
        answer(Uri.parse("content://docs/r.pdf"))
        // busy false together with bytes written means the PDF is finished.
        until { !vm.busy && pdf.size() > 0 }
        // ISO_8859_1 maps every byte to one char, so binary PDF content decodes in full before the
        // header check.
        assertTrue(pdf.toString(Charsets.ISO_8859_1).startsWith("%PDF"))
        click("Spreadsheet")
        answer(Uri.parse("content://docs/r.csv"))
        until { csv.size() > 0 }
        // Recipient 1's row: the address, an empty quoted field, 0.01, "SOL", 1, CONFIRMED and the
        // batch signature.
        assertTrue(csv.toString().contains("${who(1)},\"\",0.01,\"SOL\",1,CONFIRMED,$sig"))
        // Copy puts the summary and the signatures on the clipboard.
        click("Copy")
        // The clip text ends with the signature, the last thing Copy writes.
        assertTrue(activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.endsWith(sig))
        // The batch's explorer link opens its transaction.
        click("Explorer")
        // The next activity started carries the signature in its data string.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.contains(sig))
        // The three new addresses become contacts.
        click("Save all")
        // Compared as sets, so the order the contacts are saved in does not matter.
        until { vm.contacts.map { it.address }.toSet() == (0 until 3).map { who(it) }.toSet() }
        // Deleting asks first, then removes the run.
        click("Delete run")
        shown("Transactions on chain are not affected")
        click("Delete")
        // Both must hold: the store is empty and no run stays active.
        until { vm.store.list().isEmpty() && vm.activeRun == null }
    }

    @Test
    fun historyListsSearchesOpensAReportAndRetries() {
        // A named run, so History can show and search for "March payouts".
        failedRun("March payouts")
        // Returns to Home through the model and leaves the active run in place.
        vm.home()
        click("Past runs and receipts")
        shown("1 of 1 runs")
        // "April" matches nothing, so the count drops to 0 of 1.
        rule.onNode(hasSetTextAction()).performTextInput("April")
        shown("0 of 1 runs")
        // Replaces the text rather than appending; the lower-case "march" still finds the run.
        rule.onNode(hasSetTextAction()).performTextReplacement("march")
        shown("1 of 1 runs")
        // A tap on the run opens its report.
        click("March payouts")
        // Nothing confirmed, so 0 of the single batch was delivered.
        shown("0 / 1 DELIVERED")
        activity.onBackPressedDispatcher.onBackPressed()
        // Eight steps let the Back transition finish before History's button is looked up.
        repeat(8) { step() }
        // The run is open with a failed batch, so History offers to retry it: it completes.
        click("Retry failed")
        // Retry from History moves to Send and runs there; the wait holds until that run confirms
        // its one batch.
        until { vm.stack.last() == Screen.Send.INSTANCE && !vm.running && vm.activeRun!!.confirmedBatches == 1 }
        assertEquals(10_000_000L, node.balance(who(0)))
    }
}
