/*
 * Stateless Compose pieces that turn wallet holdings, campaigns, language choices and past runs
 * into styled rows and cards. Each one is an extension on a layout scope, so it must be called
 * inside that scope: BoxWithConstraints supplies maxWidth, and Column supplies weight. All state
 * belongs to the caller. The notes fields write back through MutableState, and the history header
 * reads and writes AppViewModel.historyQuery, so typing in the search field and tapping a tag chip
 * both change the same query.
 */
package com.garvivo.sender.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.domain.Holding
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.screens.HistoryEmptyState
import com.garvivo.sender.ui.screens.runStatusText
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import java.text.SimpleDateFormat
import java.util.Date

@Composable fun BoxWithConstraintsScope.NeonButtonContent(text: String, icon: ImageVector?) {
    // The 19dp and 9dp here must match the Icon size and Spacer width below, or the fitted width
    // drifts from the real free space. For example, maxWidth 200dp with an icon leaves 200 - 19 -
    // 9 - 24 = 148dp, and without an icon 176dp.
    val iconWidth = if (icon != null) 19.dp else 0.dp
    val spacerWidth = if (icon != null) 9.dp else 0.dp
    val sidePadding = 24.dp
    // Width left for the label once the icon, its spacer and the button padding are taken out.
    val fittedTextWidth = maxWidth - iconWidth - spacerWidth - sidePadding
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        icon?.let { Icon(it, null, tint = Mastr.Bg, modifier = Modifier.size(19.dp)); Spacer(Modifier.width(9.dp)) }
        // The label is uppercased before it is handed to FitText, so the width limit applies to
        // the text as it is actually drawn.
        FitText(text = text.uppercase(), style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black), color = Mastr.Bg, maxWidth = fittedTextWidth)
    }
}

/**
 * The Token-2022 pill appears only when the asset's tokenProgram string equals the
 * token2022Program id passed in by the caller.
 */
@Composable fun ColumnScope.HoldingRow(holding: Holding, token2022Program: String) {
    val asset = holding.asset
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Falls back to the asset label when there is no symbol.
                Text(asset.symbol ?: asset.label, color = Mastr.Text, style = MaterialTheme.typography.titleMedium)
                if (asset.tokenProgram == token2022Program) {
                    Spacer(Modifier.width(8.dp))
                    Pill(stringResource(R.string.asset_token2022), Mastr.Cyan)
                }
            }
            // The name and its " · " separator are added only when a name exists, followed by the
            // shortened mint address.
            Text((asset.name?.let { "$it · " } ?: "") + shortAddr(asset.mint ?: "", 6), color = Mastr.Muted, fontSize = 11.sp, fontFamily = Mono)
        }
        Text(asset.formatAmount(holding.balance), color = Mastr.Neon, fontSize = 14.sp, fontFamily = Mono)
    }
}

/**
 * The caller owns both states. Every keystroke is written straight back to them, which drives
 * recomposition. Tags are kept as one free-text line, while notes may span several lines with a
 * minimum height of 80dp.
 */
@Composable fun ColumnScope.ReportNotesFields(notes: MutableState<String>, tags: MutableState<String>) {
    SectionLabel(stringResource(R.string.rep_notes), color = Mastr.Violet, icon = MastrIcons.Notes)
    Spacer(Modifier.height(8.dp))
    OutlinedTextField(value = notes.value, onValueChange = { notes.value = it }, modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp), placeholder = { Text(stringResource(R.string.rep_notes_hint)) }, colors = fieldColors())
    Spacer(Modifier.height(8.dp))
    OutlinedTextField(value = tags.value, onValueChange = { tags.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.rep_tags)) }, placeholder = { Text(stringResource(R.string.rep_tags_hint)) }, singleLine = true, colors = fieldColors())
}

@Composable fun ColumnScope.NextCampaignRow(campaign: Campaign, dateFormat: SimpleDateFormat) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconBadge(MastrIcons.Calendar, Mastr.Cyan, 32.dp)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.home_next_campaign), color = Mastr.Cyan, style = MaterialTheme.typography.labelSmall)
            // isBlank means whitespace-only names also get the unnamed placeholder.
            val name = if (campaign.name.isBlank()) stringResource(R.string.camp_unnamed) else campaign.name
            Text(name, color = Mastr.Text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
        }
        // A null scheduledAt is formatted as timestamp 0 with whatever zone and pattern the
        // caller's formatter carries.
        Text(dateFormat.format(Date(campaign.scheduledAt ?: 0L)), color = Mastr.Cyan, fontSize = 12.sp, fontFamily = Mono)
    }
}

/**
 * Selection is an exact match between each language code and the language argument. A tap only
 * reports the code through onSelect, so the highlight moves only once the caller passes the new
 * language back in.
 */
