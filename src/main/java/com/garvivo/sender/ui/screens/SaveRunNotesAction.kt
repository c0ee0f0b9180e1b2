/*
 * Applies the run notes dialog to a run in four steps: it writes the note and tag text into the
 * run, starts a save on the view model's scope, swaps in a copy as the active run and shows a
 * message. The order matters, because the save coroutine receives the original run object while
 * the active run becomes a fresh copy.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import kotlinx.coroutines.launch

/**
 * The confirm button of the run notes dialog. Stores the trimmed notes and up to 12 distinct
 * tags (split on whitespace and commas, leading '#' dropped), then shows [message].
 */
class SaveRunNotesAction(
    private val model: AppViewModel,
    private val run: Run,
    private val message: String,
    private val noteText: MutableState<String>,
    private val tagsText: MutableState<String>,
) : () -> Unit {
    /**
     * Both text states are read at the moment confirm is pressed.
     */
    override fun invoke() {
        val tagsRaw = tagsText.value
        // Splits on runs of whitespace and commas and drops one leading '#', so "#a, b,,#a" gives
        // [a, b]; blanks from leading separators are filtered before the limit of 12.
        val tags = tagsRaw.split(Regex("[\\s,]+"))
            .map { it.removePrefix("#") }.filter { it.isNotBlank() }.distinct().take(12)
        // Only the notes need trim here, because the tag split already removes whitespace.
        run.notes = noteText.value.trim()
        run.tags = tags
        // The save runs in a coroutine, so it may finish after the active run is replaced and the
        // message is shown.
        model.viewModelScope.launch { model.saveRun(run) }
        // Replace the active run with a copy that holds copies of its batches
        model.activeRun = run.copy(batches = run.batches.map { it.copy() }.toMutableList())
        model.say(message)
    }
}
