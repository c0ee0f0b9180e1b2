/*
 * Lays out up to three compact buttons for one parsed import row: save as contact, edit address
 * and remove. The caller passes the matched contact, the row, three callbacks and the menu flag,
 * and each button's click is built by closeMenuThen from that flag and one callback. So the parent
 * decides what each action does, and this row only wires the actions to their buttons. Because the
 * function extends AnimatedVisibilityScope, it has to be called inside an AnimatedVisibility
 * block.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr

/** Action row shown under an import row card while its menu is open; every action closes the menu. */
@Composable
internal fun AnimatedVisibilityScope.RowCardActions(
    contact: Contact?,
    row: ParsedRow,
    onSaveContact: () -> Unit,
    onEditAddress: () -> Unit,
    onRemove: () -> Unit,
    menu: MutableState<Boolean>,
) {
    // Every button takes weight 1f, so the buttons split the width equally: halves when the save
    // button is hidden and thirds when it shows.
    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Saving a contact is offered only when the row matched no contact and has an address to
        // save.
        if (contact == null && row.address != null) {
            // The UserPlus icon and cyan colour set this button apart from the muted edit button
            // and the red remove button.
            GhostButton(
                text = stringResource(R.string.imp_row_save_contact),
                onClick = closeMenuThen(menu, onSaveContact),
                color = Mastr.Cyan,
                compact = true,
                icon = MastrIcons.UserPlus,
                modifier = Modifier.weight(1f),
            )
        }
        // Each action closes the menu first and then runs its callback.
        GhostButton(
            text = stringResource(R.string.imp_row_edit_address),
            onClick = closeMenuThen(menu, onEditAddress),
            color = Mastr.Muted,
            compact = true,
            icon = MastrIcons.Edit,
            modifier = Modifier.weight(1f),
        )
        // The row itself is removed by the onRemove callback, not here.
        GhostButton(
            text = stringResource(R.string.imp_row_remove),
            onClick = closeMenuThen(menu, onRemove),
            color = Mastr.Red,
            compact = true,
            icon = MastrIcons.Trash,
            modifier = Modifier.weight(1f),
        )
    }
}