@Composable fun ColumnScope.LanguagePicker(language: String, onSelect: (String) -> Unit) {
    SectionLabel(stringResource(R.string.onb_choose_language), color = Mastr.Cyan, icon = MastrIcons.Globe)
    Spacer(Modifier.height(12.dp))
    for ((code, name) in Prefs.LANGUAGES) {
        val selected = code == language
        // Each row keeps its own animation state by position in the loop. Unselected rows ease
        // down to 98.5% size and the selected row back to 100% over 160ms.
        val scale by animateFloatAsState(if (selected) 1f else 0.985f, tween(160), label = "sel")
        // The modifier order matters. Clip comes before the background so the fill is rounded, and
        // the inner padding comes after clickable so the whole padded row is tappable.
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp).scale(scale).clip(RoundedCornerShape(12.dp))
            .background(if (selected) Mastr.NeonFaint else Mastr.Bg.copy(alpha = 0.5f))
            .border(1.dp, if (selected) Mastr.Neon else Mastr.Border, RoundedCornerShape(12.dp))
            .clickable { onSelect(code) }.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(code.uppercase(), color = if (selected) Mastr.Neon else Mastr.Muted, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.width(14.dp))
            Text(name, Modifier.weight(1f), color = Mastr.Text, style = MaterialTheme.typography.bodyLarge)
            if (selected) Icon(MastrIcons.Check, null, tint = Mastr.Neon, modifier = Modifier.size(18.dp))
        }
    }
}

/**
 * shown is the already filtered list computed by the caller. This header only compares its size
 * with the full history and never filters anything itself.
 */
@Composable fun LazyItemScope.HistoryHeader(model: AppViewModel, shown: List<Run>) {
    if (model.history.isEmpty()) {
        Reveal { HistoryEmptyState(model) }
    } else {
        SearchField(model.historyQuery, { model.historyQuery = it }, stringResource(R.string.his_search))
        // Chips are built from every run's tags, with duplicates removed and sorted
        // alphabetically, so the chip set stays the same whatever the current query is.
        val tags = model.history.flatMap { it.tags }.distinct().sorted()
        if (tags.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (tag in tags) {
                    // A chip counts as selected when the query equals its tag exactly, so typing
                    // the tag by hand highlights it too. Tapping a chip replaces any typed search.
                    TagChip(tag, model.historyQuery == tag, onClick = { model.historyQuery = tag })
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        // Renders shown versus total, for example 3 of 10 when the query matches three of ten
        // runs.
        Text(stringResource(R.string.his_count, shown.size, model.history.size), color = Mastr.Faint, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(6.dp))
    }
}

@Composable fun ColumnScope.RunCard(run: Run, dateText: String?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        ShieldMark(40.dp, done = run.status == RunStatus.DONE)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // A blank label falls back to the first 8 characters of the run id.
            SectionLabel(if (run.label.isBlank()) run.id.take(8) else run.label)
            // dateText must not be null here; the non-null assertion throws if the caller passes
            // null.
            Text(dateText!!, color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        }
        // The colour is keyed on the enum's declaration position rather than named constants.
        // Reordering RunStatus changes which statuses show neon (position 2) or amber (position
        // 3).
        val statusColor = when (run.status.ordinal) {
            2 -> Mastr.Neon
            3 -> Mastr.Amber
            else -> Mastr.Muted
        }
        Pill(runStatusText(run.status), statusColor)
    }
    Spacer(Modifier.height(10.dp))
    // Shown as confirmed over planned, for example "7 / 10" when three recipients have not yet
    // confirmed.
    KeyValue(stringResource(R.string.rev_recipients), "${run.confirmedRecipients} / ${run.recipients.size}")
    val asset = run.asset
    KeyValue(stringResource(R.string.send_paid), "${asset.formatAmount(run.paidAmount)} ${asset.label}", Mastr.Neon)
    KeyValue(stringResource(R.string.rev_packets), "${run.confirmedBatches} / ${run.batches.size}")
    // Fees are only counted for batches that actually confirmed on chain.
    val feeLamports = run.batches.filter { it.status == BatchStatus.CONFIRMED }.sumOf { it.feeLamports }
    // The summed lamports are turned into text by FeeConfig.sol and suffixed with the unit.
    KeyValue(stringResource(R.string.rep_fee_paid), FeeConfig.sol(feeLamports) + " SOL")
    KeyValue(stringResource(R.string.home_wallet), shortAddr(run.sender, 6))
    if (run.tags.isNotEmpty()) {
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // At most six tags are shown, and this row does not scroll, unlike the history tag
            // strip.
            run.tags.take(6).forEach { TagChip(it) }
        }
    }
}
