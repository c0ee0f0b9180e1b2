/*
 * Applies one view-model update, chosen by a fixed id, to the single argument, casting it to the
 * type that id expects. Ids 0, 1 and 9 also write to the model's shared preferences, each through
 * its own edit and asynchronous apply. Any id outside 0 to 9 sets the history query.
 */
package com.garvivo.sender

import androidx.lifecycle.viewModelScope
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.showRunProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A one-argument callback into the view model by id: language and onboarding, run progress, text
 * fields and settings.
 */
internal class ViewModelCallback(
  private val model: AppViewModel,
  private val id: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    when (id) {
      0 -> {
        val language = p1 as String
        model.language = language
        model.prefs.sp.edit().putString("lang", language).apply()
      }
      1 -> {
        val language = p1 as String
        model.language = language
        model.prefs.sp.edit().putString("lang", language).apply()
        model.prefs.sp.edit().putBoolean("onboarded", true).apply()
        model.home()
      }
      2 -> {
        val run = p1 as Run
        // The run and its batch list are copied first, so the progress view gets a new list rather
        // than the caller's.
        val freshRun = run.copy(batches = run.batches.map { b -> b.copy() }.toMutableList())
        model.viewModelScope.launch(Dispatchers.Main) { showRunProgress(model, freshRun) }
      }
      3 -> model.mintInput = p1 as String
      4 -> model.contactQuery = p1 as String
      // Index 0, 1 or 2 picks name, recent or paid; any other index throws.
      5 -> model.contactSort = listOf("name", "recent", "paid")[p1 as Int]
      6 -> model.label = (p1 as String).take(60)
      7 -> model.editorTable = (p1 as Int == 0)
      8 -> model.setInput(p1 as String)
      9 -> {
        val mergeDup = p1 as Boolean
        model.prefs.sp.edit().putBoolean("mergeDup", mergeDup).apply()
        model.parseInput()
      }
      else -> model.historyQuery = p1 as String
    }
  }
}
