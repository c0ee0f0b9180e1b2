/*
 * Runs Onboarding, Home, Settings, Donate, FAQ, Ecosystem and backup through MainActivity under
 * Robolectric. It uses a SolanaRpcStub node that also knows one token mint. setUp points HTTPS,
 * the mwa.stub.rpc property and the saved RPC URL at that node and marks onboarding done in
 * English, but does not start the activity. Each test can therefore seed stores and prefs before
 * calling start. Waits go through waitOnMain with a 20 s limit, and most texts come from string
 * resources so the checks follow the app's wording. tearDown destroys the activity and restores
 * the process-wide settings.
 */
package com.garvivo.sender.ui.screens

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.garvivo.sender.MainActivity
import com.garvivo.sender.R
import com.garvivo.sender.startMain
import com.garvivo.sender.waitOnMain
import com.garvivo.sender.core.Base58
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Recipient
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.data.RunStore
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Screen
import com.garvivo.sender.ui.writeBackup
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.solana.SolanaRpcStub

/** Onboarding, Home, Settings, Donate, FAQ and Ecosystem, driven from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SettingsHomeScreensTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var app: android.app.Application
    private lateinit var prefs: Prefs
    /**
     * Shared by the node's mint list and by the checks on the explorer link, the clipboard and the
     * chosen asset.
     */
    private val mastr = "96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq"
    private val node = SolanaRpcStub(mints = listOf(SolanaRpcStub.Mint(mastr, 6, name = "MASTR", symbol = "MASTR"))).start()
    private val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
    /**
     * Null until start, so tearDown only tears down an activity that was actually launched.
     */
    private var main: ActivityController<MainActivity>? = null

    @Before fun setUp() {
        app = RuntimeEnvironment.getApplication()
        prefs = Prefs(app)
        HttpsURLConnection.setDefaultSSLSocketFactory(node.socketFactory)
        System.setProperty("mwa.stub.rpc", node.url)
        prefs.rpcUrl = node.url
        // Fixing English makes literal texts such as "Confirm" and "Deutsch" match.
        prefs.sp.edit().putBoolean("onboarded", true).putString("lang", "en").apply()
    }

    @After fun tearDown() {
        // A left-over activity would keep its composition running into the next test.
        main?.pause()?.stop()?.destroy()
        HttpsURLConnection.setDefaultSSLSocketFactory(factory)
        System.clearProperty("mwa.stub.rpc")
        node.stop()
    }

    /**
     * Keeps the controller so tearDown can pause, stop and destroy the same activity.
     */
    private fun start(): MainActivity = startMain().also { main = it }.get()
    private fun activity(): MainActivity = main!!.get()

    private val vm: AppViewModel get() = activity().vm
    /**
     * Formats a string resource with its arguments, e.g. don_send with "0.2".
     */
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)
    /**
     * Scrolls to the single node that matches before returning it, so items below the fold can be
     * clicked; no match or several matches fail here.
     */
    private fun node(text: String): SemanticsNodeInteraction = rule.onNodeWithText(text, ignoreCase = true).performScrollTo()
    private fun click(text: String) { node(text).performClick() }
    private fun waitFor(what: () -> Boolean) = rule.waitOnMain(20_000, what)
    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Calls vm.go on the UI thread instead of the test thread.
     */
    private fun go(screen: Screen) = rule.runOnUiThread { vm.go(screen) }

    /** Connects the stand-in wallet from Home's wallet card and funds it. */
    private fun connect(lamports: Long): String {
        click(s(R.string.home_connect))
        waitFor { vm.walletAddress != null }
        node.fund(vm.walletAddress!!, lamports)
        return vm.walletAddress!!
    }

    /** Waits out the snackbar, which would take the next tap on a button under it. */
    private fun snackbarGone() = waitFor { vm.toast == null }.also { rule.waitForIdle() }
    /**
     * Only text fields inside a dialog, so the screen's fields behind it are not counted: index 0
     * is the password and 1 its repeat.
     */
    private fun dialogFields() = rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))

    /** Answers the document picker the screen opened with [uri]. */
    private fun pick(uri: Uri) {
        // Idles first so that the picker launched by the preceding click has been recorded.
        rule.waitForIdle()
        val shadow = shadowOf(activity())
        val request = shadow.nextStartedActivityForResult
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test fun onboardingPicksALanguageAndFinishesToHome() {
        // Removing both keys brings up onboarding with no language chosen.
        prefs.sp.edit().remove("onboarded").remove("lang").apply()
        start()
        click("Deutsch")
        // Choosing Deutsch changes the model's language at once, before Los geht's is pressed.
        assertEquals("de", vm.language)
        click("Los geht's")
        waitForText("Wallet verbinden")
        assertTrue(prefs.sp.getBoolean("onboarded", false))
        assertEquals("de", prefs.sp.getString("lang", null))
    }

    @Test fun walletCardConnectsShowsBalanceAndDisconnects() {
        start()
        val address = connect(2_500_000_000)
        rule.runOnUiThread { vm.refreshBalance() }
        waitForText("2.5 SOL")
        rule.onNodeWithText(address.take(6), substring = true).performScrollTo()
        click(s(R.string.home_disconnect))
        waitForText(s(R.string.home_connect))
        assertEquals(null, vm.walletAddress)
    }

    @Test fun homeDashboardShowsCountsDueCampaignNoticeAndOpensARecentRun() {
        // An address made of 32 bytes that all equal 3.
        val a = Base58.encode(ByteArray(32) { 3 })
        val now = System.currentTimeMillis()
        // A finished SOL run with one confirmed batch, dated now.
        val done = Run("0123456789abcdef", now, "Payroll", a, Asset.SOL, listOf(Recipient(0, a, 1_000_000_000, false)),
            listOf(Batch(0, listOf(0), 0, 0, BatchStatus.CONFIRMED)), 0, 0, false, RunStatus.DONE, now, "", emptyList())
        // A copy with another id, still RUNNING, whose batch keeps Batch's default status, so Home
        // has a run to resume.
        val open = done.copy(id = "fedcba9876543210", label = "Open run", status = RunStatus.RUNNING,
            batches = listOf(Batch(0, listOf(0), 0, 0)))
        RunStore(app).apply { save(done); save(open) }
        // Scheduled a minute in the past, so it is due when Home opens.
        CampaignStore(app).save(Campaign.new("Monthly", Asset.SOL, "$a,1").also { it.scheduledAt = now - 60_000 })
        ContactStore(app).persist(arrayListOf(Contact.new(a, "Ann")))
        start()
        waitForText(s(R.string.home_due_title))
        node(s(R.string.home_resume))
        node(s(R.string.home_stats_month))
        rule.onNodeWithText(s(R.string.home_tile_hist)).performScrollTo()
        // Some node reads exactly "2", the count expected from the two saved runs.
        assertTrue(rule.onAllNodes(hasText("2")).fetchSemanticsNodes().isNotEmpty())
        // Clicking the finished run opens its report and makes it the active run.
        click("Payroll")
        waitFor { vm.stack.last() is Screen.Report }
        assertEquals("0123456789abcdef", vm.activeRun?.id)
    }

    @Test fun donatePresetSendsToTheTreasuryAndShowsTheConfirmation() {
        start()
        connect(1_000_000_000)
        go(Screen.Donate.INSTANCE)
        click(s(R.string.don_send, "0.2"))
        // Waits on the model first: the button's spinner runs until the donation is confirmed.
        waitFor { !vm.donating && vm.donationSig != null }
        node(s(R.string.rep_open_explorer))
        // The treasury's balance is 200_000_000 lamports, the 0.2 SOL preset.
        assertEquals(200_000_000L, node.balance(Base58.encode(FeeConfig.TREASURY_KEY)))
    }

    @Test fun faqExpandsAndCollapses() {
        start()
        go(Screen.Faq.INSTANCE)
        // The answer text under the send_resume question, shown only while that question is
        // expanded.
        val answer = s(R.string.send_no_double)
        click(s(R.string.send_resume))
        waitForText(answer)
        click(s(R.string.send_resume))
        // onAllNodesWithText finds none once the answer has collapsed.
        waitFor { rule.onAllNodesWithText(answer).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun ecosystemLinkOpensMintIsCopiedAndSendMastrStartsAnImport() {
        start()
        go(Screen.Ecosystem.INSTANCE)
        // The MASTR logo is found by its content description.
        rule.onNodeWithContentDescription("MASTR").performScrollTo().performClick()
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://solscan.io/account/$mastr", view.dataString)
        click(s(R.string.eco_copy_mint))
        assertEquals(mastr, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        // The copy's snackbar has to clear before the next tap.
        snackbarGone()
        click(s(R.string.eco_send_mastr))
        waitFor { vm.stack.last() is Screen.Import }
        // Import opens with the asset set to the MASTR mint.
        assertEquals(mastr, vm.asset.mint)
    }

    @Test fun settingsSaveRebuildsTheRpcClientAndRefusesAnInvalidUrl() {
        start()
        go(Screen.Settings.INSTANCE)
        // In the order this test uses them: field 0 is the RPC URL, 1 the Helius key and 2 the
        // priority fee.
        val fields = rule.onAllNodes(hasSetTextAction())
        // An http URL is refused, and both the saved and the live endpoint fall back to
        // mainnet-beta.
        fields[0].performTextReplacement("http://127.0.0.1:1/")
        click(s(R.string.set_save))
        // The endpoint leaves node.url once saving takes effect, so waiting on that change is
        // enough.
        waitFor { vm.rpc.endpoint != node.url }
        assertEquals("https://api.mainnet-beta.solana.com", prefs.rpcUrl)
        assertEquals("https://api.mainnet-beta.solana.com", vm.rpc.endpoint)
        snackbarGone()

        fields[0].performScrollTo().performTextReplacement(node.url)
        fields[2].performScrollTo().performTextReplacement("5000")
        // The second toggle turns on walletSends, as the assertion below shows.
        rule.onAllNodes(isToggleable())[1].performScrollTo().performClick()
        click("SolanaFM")
        click(s(R.string.set_save))
        waitFor { vm.rpc.endpoint == node.url }
        assertEquals(node.url, prefs.rpcUrl)
        assertEquals(5000L, prefs.priorityMicroLamports)
        assertTrue(prefs.walletSends)
        assertEquals("solanafm", prefs.explorer)
    }

    @Test fun heliusKeyFieldSetsTheHeliusEndpoint() {
        start()
        go(Screen.Settings.INSTANCE)
        // Typed as "api-key=...", the key ends up in the query of the Helius mainnet URL.
        rule.onAllNodes(hasSetTextAction())[1].performScrollTo().performTextInput("api-key=abcd1234ef")
        click(s(R.string.set_save))
        waitFor { prefs.rpcUrl.startsWith("https://mainnet.helius-rpc.com") }
        assertEquals("https://mainnet.helius-rpc.com/?api-key=abcd1234ef", vm.rpc.endpoint)
    }

    @Test fun languageDecimalStyleAndOnboardingAgain() {
        start()
        go(Screen.Settings.INSTANCE)
        // DE switches the language at once, and the Save label turns German.
        click("DE")
        waitForText("Einstellungen speichern")
        assertEquals("de", prefs.sp.getString("lang", null))
        // A dialog, in a window of its own, reads the chosen language too.
        click("Backup erstellen")
        pick(Uri.parse("content://documents/settings.msb"))
        waitForText("Passwort wiederholen")
        // Abbrechen closes the dialog without writing anything.
        rule.onNodeWithText("Abbrechen").performClick()
        // Choosing "1,5" stores the COMMA decimal style.
        click("1,5")
        assertEquals("COMMA", prefs.sp.getString("decStyle", null))
        click("Einführung noch einmal zeigen")
        waitForText("Los geht's")
        assertFalse(prefs.sp.getBoolean("onboarded", true))
    }

    @Test fun backupWritesAFileAndRestoresIt_refusingAWrongPassword() {
        // The value the backup must bring back.
        prefs.sp.edit().putLong("priority", 1234).apply()
        // The document the pickers answer with; a file Uri fails under Robolectric on Java 17 (its descriptor close).
        val uri = Uri.parse("content://documents/settings.msb")
        val file = ByteArrayOutputStream()
        shadowOf(app.contentResolver).apply {
            registerOutputStream(uri, file)
            // Every read gets a fresh stream over whatever has been written so far, so Restore
            // reads the backup that this test wrote.
            registerInputStreamSupplier(uri) { ByteArrayInputStream(file.toByteArray()) }
        }
        start()
        go(Screen.Settings.INSTANCE)
        click(s(R.string.bak_create))
        pick(uri)
        // The same password twice, in the password field and its repeat.
        dialogFields()[0].performTextInput("password1")
        dialogFields()[1].performTextInput("password1")
        rule.onNodeWithText("Confirm").performClick()
        waitFor { vm.toast == s(R.string.bak_done) }
        assertTrue(file.size() > 0)
        snackbarGone()
        // A picked place that gives no stream holds no backup, and is reported so.
        var written: Boolean? = null
        // writeBackup is called directly with an opener that returns null, and its callback
        // receives false.
        runBlocking { writeBackup(vm, { written = it }, { null }, "password1") }
        assertEquals(false, written)

        // Changed after the backup, so a successful restore shows up as the value returning to
        // 1234.
        prefs.sp.edit().putLong("priority", 999).apply()
        click(s(R.string.bak_restore))
        pick(uri)
        // With a wrong password the toast says so, and 999 stays.
        dialogFields()[0].performTextInput("password2")
        rule.onNodeWithText("Confirm").performClick()
        waitFor { vm.toast == s(R.string.bak_wrong) }
        assertEquals(999L, prefs.priorityMicroLamports)
        snackbarGone()
        click(s(R.string.bak_restore))
        pick(uri)
        // performTextReplacement sets the field to password1 whatever it held before.
        dialogFields()[0].performTextReplacement("password1")
        rule.onNodeWithText("Confirm").performClick()
        waitFor { prefs.priorityMicroLamports == 1234L }
    }
}
