/*
 * Builds a column-scoped lambda for a resume header row: an amber alert badge at 30 dp, the
 * home_resume string, and a pill showing how many items there are. Only the list's size is read,
 * never its elements, so any element type is accepted.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garvivo.sender.R
import com.garvivo.sender.ui.theme.Mastr

/**
 * items.size is read when the lambda runs, not when it is built, so the pill shows the count at
 * composition time; for example, three entries show "3". The text takes weight 1f so the pill
 * stays at the right edge.
 */
@Suppress("FunctionName")
internal fun ResumeRowContent(items: ArrayList<*>):
    @Composable ColumnScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            content = {
                IconBadge(
                    MastrIcons.Alert,
                    Mastr.Amber,
                    size = 30.dp
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    stringResource(R.string.home_resume),
                    style = MaterialTheme.typography.titleMedium,
                    color = Mastr.Amber,
                    modifier = Modifier.weight(1f)
                )
                Pill(
                    items.size.toString(),
                    Mastr.Amber
                )
            },
        )
    }
