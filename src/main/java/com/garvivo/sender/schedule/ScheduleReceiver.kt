package com.garvivo.sender.schedule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garvivo.sender.Notify
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Repeat

/**
 * Receives two cases:
 *  - BOOT_COMPLETED / MY_PACKAGE_REPLACED — re-arm every enabled, scheduled campaign;
 *  - an alarm with a valid campaign id — post its notification and re-arm it unless it runs once.
 *
 * Work runs on a short thread via goAsync(); failures are dropped and the broadcast is always finished.
 */
class ScheduleReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        // Keeps the broadcast alive after onReceive returns; the finally below calls finish() once
        // on every path.
        val pending = goAsync()
        // The application context outlives this receiver, so the worker thread holds it instead of
        // ctx.
        val app = ctx.applicationContext
        val action = intent.action
        val id = intent.getStringExtra("campaign_id")
        Thread {
            try {
                when (action) {
                    Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                        // Campaigns that are disabled or have no scheduled time are skipped.
                        CampaignStore(app).list().forEach { if (it.enabled && it.scheduledAt != null) CampaignScheduler.schedule(app, it) }
                    }
                    else -> if (id != null && Campaign.isValidId(id)) {
                        val c = CampaignStore(app).load(id)
                        if (c != null && c.enabled) {
                            Notify.notify(app, c)
                            // One-shot campaigns are not re-armed after they fire.
                            if (c.repeat != Repeat.ONCE) CampaignScheduler.schedule(app, c)
                        }
                    }
                }
            } catch (e: Exception) { } finally { pending.finish() }
        }.start()
    }
}
