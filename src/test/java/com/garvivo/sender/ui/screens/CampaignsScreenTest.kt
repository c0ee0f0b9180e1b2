package com.garvivo.sender.ui.screens

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garvivo.sender.MainActivity
import com.garvivo.sender.MastrApp
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.schedule.CampaignScheduler
import com.garvivo.sender.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CampaignsScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MastrApp>()
    private val list = "8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur, 1.5"

    private fun start() = Prefs(app).sp.edit().putBoolean("onboarded", true).commit().let {
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("screen", "campaigns")).setup()
    }

    // Work that comes back to the main thread from IO runs when the main looper is idled.
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun reminderFiresAtTheNextTimeOpensTheCampaignAndIsReArmedAfterBoot() {
        val activity = start()
        val vm = activity.get().vm
        rule.runOnIdle { vm.newCampaign() }
        rule.onNodeWithText("Campaign name").performTextInput("Payroll")
        rule.onNodeWithText("One recipient per line:\naddress, amount").performTextInput(list)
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
        waitFor { notes.allNotifications.isNotEmpty() && alarms.scheduledAlarms.size == 1 }
        val tap = shadowOf(notes.allNotifications.single().contentIntent).savedIntent
        activity.newIntent(tap)
        waitFor { vm.stack.last() == Screen.Import.INSTANCE }
        assertEquals(saved.id, vm.activeCampaignId)
        assertEquals(list, vm.inputText)

        CampaignScheduler.cancel(app, saved.id)
        assertNull(alarms.peekNextScheduledAlarm())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { alarms.peekNextScheduledAlarm() != null }
    }
}
