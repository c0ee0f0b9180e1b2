/*
 * Saves a campaign off the main thread, then schedules it and asks for notification permission
 * when it has a time and is enabled; otherwise cancels its schedule by id, then reloads campaigns.
 */
package com.garvivo.sender.ui

import android.app.Application
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.schedule.CampaignScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveCampaign(c: Campaign, app: Application, model: AppViewModel) {
    withContext(Dispatchers.IO) { model.campaignStore.save(c) }
    if (c.scheduledAt != null && c.enabled) {
        CampaignScheduler.schedule(app, c)
        // Requests the notification-permission prompt.
        model.askNotificationPermission = true
    } else {
        // This branch runs when either the time is null or the campaign is disabled, so turning a
        // campaign off or clearing its time removes its schedule.
        CampaignScheduler.cancel(app, c.id)
    }
    model.refreshCampaigns()
}
