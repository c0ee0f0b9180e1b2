/*
 * Implements the address book: a filtered, sorted contact list with file import and CSV export,
 * and an editor for a single contact. ContactsScreen creates two document launchers that both end
 * in ContactsFileCallback, sorts vm's filtered contacts by vm.contactSort and hands the result to
 * ContactsListContent. ContactEditScreen copies vm.editingContact into local states keyed on its
 * id, and those edits reach the model only through the save action; deleting goes through a
 * confirmation dialog. contactsCsv writes the columns address, name, notes and tags, in that
 * order.
 */
package com.garvivo.sender.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.ViewModelAction
import com.garvivo.sender.R
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.FileImport
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Avatar
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.components.TagChip
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.deleteContact
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch

/** What the contact import offers to open: CSV and text lists, XLSX and XLS sheets. */
private val CONTACT_FILE_TYPES = arrayOf(
    "text/*",
    "text/csv",
    "text/comma-separated-values",
    "text/tab-separated-values",
    "application/csv",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    "application/vnd.ms-excel",
    "application/octet-stream",
)

/** The address book: search, tag filter and sort over the contacts; import, export and take from history. */
@Composable
fun ContactsScreen(vm: AppViewModel) {
    // The Unit key never changes, so the refresh runs once each time the screen enters
    // composition.
    LaunchedEffect(Unit) { refreshContactsOnEntry(vm) }
    val ctx = LocalContext.current
    // The formatter is rebuilt only when vm.language changes.
    val fmt = remember(vm.language) { dateFormat("dd.MM.yyyy", vm.language) }
    val added = stringResource(R.string.con_imported)
    // This argument order makes the callback kind 1: an import that reports added on success and
    // the failure string otherwise.
    val importer = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(), ContactsFileCallback(vm, ctx, added, stringResource(R.string.con_import_failed)),
    )
    val exported = stringResource(R.string.con_exported)
    // The CSV is built when a file is picked, not on each recomposition.
    val exporter = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) {
        // This argument order selects kind 0. The CSV covers all of vm.contacts as they are when
        // the file is created, not the filtered or sorted list.
        ContactsFileCallback(ctx, vm, exported, contactsCsv(vm.contacts))(it)
    }
    val filtered = vm.getFilteredContacts()
    // sortedByDescending is stable, so ties keep their filtered order. In recent, a null
    // lastPaidAt counts as 0 and those contacts go last; any sort value other than recent or paid
    // falls back to the name comparator.
    val list = when (vm.contactSort) {
        "recent" -> filtered.sortedByDescending { it.lastPaidAt ?: 0L }
        "paid" -> filtered.sortedByDescending { it.paidCount }
        else -> filtered.sortedWith(ContactNameComparator())
    }
    Column(Modifier.fillMaxSize()) {
        // Slot 4 of ContentSlot draws the add-contact button followed by an 8 dp spacer in the top
        // bar's action area.
        TopBar(stringResource(R.string.con_title), vm::back, MastrIcons.Users, Mastr.Violet) { ContentSlot(vm, 4)() }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp)) {
            ContactsListContent(list, vm, importer, CONTACT_FILE_TYPES, added, fmt, exporter)(this)
        }
    }
}

/** The contacts as CSV, in the columns the contact import reads back. */
internal fun contactsCsv(contacts: List<Contact>): String {
    // With no contacts the result is just this header line. Address is written unquoted, while
    // name, notes and tags each pass through csvQuote.
    val sb = StringBuilder("address,name,notes,tags\n")
    for (c in contacts) {
        // Tags are joined with spaces into one field, so ["x", "y"] becomes "x y" before quoting.
        sb.append(c.address).append(',').append(ContactStore.csvQuote(c.name)).append(',')
            .append(ContactStore.csvQuote(c.notes)).append(',').append(ContactStore.csvQuote(c.tags.joinToString(" "))).append('\n')
    }
    return sb.toString()
}

