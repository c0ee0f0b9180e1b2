package com.garvivo.sender.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Avatar
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/**
 * List items for the imported rows, each shown as a [RowCard].
 */
internal fun LazyListScope.importRowItems(
    rows: List<ParsedRow>,
    vm: AppViewModel,
    editAddressOf: MutableState<String?>,
) {
    items(rows) { row ->
        val selectRow = remember(vm, row) { { selected: Boolean -> vm.selectRow(row, selected) } }
        // Only row is a key, so the lambda keeps the editAddressOf it first captured.
        val editRow = remember(row) { { editAddressOf.value = row.address } }
        val removeRow = remember(vm, row) { { vm.removeRow(row) } }
        val includeRow = remember(vm, row) { { vm.includeRow(row) } }
        RowCard(vm, row, selectRow, editRow, removeRow, includeRow)
    }
}

/**
 * List items for the contact picker; tapping a contact toggles its id in [selected].
 */
internal fun LazyListScope.contactPickerItems(
    contacts: List<Contact>,
    selected: MutableState<Set<String>>,
    vm: AppViewModel,
) {
    items(contacts) { contact ->
        val checked = selected.value.contains(contact.id)
        // Checked is a key because the lambda captures it; a lambda kept from an earlier state
        // would keep adding, or keep removing, the id.
        val toggle = remember(checked, contact) {
            {
                // Set arithmetic makes adding a present id or removing an absent one a no-op.
                selected.value = if (checked) selected.value - contact.id else selected.value + contact.id
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(if (checked) Mastr.Cyan.copy(alpha = 0.1f) else Mastr.Bg.copy(alpha = 0.3f))
                .clickable(onClick = toggle)
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(contact, 34.dp, contact.photo?.let { vm.contactStore.photoFile(it) })
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    contact.name.ifBlank { shortAddr(contact.address, 6) },
                    color = Mastr.Text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The middle-dot tag suffix appears only when the contact has tags.
                Text(
                    shortAddr(contact.address, 6) +
                        if (contact.tags.isNotEmpty()) " \u00b7 " + contact.tags.joinToString(" ") else "",
                    color = Mastr.Faint,
                    fontSize = 10.sp,
                    fontFamily = Mono,
                    maxLines = 1,
                )
            }
            // With no change handler the checkbox only shows state, so a tap is handled once, by
            // the row's clickable.
            Checkbox(
                checked = checked,
                onCheckedChange = null,
                colors = CheckboxDefaults.colors(
                    checkedColor = Mastr.Cyan,
                    uncheckedColor = Mastr.Border,
                    checkmarkColor = Mastr.Bg,
                ),
            )
        }
        // The gap sits inside each item, so it also follows the last contact.
        Spacer(Modifier.height(4.dp))
    }
}
