/*
 * Fills a caller's column with one row that offers the names found during import. The title shows
 * the count from vm.pendingNames. The take button passes the caller's addedFmt format string to
 * vm.applyPendingNames, and this code keeps no state of its own.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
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
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.IconBadge
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.theme.Mastr

// Card content offering the names found in the imported lines
@Composable
internal fun ColumnScope.PendingNamesContent(vm: AppViewModel, addedFmt: String) {
    // Badge, title with count and hint share one row, with the take button at the end.
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconBadge(MastrIcons.UserPlus, Mastr.Cyan, 34.dp)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column the leftover width, so the compact button keeps its
        // size and a long hint wraps.
        Column(Modifier.weight(1f)) {
            // imp_names_found is formatted with the number of pending names as its argument.
            SectionLabel(
                    stringResource(R.string.imp_names_found, vm.pendingNames.size),
                    color = Mastr.Cyan)
            Text(
                    stringResource(R.string.imp_names_hint),
                    color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        }
        // This gap keeps the button apart from a hint that wraps to the full width of its column.
        Spacer(Modifier.width(8.dp))
        // The format string is resolved here, since stringResource only works during composition,
        // and is handed to the view model.
        GhostButton(
                stringResource(R.string.imp_names_take),
                { vm.applyPendingNames(addedFmt) },
                color = Mastr.Cyan,
                compact = true)
    }
}
