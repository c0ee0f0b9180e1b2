/*
 * Fills the view model's history, campaigns and contacts from their stores, counts the files in
 * the run directory that CorruptFileFilter accepts, and then re-arms enabled campaigns that have a
 * scheduled time. Store reads run on Dispatchers.IO, and fields are set on the caller's context.
 */
package com.garvivo.sender.ui

import android.app.Application
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.CorruptFileFilter
import com.garvivo.sender.schedule.CampaignScheduler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.loadStartup(app: Application) {
    val storedRuns = withContext(Dispatchers.IO) { store.list() }
    val storedCampaigns = withContext(Dispatchers.IO) { campaignStore.list() }
    history = storedRuns
    campaigns = storedCampaigns
    contacts = withContext(Dispatchers.IO) { contactStore.all() }
    // listFiles returns null if the directory is missing or unreadable, so in that case the count
    // falls back to 0.
    corruptRuns = withContext(Dispatchers.IO) { (store.dir.listFiles(CorruptFileFilter()) ?: emptyArray<File>()).size }
    // Re-arm every enabled campaign that has a scheduled time.
    withContext(Dispatchers.IO) {
        CampaignStore(app).list().forEach { camp ->
            if (camp.enabled && camp.scheduledAt != null) CampaignScheduler.schedule(app, camp)
        }
    }
}
