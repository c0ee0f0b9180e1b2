/*
 * Builds the first step of a send. ImportScreen reads the view model's parsed rows on every
 * composition, splits them into valid and invalid lists, counts duplicates and sums the valid
 * amounts, then hands all of this with its own state to ImportListContent, which fills the lazy
 * list. Three states held here, showContacts, bulk and editAddressOf, decide which sheet or dialog
 * is drawn after the list. A child that sets one opens that overlay, and clearing it to null
 * closes it. Picking a file and exporting CSV go through activity result launchers, whose results
 * arrive in callbacks.
 */
package com.garvivo.sender.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.R
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.data.RowError
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.importFile
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import kotlinx.coroutines.launch

/**
 * Step 1: the recipient list. Load a file, paste, pick contacts or type; every row is parsed as
 * it changes and shown with its error; then continue to the review or save the list as a
 * campaign.
 */
@Composable
fun ImportScreen(vm: AppViewModel) {
    // The context is kept for two callbacks: the picker opens the picked document through its
    // content resolver, and the exporter receives it too.
    val context = LocalContext.current
    // The clipboard goes down to the list and to the address dialog, whose trailing icon pastes
    // from it.
    val clipboard = LocalClipboardManager.current
    // While true, the contacts sheet is drawn over the list; the sheet and the list both receive
    // this same state.
    val showContacts = remember { mutableStateOf(false) }
    // The bulk tool whose dialog is open: "same", "split", "weights" or "add".
    val bulk = remember { mutableStateOf<String?>(null) }
    // The row whose address is being edited.
    val editAddressOf = remember { mutableStateOf<ParsedRow?>(null) }
    // Texts handed to the view model are resolved here, during composition.
    val addedFmt = stringResource(R.string.imp_names_added)
    val readError = stringResource(R.string.imp_file_error)
    val exported = stringResource(R.string.imp_exported)
    val failed = stringResource(R.string.err_generic)
    val rpcError = stringResource(R.string.err_rpc)
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        // Nothing picked, nothing read. "docs/a.csv" names the file "a.csv".
        if (uri != null) {
            // The read runs in the view model's scope, so it is tied to the view model rather than
            // to this composition and is not cancelled when the screen recomposes or leaves.
            vm.viewModelScope.launch {
                // A null lastPathSegment passes a null name. The stream is opened by the lambda
                // importFile receives, not here.
                vm.importFile(readError, uri.lastPathSegment?.substringAfterLast('/')) {
                    context.contentResolver.openInputStream(uri)
                }
            }
        }
    }
    // CreateDocument asks where to put a text/csv file. exportListCsv builds the text only when
    // the result arrives, and the callback then gets it with the success and failure texts and the
    // chosen uri, which is null if the user cancels.
    val exporter = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
        FileOrEcosystemListCallback(context, vm, exported, failed, vm.exportListCsv())(uri)
    }
    val rows = vm.rows
    val valid = ArrayList(rows.filter { it.ok })
    // Duplicates count as errors too; they also get their own count.
    val errors = ArrayList(rows.filter { !it.ok })
    val dups = rows.count { it.error == RowError.DUPLICATE }
    // A valid row without a base amount adds 0: amounts 100, null and 250 give a total of 350.
    val total = valid.sumOf { it.amountBase ?: 0L }
    Column(Modifier.fillMaxSize()) {
        // The back lambda is remembered per view model, so TopBar gets the same instance across
        // recompositions.
        TopBar(stringResource(R.string.home_new_run), remember(vm) { { vm.back() } })
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp),
            content = ImportListContent(
                vm, clipboard, valid, dups, errors, picker, showContacts, addedFmt, bulk, total, exporter,
                editAddressOf, rpcError,
            ),
        )
    }
    // Each overlay is drawn only while its state is set, and since it is drawn after the Column it
    // sits above the list.
    if (showContacts.value) ContactsSheetContent(vm, showContacts)
    // kind is the tool name. The dismiss lambda clears bulk, which stops drawing the dialog and
    // drops its typed text.
    bulk.value?.let { kind -> BulkDialog(vm, kind) { bulk.value = null } }
    editAddressOf.value?.let { row -> EditAddressDialog(vm, row, clipboard, editAddressOf) }
}

/** A row's address edited in a dialog (paste icon at its end); saving keeps the row's amount. */
@Composable
internal fun EditAddressDialog(vm: AppViewModel, row: ParsedRow, clipboard: ClipboardManager, editAddressOf: MutableState<ParsedRow?>) {
    // Keyed on the row, so opening the dialog for another row starts from that row's raw address
    // instead of the last text typed.
    val address = remember(row) { mutableStateOf(row.rawAddress) }
    // The confirm button is AddressDialogPart with this save handler and kind 0. The paste icon is
    // the same class with the clipboard and kind 1, and both share the address text.
    val onSave = remember(vm, row) { ValueCallback(vm, row, editAddressOf, 0) }
    // Dismissing only clears editAddressOf, so the typed address is dropped.
    val onDismiss = remember { { editAddressOf.value = null } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { AddressDialogPart(onSave, address, 0)() },
        dismissButton = { CloseButton(onDismiss)() },
        title = { Text(stringResource(R.string.imp_row_edit_address), color = Mastr.Text) },
        text = {
            OutlinedTextField(
                address.value, { address.value = it }, Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = Mastr.Text, fontSize = 12.sp, fontFamily = Mono),
                label = { Text(stringResource(R.string.con_address)) },
                trailingIcon = { AddressDialogPart(clipboard, address, 1)() },
                singleLine = true, colors = fieldColors(),
            )
        },
        containerColor = Mastr.Surface2,
    )
}