/** Buttons of the empty contacts list: import a file, or take everyone paid in history. */
@Composable
internal fun ContactsEmptyActions(
    vm: AppViewModel,
    launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    mimeTypes: Array<String>,
    doneMessage: String,
) {
    // Each button takes weight 1f; when there is no history only the import button shows, and it
    // fills the row.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // LaunchAction is given the launcher and mimeTypes, which are the types offered in the
        // picker.
        GhostButton(stringResource(R.string.con_import), LaunchAction(launcher, mimeTypes, 0), Modifier.weight(1f), color = Mastr.Violet, icon = MastrIcons.Upload)
        if (vm.history.isNotEmpty()) {
            // This button appears only when vm.history has entries; ModelTextAction is given
            // doneMessage.
            GhostButton(stringResource(R.string.con_from_history), ModelTextAction(vm, doneMessage, 6), Modifier.weight(1f), color = Mastr.Cyan, icon = MastrIcons.History)
        }
    }
}

/** One row of the contacts list, edged in the contact's colour; tapping it opens the contact. */
@Composable
internal fun ContactRow(contact: Contact, vm: AppViewModel, fmt: SimpleDateFormat) {
    // The click handler, an ItemClickAction for this contact, is remembered per vm and contact, so
    // a row keeps the same handler across recompositions.
    val colours = ContactStore.COLOURS
    // The colour index is clamped into the palette, so a stale index still draws.
    NeonCard(
        Modifier.padding(vertical = 4.dp),
        accent = Color(colours[contact.colour.coerceIn(0, colours.size - 1)]),
        padding = 12.dp,
        onClick = remember(vm, contact) { ItemClickAction(vm, 2, contact) },
    ) {
        // ContactCard is a ColumnScope extension, so it can only be called from NeonCard's column
        // content.
        ContactCard(contact, vm, fmt)
    }
}

/** Contact card body: avatar, name, address, notes, times paid, last paid date and up to five tags. */
@Composable
private fun ColumnScope.ContactCard(contact: Contact, vm: AppViewModel, fmt: SimpleDateFormat) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Copying the property into a local lets the null check smart-cast; the photo file is
        // looked up only when a photo is set.
        val photo = contact.photo
        Avatar(contact, 46.dp, if (photo != null) vm.contactStore.photoFile(photo) else null)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // A name that is blank or only whitespace shows the unnamed placeholder instead.
            Text(
                if (contact.name.isBlank()) stringResource(R.string.con_unnamed) else contact.name,
                color = Mastr.Text, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.titleMedium,
            )
            // The address is shortened by shortAddr with 8 and set in the monospace font.
            Text(shortAddr(contact.address, 8), color = Mastr.Muted, fontSize = 11.sp, fontFamily = Mono)
            if (contact.notes.isNotBlank()) {
                Text(contact.notes, color = Mastr.Faint, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodySmall)
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // Hidden at zero; a count of 3 shows as "3×".
            if (contact.paidCount > 0) Pill("${contact.paidCount}\u00d7", Mastr.Neon)
            // Copied into a local for the same smart cast as photo above.
            val lastPaidAt = contact.lastPaidAt
            if (lastPaidAt != null) {
                Text(fmt.format(Date(lastPaidAt)), Modifier.padding(top = 4.dp), Mastr.Faint, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
    if (contact.tags.isNotEmpty()) {
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Only the first five tags are drawn, and nothing marks that others were left out.
            for (tag in contact.tags.take(5)) TagChip(tag)
        }
    }
}

/** One contact: photo and colour, name, address, tags and notes, its payments; save or delete. */
@Composable
fun ContactEditScreen(vm: AppViewModel) {
    // With no contact being edited the screen draws nothing.
    val c = vm.editingContact ?: return
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // Keyed on the id: a new photo puts a copy of the contact in the editor, and the edits stay.
    val name = remember(c.id) { mutableStateOf(c.name) }
    val address = remember(c.id) { mutableStateOf(c.address) }
    val notes = remember(c.id) { mutableStateOf(c.notes) }
    val colour = remember(c.id) { mutableStateOf(c.colour) }
    val tagText = remember(c.id) { mutableStateOf(c.tags.joinToString(" ")) }
    // Not keyed on the id, unlike the field states above.
    val deleting = remember { mutableStateOf(false) }
    // Rebuilt on each recomposition with the current contact; the launcher calls it from its own
    // lambda.
    val onPhoto = ListOrPhotoCallback(vm, c, ctx, stringResource(R.string.con_photo_failed))
    val photo = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { onPhoto(it) }
    // Validity is checked on the trimmed text; it enables the save button and sets the address
    // field's error state.
    val validAddress = FileImport.isAddress(address.value.trim())
    // A contact not yet in vm.contacts is new: the title becomes con_add and the delete button is
    // hidden.
    val stored = vm.contacts.any { it.id == c.id }
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(if (stored) R.string.con_title else R.string.con_add), { ViewModelAction(vm, 10)() }, MastrIcons.Users, Mastr.Violet)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            // The colour card shares the colour and name states with the fields and the save
            // action, so a change in one shows in the others.
            ContactColourCard(photo, colour, name, c, vm)()
            Spacer(Modifier.height(12.dp))
            NeonCard { ContactEditFields(name, validAddress, address, tagText, notes, clipboard) }
            Spacer(Modifier.height(12.dp))
            ContactLinkCard(vm, c, clipboard, stringResource(R.string.con_copied), ctx)()
            Spacer(Modifier.height(16.dp))
            // The save action is remembered per contact object and reads the field states when it
            // runs. A new object for the same id rebuilds the action, while the states, keyed on
            // the id, keep their text.
            NeonButton(
                stringResource(R.string.con_save),
                remember(c) { SaveContactOrSettingsAction(c, vm, name, address, notes, colour, tagText) },
                enabled = validAddress,
                icon = MastrIcons.Save,
            )
            if (stored) {
                Spacer(Modifier.height(8.dp))
                GhostButton(stringResource(R.string.con_delete), { deleting.value = true }, color = Mastr.Red, icon = MastrIcons.Trash)
            }
            Spacer(Modifier.height(30.dp))
        }
    }
    if (deleting.value) {
        // Confirming closes the dialog first, then deletes in the view model's scope, so the
        // delete is not tied to this screen's composition.
        AlertDialog(
            onDismissRequest = { deleting.value = false },
            confirmButton = {
                TextButton({ deleting.value = false; vm.viewModelScope.launch { vm.deleteContact(c.id) } }) {
                    Text(stringResource(R.string.common_delete), color = Mastr.Red)
                }
            },
            dismissButton = { TextButton({ deleting.value = false }) { Text(stringResource(R.string.common_cancel)) } },
            text = { AddressDialogPart(name, address)() },
            containerColor = Mastr.Surface2,
        )
    }
}

