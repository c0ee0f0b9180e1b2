/*
 * Lets the user pick contacts in a bottom sheet and turns them into lines of the recipient input.
 * ContactPicker holds the sheet's own state (ticked ids, one amount, the search query) and reports
 * the final choice through onPick. ContactsSheetContent supplies that onPick: it looks each id up
 * in the contact store, merges new addresses into vm's input text and closes the sheet. Both
 * callbacks only clear showContacts, so whether the sheet is shown is decided by the caller that
 * owns that state.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.AmountField
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.SearchField
import com.garvivo.sender.ui.components.selectAllContacts
import com.garvivo.sender.ui.theme.Mastr

/** Contents of the contact picker bottom sheet. Picked contacts are appended to the input,
 * one per line, skipping addresses that are already present; a non-blank amount is added
 * after a comma. */
@Composable
internal fun ContactsSheetContent(vm: AppViewModel, showContacts: MutableState<Boolean>) {
    // Remembered per vm, so the lambda keeps its identity across recompositions; it reads vm.rows
    // and vm.inputText when it is called, not when it is created.
    val onPick =
        remember(vm) {
            { ids: Set<String>, amount: String ->
                val existing = vm.rows.mapNotNull { it.address }.toHashSet()
                // Trailing whitespace is trimmed so new lines follow the last entry without blank
                // lines between.
                val sb = StringBuilder(vm.inputText.trimEnd())
                val picked =
                    ids.mapNotNull { id ->
                        val store = vm.contactStore
                        // The store is read under its own lock. Ids with no matching contact are
                        // dropped.
                        synchronized(store) { store.all().firstOrNull { it.id == id } }
                    }
                for (contact in picked) {
                    // add() returns false for addresses already in the rows or picked earlier in
                    // this loop, so each address is appended only once.
                    if (existing.add(contact.address)) {
                        // No separator when the input is empty, so the first line does not start
                        // with a newline.
                        if (sb.isNotEmpty()) sb.append('\n')
                        sb.append(contact.address)
                        // The same amount goes on every appended line. A blank amount leaves the
                        // bare address, e.g. "addr" rather than "addr,".
                        if (amount.isNotBlank()) {
                            sb.append(',')
                            sb.append(amount.trim())
                        }
                    }
                }
                // Example: input "a,1\n" with a already in the rows, picks a and b and amount " 2
                // " give "a,1\nb,2", which replaces the whole input.
                vm.setInput(sb.toString())
                // The sheet closes even when every pick was a duplicate and nothing was appended.
                showContacts.value = false
            }
        }
    // Dismissing only hides the sheet; the ticks and amount are never applied.
    val onDismiss = remember(vm) { { showContacts.value = false } }
    ContactPicker(vm, onPick, onDismiss)
}

/** The contact picker sheet: search, tick contacts (or all shown), one optional amount for them, then add. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactPicker(vm: AppViewModel, onPick: (Set<String>, String) -> Unit, onDismiss: () -> Unit) {
    // These states live only while the picker stays in composition.
    val selected = remember { mutableStateOf(emptySet<String>()) }
    val amount = remember { mutableStateOf("") }
    val query = remember { mutableStateOf("") }
    // Filtered again on every recomposition. The selection is not pruned by the search, so a
    // ticked contact hidden by the query stays ticked and still reaches onPick.
    val shown = vm.contacts.filter { it.matches(query.value) }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Mastr.Surface) {
        Column(Modifier.padding(horizontal = 16.dp)) {
            SearchField(query.value, { query.value = it }, stringResource(R.string.con_search))
            // selectAllContacts receives only shown, the contacts left by the search.
            TextButton(selectAllContacts(selected, shown)) { Text(stringResource(R.string.common_all), color = Mastr.Cyan) }
            // The height cap keeps the amount field and add button below the list on screen.
            LazyColumn(Modifier.heightIn(max = 360.dp)) { ValueCallback(shown, selected, vm)(this) }
            Spacer(Modifier.height(8.dp))
            AmountField(amount.value, { amount.value = it }, Modifier.fillMaxWidth(), stringResource(R.string.rcpt_amount))
            Spacer(Modifier.height(10.dp))
            // Disabled while nothing is ticked, so onPick never gets an empty set from here. The
            // label counts every ticked id, including ones the search hides.
            NeonButton(
                stringResource(R.string.imp_contacts_add, selected.value.size),
                { onPick(selected.value, amount.value) },
                enabled = selected.value.isNotEmpty(),
                icon = MastrIcons.UserPlus,
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}
