/*
 * Checks campaign timing under Robolectric. The first test covers nextFireAfter's month-end
 * clamping and its null for a one-off or disabled campaign. The second follows the whole reminder
 * path: CampaignScheduler.schedule sets an alarm, firing it posts a notification whose tap intent
 * carries the campaign id, and cancel removes the alarm. The campaign is saved to CampaignStore
 * before it is scheduled, so the store holds it when the alarm fires.
 */
package com.garvivo.sender.schedule

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Repeat
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CampaignSchedulerTest {
    /**
     * Epoch millis for 10:00 local time on the given zero-based month and day; clear() first
     * zeroes seconds and milliseconds, so two calls for the same day compare equal.
     */
    private fun at(month: Int, day: Int) = Calendar.getInstance().apply { clear(); set(2025, month, day, 10, 0) }.timeInMillis

    @Test
    fun nextFireClampsMonthEndsAndEnds() {
        val c = Campaign.new("m", Asset.SOL, "").apply { scheduledAt = at(Calendar.JANUARY, 31); repeat = Repeat.MONTHLY }
        // Asked from time zero, the first fire is the start time itself.
        assertEquals(at(Calendar.JANUARY, 31), c.nextFireAfter(0))
        // January 31 plus one month clamps to February 28, as the fixed year has no February 29.
        assertEquals(at(Calendar.FEBRUARY, 28), c.nextFireAfter(at(Calendar.JANUARY, 31)))
        // The step after that returns to day 31 rather than staying at 28, so each month is
        // reckoned from the starting day, not from the previous clamped fire.
        assertEquals(at(Calendar.MARCH, 31), c.nextFireAfter(at(Calendar.FEBRUARY, 28)))
        c.repeat = Repeat.ONCE
        // A one-off campaign has nothing after its own time.
        assertNull(c.nextFireAfter(at(Calendar.JANUARY, 31)))
        c.repeat = Repeat.DAILY; c.enabled = false
        // A disabled campaign never fires, even when asked from time zero.
        assertNull(c.nextFireAfter(0))
    }

    @Test
    fun alarmPostsTheReminderThatOpensTheCampaign() {
        val app = RuntimeEnvironment.getApplication()
        // One address line and one line starting with #; the reminder text later counts only one
        // recipient.
        val c = Campaign.new("Payroll", Asset.SOL, "8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur 1\n# note\n")
            .apply { scheduledAt = System.currentTimeMillis() + 60_000; repeat = Repeat.DAILY }
        CampaignStore(app).save(c)
        CampaignScheduler.schedule(app, c)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The alarm is set for the campaign's own first time, a minute ahead.
        assertEquals(c.scheduledAt, alarm.triggerAtTime)
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 5_000
        // Polls real time for up to five seconds, because the notification can arrive after the
        // main looper has gone idle.
        while (notes.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val n = notes.allNotifications.single()
        assertEquals("Payroll is due", shadowOf(n).contentTitle)
        assertEquals("1 recipients · SOL", shadowOf(n).contentText)
        // Tapping the reminder opens the campaign, identified by its id under the campaign_id
        // extra.
        assertEquals(c.id, shadowOf(n.contentIntent).savedIntent.getStringExtra("campaign_id"))
        CampaignScheduler.cancel(app, c.id)
        // Cancelling by id alone removes the alarm.
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
