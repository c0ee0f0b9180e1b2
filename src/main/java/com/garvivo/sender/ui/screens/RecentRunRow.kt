/*
 * A row that shows one run from a run, a tint and a date format given at construction. invoke lays
 * out a status icon, a column with the label and a one-line summary, and a status pill. The caller
 * supplies the date format, so one format can serve every row of a list.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.components.IconBadge
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import java.text.SimpleDateFormat
import java.util.Date
import androidx.compose.material3.MaterialTheme

/**
 * One row for a run; col tints both the status badge and the status pill so they always match.
 */
internal class RecentRunRow(
    private val run: Run,
    private val col: Color,
    private val fmt: SimpleDateFormat,
) {

    /**
     * Being an operator lets the caller compose the row by calling the object with its column
     * scope.
     */
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon follows the position of the status in its enum, so reordering the status
            // entries changes which icon is shown; ordinals 0, 1 and above 4 all show Send.
            IconBadge(
                // Status icon chosen by the position of the run status
                when (run.status.ordinal) {
                    2 -> MastrIcons.Check
                    3 -> MastrIcons.Alert
                    4 -> MastrIcons.Pause
                    else -> MastrIcons.Send
                },
                col,
                32.dp,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) gives this column the width left over, so the badge and pill keep their
            // size while a long label is cut with an ellipsis.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = run.label
                        .ifBlank {
                            // A blank label, empty or whitespace only, falls back to the first 8
                            // characters of the id; a shorter id is shown whole.
                            run.id.take(8)
                        },
                    color = Mastr.Text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Confirmed over total recipients, paid amount with its asset label, then creation
                // time, e.g. "3/5 · amount asset · date"; createdAt is read as epoch milliseconds.
                Text(
                    text = "${run.confirmedRecipients}/${run.recipients.size} \u00b7 ${run.asset.formatAmount(
                        run.paidAmount,
                    )} ${run.asset.label} \u00b7 ${fmt.format(Date(run.createdAt))}",
                    color = Mastr.Muted,
                    fontSize = 10.sp,
                    fontFamily = Mono,
                    maxLines = 1,
                )
            }
            // The pill text comes from runStatusText for the same status, and it shares the col
            // tint with the badge.
            Pill(runStatusText(run.status), col)
        }
    }
}
