/*
 * Turns the campaign editor's state into a saved campaign. It reads each field, updates the
 * campaign being edited in place or creates a new one when there is none, then starts the save and
 * leaves the editor.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.ui.AppViewModel
import kotlinx.coroutines.launch

class SaveCampaignAction(
    private val model: AppViewModel,
    private val campaign: Campaign?,
    private val name: MutableState<String>,
    private val text: MutableState<String>,
    private val scheduledAt: MutableState<Long?>,
    private val repeat: MutableState<Repeat>,
    private val enabled: MutableState<Boolean>,
    private val notes: MutableState<String>,
    private val tags: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // Name and text are stored as typed; only notes are trimmed.
        val currentName = name.value
        val currentText = text.value
        val currentScheduledAt = scheduledAt.value
        val currentRepeat = repeat.value
        val currentEnabled = enabled.value
        val currentNotes = notes.value.trim()
        // Tags are separated by whitespace or commas; a leading '#' is dropped, at most 12 are kept.
        val currentTags = tags.value
            .split(Regex("[\\s,]+"))
            .map { it.removePrefix("#") }
            .filter { it.isNotBlank() }
            .distinct()
            .take(12)
        val saved = campaign?.also {
            it.name = currentName
            // The asset always comes from the view model's current asset, not from the campaign
            // being edited.
            it.asset = model.asset
            it.recipientsText = currentText
            it.scheduledAt = currentScheduledAt
            it.repeat = currentRepeat
            it.enabled = currentEnabled
            it.notes = currentNotes
            it.tags = currentTags
        } ?: Campaign.new(currentName, model.asset, currentText).apply {
            this.scheduledAt = currentScheduledAt
            this.repeat = currentRepeat
            this.enabled = currentEnabled
            this.notes = currentNotes
            this.tags = currentTags
        }
        // The save runs as a coroutine, so the editor is cleared and closed before the save
        // completes.
        model.viewModelScope.launch { model.saveCampaign(saved) }
        model.editingCampaign = null
        model.back()
    }
}
