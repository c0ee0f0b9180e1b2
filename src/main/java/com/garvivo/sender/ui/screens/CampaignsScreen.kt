/*
 * Provides the campaign list screen with its search, the per-row due check, and the editor for a
 * new or existing campaign. The list screen refreshes campaigns once on entry and filters the view
 * model's list by the trimmed query. It hands the result to CampaignListContent together with one
 * timestamp, so every row judges due against the same instant. The editor copies the campaign, or
 * defaults for a new one, into local states keyed on the campaign. The text fields and the
 * schedule section edit those states, and the save action reads them when pressed.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.Reveal
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import java.text.SimpleDateFormat
import java.util.Locale

/** Saved campaigns, scheduled ones first; the search narrows by name, notes and tags. */
@Composable
fun CampaignsScreen(vm: AppViewModel) {
    // Keyed on Unit, the refresh runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { refreshCampaigns(vm) }
    val query = remember { mutableStateOf("") }
    // The formatter is rebuilt only when the language changes, and its pattern gives
    // day.month.year with 24-hour time.
    val fmt = remember(vm.language) { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.forLanguageTag(vm.language)) }
    val q = query.value.trim()
    // All three matches ignore case, and a tag matches when the query is any substring of it. An
    // empty query keeps every campaign.
    val list = ArrayList(vm.campaigns.filter { c -> q.isEmpty() || c.name.contains(q, true) || c.notes.contains(q, true) || c.tags.any { it.contains(q, true) } })
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.camp_title), vm::back, MastrIcons.Calendar, Mastr.Cyan)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp)) {
            // The time is read on each recomposition, so due markers only update when the screen
            // recomposes.
            CampaignListContent(list, vm, query, System.currentTimeMillis(), fmt)(this)
        }
    }
}

/** One campaign row: due when its scheduled time has passed with no run since. */
@Composable
internal fun CampaignItemContent(items: ArrayList<Campaign>, now: Long, model: AppViewModel, fmt: SimpleDateFormat, index: Int) {
    val c = items[index]
    // Every row uses the same now as the list, so all rows agree on what is past.
    val next = c.nextFireAfter(now)
    val sched = c.scheduledAt
    // A campaign that never ran counts as last run 0, so any past schedule is missed.
    val isOneTimeMissed = sched != null && sched <= now && (c.lastRunAt ?: 0) < sched
    Reveal { CampaignCard(isOneTimeMissed, model, c, next, fmt) }
}

/** New or existing campaign: name, recipients, notes and tags, then the schedule; save or delete. */
@Composable
fun CampaignEditScreen(vm: AppViewModel) {
    val c = vm.editingCampaign
    val context = LocalContext.current
    // editCampaign put the campaign's recipients into the input; a new one starts from the list in Import.
    val name = remember(c) { mutableStateOf(c?.name ?: "") }
    // The recipients text is copied once, and later changes to vm.inputText do not reach this
    // field.
    val text = remember(c) { mutableStateOf(vm.inputText) }
    val scheduledAt = remember(c) { mutableStateOf(c?.scheduledAt) }
    val repeat = remember(c) { mutableStateOf(c?.repeat ?: Repeat.ONCE) }
    val enabled = remember(c) { mutableStateOf(c?.enabled ?: true) }
    val notes = remember(c) { mutableStateOf(c?.notes ?: "") }
    // Existing tags are shown on one line, joined by single spaces.
    val tags = remember(c) { mutableStateOf(c?.tags?.joinToString(" ") ?: "") }
    val locale = Locale.forLanguageTag(vm.language)
    // A new Locale is built on each composition, but Locale compares by value, so these formatters
    // survive until the language changes.
    val dateFormat = remember(locale) { SimpleDateFormat("EEE, dd.MM.yyyy", locale) }
    val timeFormat = remember(locale) { SimpleDateFormat("HH:mm", locale) }
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(if (c == null) R.string.camp_new else R.string.camp_edit), vm::back, MastrIcons.Calendar, Mastr.Cyan)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            NeonCard {
                OutlinedTextField(
                    name.value, { name.value = it }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.camp_name)) },
                    placeholder = { Text(stringResource(R.string.camp_name_hint)) },
                    singleLine = true, colors = fieldColors(),
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    text.value, { text.value = it }, Modifier.fillMaxWidth().heightIn(min = 140.dp),
                    textStyle = TextStyle(color = Mastr.Text, fontFamily = Mono, fontSize = 12.sp),
                    placeholder = { Text(stringResource(R.string.imp_paste_hint), fontSize = 12.sp, fontFamily = Mono) },
                    colors = fieldColors(),
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    notes.value, { notes.value = it }, Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.camp_notes_hint)) },
                    colors = fieldColors(),
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    tags.value, { tags.value = it }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.con_tags)) },
                    placeholder = { Text(stringResource(R.string.con_tags_hint)) },
                    singleLine = true, colors = fieldColors(),
                )
            }
            Spacer(Modifier.height(12.dp))
            NeonCard { CampaignScheduleSection(scheduledAt, dateFormat, context, timeFormat, repeat, enabled) }
            Spacer(Modifier.height(16.dp))
            // The action is remembered per c and holds the state objects rather than their values,
            // so it saves whatever they contain when pressed. Saving is only enabled when the
            // recipients text is not blank.
            NeonButton(
                stringResource(R.string.camp_save),
                remember(c) { SaveCampaignAction(vm, c, name, text, scheduledAt, repeat, enabled, notes, tags) },
                enabled = text.value.isNotBlank(),
                icon = MastrIcons.Save,
            )
            // Delete appears only for an existing campaign, so the delete action always gets a
            // non-null c.
            if (c != null) {
                Spacer(Modifier.height(8.dp))
                GhostButton(stringResource(R.string.camp_delete), remember(c) { DeleteOrEditCampaignAction(vm, c, 0) }, color = Mastr.Red, icon = MastrIcons.Trash)
            }
            Spacer(Modifier.height(30.dp))
        }
    }
}
