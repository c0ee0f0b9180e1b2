/*
 * Handles two campaign actions chosen by kind: kind 0 deletes the campaign and leaves the screen,
 * and any other kind opens it for editing.
 */
package com.garvivo.sender.ui.screens

import androidx.lifecycle.viewModelScope
import com.garvivo.sender.MastrApp
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.schedule.CampaignScheduler
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.deleteCampaign
import kotlinx.coroutines.launch

class DeleteOrEditCampaignAction(
    private val model: AppViewModel,
    private val campaign: Campaign,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val app = model.getApplication<MastrApp>()
                // The schedule is cancelled at once, but the delete runs as a coroutine, and
                // back() does not wait for it to finish.
                CampaignScheduler.cancel(app, campaign.id)
                model.viewModelScope.launch {
                    model.deleteCampaign(campaign)
                }
                model.editingCampaign = null
                model.back()
            }
            else -> {
                model.editCampaign(campaign)
            }
        }
    }
}