/** The bulk tool dialog: one amount on every row, a total split equally or by weight, or one added row. */
@Composable
internal fun BulkDialog(vm: AppViewModel, kind: String, onDismiss: () -> Unit) {
    // These fields live only while the dialog is composed. ImportScreen stops drawing the dialog
    // once bulk is null, so every opening starts with empty fields.
    val amount = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    // Any kind not named here, such as "add", takes the add-row title and hint.
    val (title, hint) = when (kind) {
        "same" -> R.string.imp_tool_same to R.string.imp_bulk_same
        "split" -> R.string.imp_tool_split to R.string.imp_bulk_split
        "weights" -> R.string.imp_tool_weights to R.string.imp_bulk_weights
        else -> R.string.imp_add_row to R.string.imp_bulk_add
    }
    // One OK button serves all four tools: it gets kind, both fields and onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { BulkDialogOkButton(kind, vm, onDismiss, amount, address)() },
        dismissButton = { BulkDialogCancelButton(onDismiss)() },
        title = { BulkDialogTitle(title)() },
        text = { BulkDialogContent(hint, kind, vm, address, amount) },
        containerColor = Mastr.Surface2,
    )
}

/** The action row under the empty list: paste, pick contacts, add one row. */
@Composable
internal fun EmptyList(onPaste: () -> Unit, onContacts: () -> Unit, onAdd: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        GhostButton(stringResource(R.string.imp_paste), onPaste, Modifier.weight(1f), compact = true, icon = MastrIcons.Paste)
        GhostButton(
            stringResource(R.string.imp_from_contacts), onContacts, Modifier.weight(1f),
            color = Mastr.Cyan, compact = true, icon = MastrIcons.Users,
        )
        GhostButton(
            stringResource(R.string.imp_add_row), onAdd, Modifier.weight(1f),
            color = Mastr.Muted, compact = true, icon = MastrIcons.Plus,
        )
    }
}

/** One row of the list as a card: amount edited in place, the error under it, a menu on tap. */
@Composable
internal fun RowCard(
    vm: AppViewModel,
    row: ParsedRow,
    onAmount: (String) -> Unit,
    onEditAddress: () -> Unit,
    onRemove: () -> Unit,
    onSaveContact: () -> Unit,
) {
    // Null when the row has no parsed address or no saved contact has that address.
    val contact = row.address?.let { vm.contactMap[it] }
    // A duplicate is a warning in amber, any other error red.
    val accent = when {
        // DUPLICATE is tested first because a duplicate row is also not ok and would otherwise
        // turn red.
        row.error == RowError.DUPLICATE -> Mastr.Amber
        !row.ok -> Mastr.Red
        else -> Mastr.Neon
    }
    // Keyed on rawAmount, so the field follows a change made in the model, such as a bulk tool,
    // while typed text is kept between such changes.
    val amount = remember(row.rawAmount) { mutableStateOf(row.rawAmount) }
    val menu = remember { mutableStateOf(false) }
    // Every row that is not ok glows, duplicates included, in the accent picked above.
    NeonCard(Modifier.padding(vertical = 4.dp), glow = !row.ok, accent = accent, padding = 12.dp) {
        // RowCardContent returns a function of the card's content scope, which is called here with
        // this.
        RowCardContent(row, accent, contact, amount, onAmount, vm, menu, onSaveContact, onEditAddress, onRemove)(this)
    }
}

/** The last item of the list: continue to the review, or save the list as a campaign. */
@Composable
internal fun ImportContinueItem(model: AppViewModel, rpcErrorText: String, rows: List<ParsedRow>) {
    Spacer(Modifier.height(18.dp))
    // Rebuilt when the error text changes, so the prepare step always gets the current text.
    val onContinue = remember(model, rpcErrorText) { ModelTextAction(model, rpcErrorText, 11) }
    // Continue needs at least one valid row and a connected wallet.
    NeonButton(
        stringResource(R.string.imp_continue), onContinue,
        enabled = rows.isNotEmpty() && model.walletAddress != null, icon = MastrIcons.ArrowRight,
    )
    // With no rows the disabled button needs no explanation.
    if (model.walletAddress == null && rows.isNotEmpty()) {
        Spacer(Modifier.height(6.dp))
        Text(stringResource(R.string.imp_connect_first), color = Mastr.Amber, style = MaterialTheme.typography.bodySmall)
    }
    Spacer(Modifier.height(10.dp))
    // Enabled by the raw text, not the parsed rows: text with no valid row can still be saved.
    GhostButton(
        stringResource(R.string.imp_save_campaign), remember(model) { { model.editCampaign(null) } },
        enabled = model.inputText.isNotBlank(), color = Mastr.Cyan, icon = MastrIcons.Calendar,
    )
    Spacer(Modifier.height(30.dp))
}
