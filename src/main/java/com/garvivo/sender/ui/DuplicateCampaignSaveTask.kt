/*
 * Saves a duplicated campaign copy through the model's campaign store.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Campaign

class DuplicateCampaignSaveTask(
    private val model: AppViewModel,
    private val copy: Campaign,
) {
    fun execute() {
        model.campaignStore.save(copy)
    }
}
