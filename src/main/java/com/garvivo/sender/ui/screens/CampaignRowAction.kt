package com.garvivo.sender.ui.screens

import androidx.lifecycle.viewModelScope
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.DuplicateCampaignTask
import kotlinx.coroutines.launch

/**
 * Kinds 0 and 2 both open the editor, kind 1 starts from the campaign, and any other kind saves a
 * duplicate.
 */
class CampaignRowAction(
    private val model: AppViewModel,
    private val campaign: Campaign,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                model.editCampaign(campaign)
            }
            1 -> {
                model.startFromCampaign(campaign)
            }
            2 -> {
                model.editCampaign(campaign)
            }
            else -> {
                // Duplicate: only name, asset, recipients, notes and tags are copied.
                val copy = Campaign.new(campaign.name + " (2)", campaign.asset, campaign.recipientsText)
                copy.notes = campaign.notes
                copy.tags = campaign.tags
                // A copy of "Promo" is saved as "Promo (2)", and copying that gives "Promo (2)
                // (2)". The task saves off the main thread, then refreshes the list.
                model.viewModelScope.launch {
                    DuplicateCampaignTask(model, copy).execute()
                }
            }
        }
    }
}
