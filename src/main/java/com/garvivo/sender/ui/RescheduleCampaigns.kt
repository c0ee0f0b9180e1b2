/*
 * Re-registers schedules with the scheduler for the stored campaigns.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.schedule.CampaignScheduler

internal class RescheduleCampaigns(private val model: AppViewModel) {
    fun execute() {
        // Uses the application context for both the store and the scheduler.
        val appCtx = model.getApplication<android.app.Application>()
        CampaignStore(appCtx).list().forEach {
            // Only enabled campaigns that have a scheduledAt are scheduled.
            if (it.enabled && it.scheduledAt != null) CampaignScheduler.schedule(appCtx, it)
        }
    }
}
