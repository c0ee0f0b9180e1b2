/*
 * Robolectric UI tests of MainActivity, each started through startMain. They cover the first start
 * through the splash into onboarding and then home, the crash screen shown after an uncaught
 * worker exception, intent extras that open screens and saved campaigns, and the FLAG_SECURE
 * window flag. Each test sets prefs before starting the activity, since the view model reads them
 * when it is built. The tests check the navigation stack vm.stack instead of drawn content
 * wherever they can.
 */
package com.garvivo.sender

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.ui.Screen
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // A compose rule must be present: it holds the app's infinite animations, which would otherwise keep the looper busy.
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MastrApp>()

    /**
     * Finds Views whose text matches a string resource, searching from the decor view, and keeps
     * only Buttons. This reaches the crash screen's buttons, which are classic Views rather than
     * Compose nodes.
     */
    private fun buttons(a: MainActivity, text: Int) = ArrayList<View>()
        .also { a.window.decorView.findViewsWithText(it, a.getString(text), View.FIND_VIEWS_WITH_TEXT) }.filterIsInstance<Button>()

    @Test
    fun splashThenOnboardingOnFirstStartThenHome() {
        // With autoAdvance off the compose clock stands still, so the splash stays up until
        // advanceTimeBy moves time forward by 2 s.
        rule.mainClock.autoAdvance = false
        val first = startMain()
        // The stack already holds Onboarding while the splash is still covering it.
        assertEquals(listOf(Screen.Onboarding.INSTANCE), first.get().vm.stack.toList())
        rule.onNodeWithContentDescription("MASTRsender").assertExists()
        rule.mainClock.advanceTimeBy(2_000)
        rule.onNodeWithContentDescription("MASTRsender").assertDoesNotExist()
        // The first activity is torn down before the second start. commit(), unlike apply(),
        // writes onboarded synchronously, so the next view model sees it.
        first.pause().stop().destroy()
        Prefs(app).sp.edit().putBoolean("onboarded", true).commit()
        assertEquals(listOf(Screen.Home.INSTANCE), startMain().get().vm.stack.toList())
    }

    @Test
    fun crashIsWrittenShownCopiedAndContinued() {
        // The exception goes uncaught on a separate thread. join() makes the check below wait
        // until that thread has died and its crash has been written.
        Thread { throw IllegalStateException("boom in a worker") }.apply { start(); join() }
        val log = File(app.filesDir, "last_crash.txt")
        assertTrue(log.readText().contains("boom in a worker"))
        val crashed = startMain().get()
        // single() fails the test if zero or several buttons carry the text.
        buttons(crashed, R.string.crash_copy).single().performClick()
        val clip = crashed.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("IllegalStateException: boom in a worker"))
        buttons(crashed, R.string.crash_continue).single().performClick()
        // Continue deletes the crash log and finishes the crashed activity.
        assertFalse(log.exists())
        assertTrue(crashed.isFinishing)
        // nextStartedActivity is the intent the crash screen launched. Starting it gives a normal
        // start with no crash screen, and onboarding, because onboarded was never set in this
        // test.
        val next = startMain(shadowOf(crashed).nextStartedActivity).get()
        assertTrue(buttons(next, R.string.crash_continue).isEmpty())
        assertEquals(listOf(Screen.Onboarding.INSTANCE), next.vm.stack.toList())
    }

    @Test
    fun intentsOpenScreensAndSavedCampaigns() {
        Prefs(app).sp.edit().putBoolean("onboarded", true).commit()
        val saved = Campaign.new("Payroll", Asset.SOL, "line one").also { CampaignStore(app).save(it) }
        // The screen=contacts extra pushes Contacts on top of Home.
        val activity = startMain(Intent(app, MainActivity::class.java).putExtra("screen", "contacts"))
        val vm = activity.get().vm
        assertEquals(listOf(Screen.Home.INSTANCE, Screen.Contacts.INSTANCE), vm.stack.toList())
        // A later intent replaces the top screen rather than stacking on it: the result is Home,
        // History, not Home, Contacts, History.
        activity.newIntent(Intent().putExtra("screen", "history"))
        assertEquals(listOf(Screen.Home.INSTANCE, Screen.History.INSTANCE), vm.stack.toList())
        // A path-like campaign id opens nothing; the check after the next intent shows only Home
        // and Import on the stack.
        activity.newIntent(Intent().putExtra(MainActivity.EXTRA_CAMPAIGN_ID, "../campaigns/x"))
        activity.newIntent(Intent().putExtra(MainActivity.EXTRA_CAMPAIGN_ID, saved.id))
        // The saved campaign is loaded off the main thread, so the test polls until Import is on
        // top.
        rule.waitOnMain { vm.stack.last() == Screen.Import.INSTANCE }
        assertEquals(listOf(Screen.Home.INSTANCE, Screen.Import.INSTANCE), vm.stack.toList())
        assertEquals(saved.id, vm.activeCampaignId)
        // The campaign's text, "line one", becomes the input text.
        assertEquals("line one", vm.inputText)
    }

    @Test
    fun screenshotsAreBlockedUnlessAllowed() {
        // Infix and binds tighter than !=, so this tests the FLAG_SECURE bit alone.
        fun secure(a: MainActivity) = a.window.attributes.flags and FLAG_SECURE != 0
        Prefs(app).sp.edit().putBoolean("onboarded", true).commit()
        val activity = startMain().get()
        assertTrue(secure(activity))
        // Moving past the splash lets the Settings screen compose and receive the click.
        rule.mainClock.advanceTimeBy(2_000)
        activity.vm.go(Screen.Settings.INSTANCE)
        // The Settings switch lifts the flag at once and for later starts.
        rule.onAllNodes(isToggleable()).onLast().assert(hasAnySibling(hasText("Allow screenshots"))).performScrollTo().performClick()
        // One check covers the running window; the fresh start after it shows the setting was
        // saved.
        assertFalse(secure(activity))
        assertFalse(secure(startMain().get()))
    }
}
