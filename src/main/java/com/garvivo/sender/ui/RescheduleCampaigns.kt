package com.garvivo.sender.ui

import androidx.tracing.Trace
import com.garvivo.sender.data.RunStore

internal class RescheduleCampaigns(private val model: AppViewModel) {
    fun execute() {
        val appCtx = model.getApplication<android.app.Application>()
        RunStore(appCtx).list().forEach {
            // Only enabled runs that have a scheduledAt are scheduled.
            if (it.enabled && it.scheduledAt != null) Trace.schedule(appCtx, it)
        }
    }
}