/** The contact's fields (ContactEditContentLambda's card body): name, address with paste, tags, notes. */
@Composable
private fun ColumnScope.ContactEditFields(
    name: MutableState<String>,
    validAddress: Boolean,
    address: MutableState<String>,
    tagText: MutableState<String>,
    notes: MutableState<String>,
    clipboard: ClipboardManager,
) {
    OutlinedTextField(
        name.value, { name.value = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.con_name)) }, singleLine = true, colors = fieldColors(),
    )
    Spacer(Modifier.height(10.dp))
    // An empty address is not flagged; only non-blank text that fails the check shows the error.
    // The trailing icon comes from AddressDialogPart with the clipboard and the address state.
    OutlinedTextField(
        address.value, { address.value = it }, Modifier.fillMaxWidth(),
        textStyle = TextStyle(color = Mastr.Text, fontSize = 12.sp, fontFamily = Mono),
        label = { Text(stringResource(R.string.con_address)) },
        trailingIcon = { AddressDialogPart(clipboard, address, 1)() },
        isError = address.value.isNotBlank() && !validAddress,
        singleLine = true, colors = fieldColors(),
    )
    Spacer(Modifier.height(10.dp))
    OutlinedTextField(
        tagText.value, { tagText.value = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.con_tags)) },
        placeholder = { Text(stringResource(R.string.con_tags_hint)) },
        singleLine = true, colors = fieldColors(),
    )
    Spacer(Modifier.height(10.dp))
    // Notes is the only field without singleLine, so it can grow to several lines.
    OutlinedTextField(
        notes.value, { notes.value = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.con_notes)) },
        placeholder = { Text(stringResource(R.string.con_notes_hint)) },
        colors = fieldColors(),
    )
}
