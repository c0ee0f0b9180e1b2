package com.garvivo.sender.ui.screens

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
import java.io.File
import javax.net.ssl.HttpsURLConnection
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
    private val mastr = "96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq"
    private val node = SolanaRpcStub(mints = listOf(SolanaRpcStub.Mint(mastr, 6, name = "MASTR", symbol = "MASTR"))).start()
    private val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private var main: ActivityController<MainActivity>? = null

    @Before fun setUp() {
        app = RuntimeEnvironment.getApplication()
        prefs = Prefs(app)
        HttpsURLConnection.setDefaultSSLSocketFactory(node.socketFactory)
        System.setProperty("mwa.stub.rpc", node.url)
        prefs.rpcUrl = node.url
        prefs.sp.edit().putBoolean("onboarded", true).putString("lang", "en").apply()
    }

    @After fun tearDown() {
        // A left-over activity would keep its composition running into the next test.
        main?.pause()?.stop()?.destroy()
        HttpsURLConnection.setDefaultSSLSocketFactory(factory)
        System.clearProperty("mwa.stub.rpc")
        node.stop()
    }

    private fun start(): MainActivity = startMain().also { main = it }.get()
    private fun activity(): MainActivity = main!!.get()

    private val vm: AppViewModel get() = activity().vm
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun node(text: String): SemanticsNodeInteraction = Snapshot.sendApplyNotifications().let { rule.onNodeWithText(text, ignoreCase = true).performScrollTo() }
    private fun click(text: String) { node(text).performClick() }
    // Compose's global snapshot manager is started once per JVM, on the first test's main looper: later tests send the
    // apply notifications of state written outside a composition (by coroutines) themselves.
    private fun waitFor(what: () -> Boolean) = rule.waitOnMain(20_000) { Snapshot.sendApplyNotifications(); what() }
    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }
    private fun go(screen: Screen) = rule.runOnUiThread { vm.go(screen) }

    /** Connects the stand-in wallet from Home's wallet card and funds it. */
    private fun connect(lamports: Long): String {
        click(s(R.string.home_connect))
        waitFor { vm.walletAddress != null }
        node.fund(vm.walletAddress!!, lamports)
        return vm.walletAddress!!
    }

    /** Answers the document picker the screen opened with [uri]. */
    private fun pick(uri: Uri) {
        rule.waitForIdle()
        val shadow = shadowOf(activity())
        val request = shadow.nextStartedActivityForResult
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test fun onboardingPicksALanguageAndFinishesToHome() {
        prefs.sp.edit().remove("onboarded").remove("lang").apply()
        start()
        click("Deutsch")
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
        val a = Base58.encode(ByteArray(32) { 3 })
        val now = System.currentTimeMillis()
        val done = Run("0123456789abcdef", now, "Payroll", a, Asset.SOL, listOf(Recipient(0, a, 1_000_000_000, false)),
            listOf(Batch(0, listOf(0), 0, 0, BatchStatus.CONFIRMED)), 0, 0, false, RunStatus.DONE, now, "", emptyList())
        val open = done.copy(id = "fedcba9876543210", label = "Open run", status = RunStatus.RUNNING,
            batches = listOf(Batch(0, listOf(0), 0, 0)))
        RunStore(app).apply { save(done); save(open) }
        CampaignStore(app).save(Campaign.new("Monthly", Asset.SOL, "$a,1").also { it.scheduledAt = now - 60_000 })
        ContactStore(app).persist(arrayListOf(Contact.new(a, "Ann")))
        start()
        waitForText(s(R.string.home_due_title))
        node(s(R.string.home_resume))
        node(s(R.string.home_stats_month))
        rule.onNodeWithText(s(R.string.home_tile_hist)).performScrollTo()
        assertTrue(rule.onAllNodes(hasText("2")).fetchSemanticsNodes().isNotEmpty())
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
        assertEquals(200_000_000L, node.balance(Base58.encode(FeeConfig.TREASURY_KEY)))
    }

    @Test fun faqExpandsAndCollapses() {
        start()
        go(Screen.Faq.INSTANCE)
        val answer = s(R.string.send_no_double)
        click(s(R.string.send_resume))
        waitForText(answer)
        click(s(R.string.send_resume))
        waitFor { rule.onAllNodesWithText(answer).fetchSemanticsNodes().isEmpty() }
    }
}
