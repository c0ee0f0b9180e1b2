package com.garvivo.sender.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.garvivo.sender.data.Campaign

/**
 * Campaign reminders: one inexact alarm per campaign (no exact-alarm permission needed), which
 * ScheduleReceiver turns into a notification.
 */
object CampaignScheduler {
    /** Arms the alarm at the campaign's next fire time; with none left, cancels it. */
    fun schedule(ctx: Context, c: Campaign) {
        // nextFireAfter, not scheduledAt: a fired or past time must not fire again at once.
        val at = c.nextFireAfter(System.currentTimeMillis()) ?: return cancel(ctx, c.id)
        ctx.getSystemService(AlarmManager::class.java)?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending(ctx, c.id))
    }

    fun cancel(ctx: Context, id: String) {
        ctx.getSystemService(AlarmManager::class.java)?.cancel(pending(ctx, id))
    }

    /** One PendingIntent per campaign id, so arming again replaces the earlier alarm. */
    private fun pending(ctx: Context, id: String): PendingIntent = PendingIntent.getBroadcast(
        ctx, id.hashCode(),
        Intent(ctx, ScheduleReceiver::class.java).setAction("campaign:$id").putExtra("campaign_id", id),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
}
