/*
 * Lays out the schedule part of the campaign editor inside a column, driven entirely by the
 * caller's state holders. The scheduled time acts as the master toggle: while it is null only the
 * header switch shows. Once a time is set, the date and time buttons, the repeat choice, the
 * enabled switch and the signing note appear. Pickers, repeat buttons and switches write straight
 * into the passed MutableState objects, so the caller reads the results from them on save.
 * repeatLabel maps each Repeat value to its string resource.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.selectRepeat
import com.garvivo.sender.ui.components.switchColors
import com.garvivo.sender.ui.theme.Mastr
import java.text.SimpleDateFormat
import java.util.Date

/** Schedule card content: schedule toggle, date/time pickers, repeat choice and enabled switch. */
@Composable
internal fun ColumnScope.CampaignScheduleSection(
    scheduleAt: MutableState<Long?>,
    dateFormat: SimpleDateFormat,
    context: Context,
    timeFormat: SimpleDateFormat,
    repeat: MutableState<Repeat>,
    enabled: MutableState<Boolean>,
) {
    // The label takes the remaining width through its weight, which pushes the switch to the row's
    // end.
    Row(verticalAlignment = Alignment.CenterVertically) {
        SectionLabel(
            text = stringResource(R.string.camp_schedule),
            icon = MastrIcons.Clock,
            color = Mastr.Cyan,
            modifier = Modifier.weight(1f),
        )
        // A null scheduleAt means no schedule, so the switch is checked exactly when a time is
        // set. Turning it on seeds the current time, and turning it off clears the time, which
        // hides the pickers below.
        Switch(
            checked = scheduleAt.value != null,
            onCheckedChange = { checked ->
                scheduleAt.value = if (checked) System.currentTimeMillis() else null
            },
            colors = switchColors(),
        )
    }
    // Turning the schedule off leaves repeat and enabled at their last values, which are only
    // hidden and not reset.
    if (scheduleAt.value != null) {
        Spacer(Modifier.height(10.dp))
        // The date button has weight 1.4 and the time button 1, so the date button takes 1.4 of
        // 2.4, about 58 percent of the width.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The non-null assertion holds because this branch only composes while scheduleAt is
            // non-null.
            GhostButton(
                text = dateFormat.format(Date(scheduleAt.value!!)),
                // The picker opens on the value at click time, or one hour from now when none is set.
                onClick = PickDateOrTimeAction(context, scheduleAt, 0),
                color = Mastr.Cyan,
                compact = true,
                icon = MastrIcons.Calendar,
                modifier = Modifier.weight(1.4f),
            )
            // This uses the same action type as the date button with a different last argument,
            // and its text shows only the time of day from the same millisecond value.
            GhostButton(
                text = timeFormat.format(Date(scheduleAt.value!!)),
                onClick = PickDateOrTimeAction(context, scheduleAt, 1),
                color = Mastr.Cyan,
                compact = true,
                icon = MastrIcons.Clock,
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.camp_repeat),
            color = Mastr.Muted,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(6.dp))
        // Every repeat button gets weight 1, so all options share the row width equally.
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // There is one button per Repeat entry, in declaration order. The button for the
            // current value is drawn in Neon and the others in Faint.
            for (option in Repeat.entries) {
                // selectRepeat is given the option and the repeat state to build this button's
                // click handler.
                GhostButton(
                    text = repeatLabel(option),
                    onClick = selectRepeat(option, repeat),
                    color = if (repeat.value == option) Mastr.Neon else Mastr.Faint,
                    compact = true,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.camp_enabled),
                modifier = Modifier.weight(1f),
                color = Mastr.Text,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The enabled flag is stored apart from the schedule time. Its switch is only
            // reachable while a schedule is set.
            Switch(
                checked = enabled.value,
                onCheckedChange = { enabled.value = it },
                colors = switchColors(),
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.camp_signing_note),
            color = Mastr.Faint,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Label of a campaign's [Repeat] choice. */
@Composable
internal fun repeatLabel(repeat: Repeat): String = stringResource(
    when (repeat) {
        // The when is an expression over an enum, so it must cover every Repeat entry, and adding
        // an entry without a string here fails to compile.
        Repeat.ONCE -> R.string.camp_repeat_once
        Repeat.DAILY -> R.string.camp_repeat_daily
        Repeat.WEEKLY -> R.string.camp_repeat_weekly
        Repeat.MONTHLY -> R.string.camp_repeat_monthly
    }
)
