/*
 * Renders the inner content of two home-screen cards from data passed in by the caller, and reads
 * only the view model's history and load action. The due card shows the first campaign's name and
 * line count, with a pill giving the total number of due campaigns. The stats card works out two
 * counts from vm.history each time it composes, then lists the caller's label/value pairs.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garvivo.sender.R
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/**
 * Content of the due-campaigns card: the first due campaign, the number of
 * due campaigns and a load button.
 */
@Composable
fun DueCampaignsCardContent(vm: AppViewModel, due: ArrayList<Campaign>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f lets this column take all the width left over, which pushes the count pill to
        // the row's right edge.
        Column(modifier = Modifier.weight(1f)) {
            SectionLabel(
                stringResource(R.string.home_due_title),
                color = Mastr.Amber,
                icon = MastrIcons.Bell,
            )
            Spacer(Modifier.height(4.dp))
            // The list must not be empty, because first() throws on an empty list. Only index 0 is
            // shown here; the rest only add to the pill's count.
            val first = due.first()
            Text(
                first.name.ifBlank { stringResource(R.string.camp_unnamed) },
                color = Mastr.Text,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                "${first.lineCount} × ${first.asset.label}",
                color = Mastr.Muted,
                fontSize = 11.sp,
                fontFamily = Mono,
            )
        }
        // The pill counts the whole list, including the campaign shown. For example, three due
        // campaigns show one name and a pill reading 3.
        Pill(due.size.toString(), color = Mastr.Amber)
    }
    Spacer(Modifier.height(10.dp))
    // The whole list goes to openFirstDue rather than just the first entry, so the view model
    // chooses what to load from it.
    GhostButton(
        text = stringResource(R.string.camp_load),
        icon = MastrIcons.Play,
        color = Mastr.Amber,
        onClick = { vm.openFirstDue(due) },
    )
}

/**
 * Content of the stats card: runs this month, unique confirmed recipients
 * and the given label/value rows.
 */
@Composable
fun StatsCardContent(rows: ArrayList<Pair<String, String>>, vm: AppViewModel) {
    SectionLabel(stringResource(R.string.home_stats), color = Mastr.Cyan, icon = MastrIcons.Chart)
    Spacer(Modifier.height(8.dp))
    // The month start below is recomputed on every recomposition from the device's default
    // calendar and time zone.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Runs since the start of the current month with at least one confirmed batch
        val monthStart = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.DAY_OF_MONTH, 1)
            set(java.util.Calendar.HOUR_OF_DAY, 0)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
        }.timeInMillis
        CountTile(
            label = stringResource(R.string.home_stats_month),
            value = vm.history.count {
                // A run created earlier this month but with no confirmed batch is not counted.
                it.createdAt >= monthStart && it.confirmedBatches > 0
            }.toLong(),
            modifier = Modifier.weight(1f),
        )
        // Each confirmed batch stores its recipients as indices into its run's recipient list.
        // These indices are mapped to addresses, and distinct() is applied across all runs. If two
        // runs both confirmed the same address, it counts as 1.
        CountTile(
            stringResource(R.string.home_stats_unique),
            vm.history
                .flatMap { run ->
                    run.batches.filter { it.status == BatchStatus.CONFIRMED }
                        .flatMap { b -> b.recipients.map { run.recipients[it].address } }
                }
                .distinct().size.toLong(),
            modifier = Modifier.weight(1f),
        )
    }
    Spacer(Modifier.height(8.dp))
    // Each pair becomes one row, with the label on the left in weighted space and the value pushed
    // to the right in a monospace font.
    rows.forEach { pair ->
        Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                pair.first,
                color = Mastr.Muted,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f),
            )
            Text(pair.second, fontFamily = Mono, color = Mastr.Neon, fontSize = 13.sp)
        }
    }
}
