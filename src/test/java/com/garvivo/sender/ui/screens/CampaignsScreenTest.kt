/*
 * Drives the Campaigns screen through MainActivity with the Compose test rule. The first test
 * creates a daily campaign in the form and checks its alarm and the notification permission
 * request. It then fires the reminder, follows the tap intent into Import with the campaign
 * loaded, and checks that a boot broadcast sets the alarm again. The second test seeds the store,
 * then searches, duplicates, renames, deletes and loads campaigns from their cards. start() marks
 * onboarding done and opens MainActivity on the campaigns screen through the screen extra;
 * tearDown destroys that activity.
 */
package com.garvivo.sender.ui.screens

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garvivo.sender.MainActivity
import com.garvivo.sender.MastrApp
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.schedule.CampaignScheduler
import com.garvivo.sender.startMain
import com.garvivo.sender.ui.Screen
import com.garvivo.sender.waitOnMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

// A tall window, so every row of the lists is composed.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CampaignsScreenTest {
    /**
     * An empty rule launches nothing; start() opens the activity, and the rule only finds nodes
     * and waits.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MastrApp>()
    /**
     * The list the Import screen must show after a campaign is loaded.
     */
    private val list = "8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur, 1.5"

    private var main: ActivityController<MainActivity>? = null

    /**
     * commit() writes synchronously, so the onboarded flag is stored before MainActivity starts.
     */
    private fun start() = Prefs(app).sp.edit().putBoolean("onboarded", true).commit().let {
        startMain(Intent(app, MainActivity::class.java).putExtra("screen", "campaigns")).also { main = it }
    }

    /**
     * Waits up to 10,000 ms for the condition through waitOnMain.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitOnMain(10_000, condition)

    // A left-over activity would keep its composition running into the next test.
    @After fun tearDown() { main?.pause()?.stop()?.destroy() }

    @Test
    fun reminderFiresAtTheNextTimeOpensTheCampaignAndIsReArmedAfterBoot() {
        val activity = start()
        val vm = activity.get().vm
        // With no campaigns the empty state offers the same button below the header's.
        rule.onAllNodesWithText("New campaign", ignoreCase = true).onFirst().performClick()
        rule.onNodeWithText("Campaign name").performTextInput("Payroll")
        rule.onNodeWithText("One recipient per line:\naddress, amount").performTextInput(list)
        // The schedule switch is the form's only toggleable node.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        rule.onNodeWithText("DAILY").performScrollTo().performClick()
        rule.onNodeWithText("Save campaign", ignoreCase = true).performScrollTo().performClick()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Saving a scheduled campaign also asks for the notification permission.
        waitFor { alarms.peekNextScheduledAlarm() != null && shadowOf(activity.get()).lastRequestedPermission != null }
        val saved = CampaignStore(app).list().single()
        assertEquals(Repeat.DAILY, saved.repeat)
        // The switch set the time to now, so the first reminder is the next daily one.
        assertEquals(saved.nextFireAfter(System.currentTimeMillis()), alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity.get()).lastRequestedPermission.requestedPermissions.toList())

        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Firing the alarm posts the reminder and, for a daily campaign, leaves exactly one alarm:
        // the next one.
        waitFor { notes.allNotifications.isNotEmpty() && alarms.scheduledAlarms.size == 1 }
        val tap = shadowOf(notes.allNotifications.single().contentIntent).savedIntent
        // Delivering the tap intent to the running activity switches it to Import with that
        // campaign.
        activity.newIntent(tap)
        waitFor { vm.stack.last() == Screen.Import.INSTANCE }
        assertEquals(saved.id, vm.activeCampaignId)
        assertEquals(list, vm.inputText)

        // After the cancel no alarm is left, so the one that appears after the boot broadcast was
        // set by the app's boot handling.
        CampaignScheduler.cancel(app, saved.id)
        assertNull(alarms.peekNextScheduledAlarm())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { alarms.peekNextScheduledAlarm() != null }
    }

    @Test
    fun listIsSearchedDuplicatedEditedDeletedAndLoaded() {
        val store = CampaignStore(app)
        // An hour ahead and weekly, so only Payroll has an alarm; the other three campaigns are
        // unscheduled.
        val payroll = Campaign.new("Payroll", Asset.SOL, list).apply { scheduledAt = System.currentTimeMillis() + 3_600_000; repeat = Repeat.WEEKLY }
        store.save(payroll)
        CampaignScheduler.schedule(app, payroll)
        for (name in listOf("Airdrop", "Bonus", "Grants")) store.save(Campaign.new(name, Asset.SOL, ""))
        val vm = start().get().vm
        // Matches nodes whose parent has exactly this text, which makes them controls on that
        // campaign's card.
        fun card(name: String) = hasParent(hasText(name))
        // Lower-case "pay" still finds Payroll, while Airdrop is filtered out.
        rule.onNodeWithText("Search campaigns").performTextInput("pay")
        rule.onNodeWithText("Airdrop").assertDoesNotExist()
        // The card's icon-only button saves a copy, which the list shows at once.
        rule.onNode(hasClickAction() and card("Payroll") and !hasText("", substring = true)).performClick()
        // The copy is named after the original, with " (2)" appended.
        waitFor { rule.onAllNodesWithText("Payroll (2)").fetchSemanticsNodes().isNotEmpty() }

        // hasText matches the whole text by default, so this is the copy's EDIT button and not
        // Payroll's.
        rule.onNode(hasText("EDIT") and card("Payroll (2)")).performClick()
        rule.onNodeWithText("Campaign name").performTextClearance()
        rule.onNodeWithText("Campaign name").performTextInput("Payroll copy")
        rule.onNodeWithText("Save campaign", ignoreCase = true).performScrollTo().performClick()
        waitFor { rule.onAllNodesWithText("Payroll copy").fetchSemanticsNodes().isNotEmpty() }
        val copy = store.list().single { it.name == "Payroll copy" }

        // Deleting the scheduled campaign cancels its reminder and drops it from the list.
        rule.onNode(hasText("EDIT") and card("Payroll")).performClick()
        rule.onNodeWithText("Delete campaign", ignoreCase = true).performScrollTo().performClick()
        // Deleting returns to the Campaigns screen and leaves the three unscheduled campaigns plus
        // the copy.
        waitFor { vm.stack.last() == Screen.Campaigns.INSTANCE && store.list().size == 4 }
        rule.onNodeWithText("Payroll").assertDoesNotExist()
        assertEquals(4, store.list().size)
        assertNull(shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm())

        // The renamed copy kept Payroll's list, so loading it fills Import with that list.
        rule.onNode(hasText("LOAD") and card("Payroll copy")).performClick()
        waitFor { vm.stack.last() == Screen.Import.INSTANCE }
        assertEquals(copy.id, vm.activeCampaignId)
        assertEquals(list, vm.inputText)
    }
}
