/*
 * Shows past runs as a searchable list under a top bar, and supplies small helpers that other
 * screens reuse. When the screen enters composition it starts a history refresh once. On every
 * recomposition it trims the query and filters vm.history against it. The filtered runs and a date
 * formatter in the app's language go to ListOrPhotoCallback, which fills the LazyColumn.
 * runStatusText maps each RunStatus to a string resource, and dateFormat builds a formatter for a
 * language tag.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.TopBar
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.text.SimpleDateFormat
import java.util.Locale

/** Past runs, newest first, narrowed by the search query; a run opens its report. */
@Composable
fun HistoryScreen(vm: AppViewModel, sender: ActivityResultSender) {
    // LaunchedEffect(Unit) runs once each time the screen enters composition, not on every
    // recomposition. RefreshHistoryAction(vm) builds the action and the trailing () invokes it.
    LaunchedEffect(Unit) { RefreshHistoryAction(vm)() }
    // Keyed on vm.language, so the formatter is rebuilt only when the app language changes and is
    // reused on every other recomposition.
    val fmt = remember(vm.language) { dateFormat("dd.MM.yyyy HH:mm", vm.language) }
    // The query matches a run's label, notes or tags, ignoring case.
    val q = vm.historyQuery.trim()
    // The filter is not remembered, so it reruns on every recomposition. A blank query keeps every
    // run. For example, " pay " trims to "pay" and matches a run labelled "Payroll".
    val shown = vm.history.filter { r ->
        q.isEmpty() || r.label.contains(q, true) || r.notes.contains(q, true) || r.tags.any { it.contains(q, true) }
    }
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.his_title), { vm.back() }, MastrIcons.History)
        // ListOrPhotoCallback(...) returns a function, and (this) applies it to the LazyColumn's
        // scope to emit the items.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)) { ListOrPhotoCallback(shown, vm, sender, fmt)(this) }
    }
}

/** Shown instead of the search while there are no runs at all. */
@Composable
internal fun HistoryEmptyState(model: AppViewModel) = WorkspaceOrEmptyState(model, 2)()

@Composable
internal fun HistoryListFooter() {
    Spacer(Modifier.height(30.dp))
}

/** A run status in words. */
@Composable
internal fun runStatusText(status: RunStatus): String = stringResource(
    when (status) {
        // The when has no else branch, so adding a RunStatus value will not compile until it gets
        // a branch here.
        RunStatus.PLANNED -> R.string.run_planned
        RunStatus.RUNNING -> R.string.run_running
        RunStatus.DONE -> R.string.run_done
        RunStatus.PARTIAL -> R.string.run_partial
        RunStatus.ABORTED -> R.string.run_aborted
    }
)

/** Dates in the app's language rather than the device's. */
internal fun dateFormat(pattern: String, language: String) = SimpleDateFormat(pattern, Locale.forLanguageTag(language))
