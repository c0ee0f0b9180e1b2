/*
 * Shows the report for the view model's active run and writes that run out as CSV or as a PDF
 * receipt. ReportScreen reads the run once and keeps the unsaved notes and tags as local states.
 * From them it derives the dirty flag and the number of recipients with no saved contact, and it
 * registers two document-creation launchers whose callbacks write runCsv's text or a receipt built
 * from localized labels. The lazy list then shows ReportHeader, a run card, one ReportBatchItem
 * per batch and ReportFooter. The delete dialog is drawn outside the list while askDelete is true,
 * and the footer and dialog only flip that flag or call the view model.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.R
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.PdfReceipt
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.components.RunCard
import com.garvivo.sender.ui.components.TopBar
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.deleteRunAndRefresh
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The active run's report: summary, exports, notes and tags, detected contacts, one card per batch,
 * then resume/retry and delete (ReportScreenLambda4's list).
 */
@Composable
fun ReportScreen(vm: AppViewModel, sender: ActivityResultSender) {
    // With no active run nothing is drawn and no launcher is registered.
    val run = vm.activeRun ?: return
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // Keyed on what is stored too, so a save shows the notes and tags as they were kept.
    val notes = remember(run.id, run.notes) { mutableStateOf(run.notes) }
    // Tags are edited as one space-joined string, so tags a and b become "a b". dirty joins the
    // stored tags the same way, so an untouched field never counts as a change.
    val tagText = remember(run.id, run.tags) { mutableStateOf(run.tags.joinToString(" ")) }
    // Remembered without keys, so the flag persists across recompositions while this screen stays
    // in composition.
    val askDelete = remember { mutableStateOf(false) }
    // Recomputed on every recomposition by comparing the edited text with the stored values.
    // Typing a character and deleting it again leaves dirty false.
    val dirty = notes.value != run.notes || tagText.value != run.tags.joinToString(" ")
    // Recipients whose address is not saved as a contact yet.
    val unknownContacts = run.recipients.map { it.address }.distinct().count { it !in vm.contactMap }
    // Date reads createdAt as milliseconds since the epoch. The pattern gives day, month, year,
    // then 24-hour time, formatted for vm.language.
    val date = dateFormat("dd.MM.yyyy HH:mm", vm.language).format(Date(run.createdAt))
    // Strings are resolved here because the launcher callbacks run outside composition, where
    // stringResource cannot be called.
    val saved = stringResource(R.string.rep_saved)
    val failed = stringResource(R.string.rep_write_failed)
    // The arguments are positional, so they must stay in the parameter order of the Labels
    // constructor, or the receipt prints headings in the wrong places.
    val labels = PdfReceipt.Labels(
        stringResource(R.string.rcpt_title), stringResource(R.string.rcpt_run), stringResource(R.string.rcpt_date),
        stringResource(R.string.home_wallet), stringResource(R.string.imp_asset), stringResource(R.string.rev_recipients),
        stringResource(R.string.send_paid), stringResource(R.string.rev_packets), stringResource(R.string.rep_fee_paid),
        stringResource(R.string.rcpt_status), stringResource(R.string.rep_notes), stringResource(R.string.rcpt_signatures),
        stringResource(R.string.con_name), stringResource(R.string.con_address), stringResource(R.string.rcpt_amount),
        stringResource(R.string.rcpt_page), stringResource(R.string.rcpt_footer),
    )
    // A LinkedHashMap keeps insertion order, so the statuses stay in their declared enum order.
    val statusLabels = LinkedHashMap<BatchStatus, String>()
    for (s in BatchStatus.values()) statusLabels[s] = statusText(s)
    val runStatus = runStatusText(run.status)
    // The CSV text is built inside the callback, after the user has picked a destination, so it
    // reflects the run at that moment. The callback receives the created document's Uri, or null
    // if the picker was cancelled, and passes it on unchanged.
    val saver = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) {
        FileOrEcosystemListCallback(ctx, vm, saved, failed, runCsv(vm, run))(it)
    }
    // The PDF path reports success and failure with the same two messages as the CSV path.
    val pdfSaver = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) {
        WriteReceiptCallback(vm, run, labels, runStatus, statusLabels, ctx, saved, failed)(it)
    }
    val copied = stringResource(R.string.rep_copied)
    val addedFmt = stringResource(R.string.rep_add_count)
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.send_report), { vm.back() }, MastrIcons.FileText)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)) {
            item { ReportHeader(unknownContacts, run, date, saver, vm, pdfSaver, clipboard, copied, notes, tagText, dirty, saved, addedFmt) }
            item { NeonCard(Modifier.padding(vertical = 4.dp)) { RunCard(run, date) } }
            // One item per batch index. ReportBatchItem looks each batch up in run.batches, so the
            // count and the list come from the same run.
            items(run.batches.size) { ReportBatchItem(it, run.batches, run, ctx, vm) }
            item { ReportFooter(run, vm, sender, askDelete) }
        }
    }
    // Drawn after the Column, so the dialog sits above the list and acts on the run captured at
    // the top of this composition.
    if (askDelete.value) ReportDeleteDialog(vm, run, askDelete)
}

/** The run as CSV: one line per recipient with name, amount, batch, status and signature. */
internal fun runCsv(vm: AppViewModel, run: Run): String {
    // The header has seven columns, and each record below appends seven fields in the same order.
    val lines = mutableListOf("address,name,amount,asset,batch,status,signature")
    // Rows follow batch order, then recipient order within each batch. A recipient listed in two
    // batches appears twice, and one listed in no batch is left out.
    for (b in run.batches) for (i in b.recipients) {
        // b.recipients holds indices into run.recipients, not recipient objects.
        val r = run.recipients[i]
        // Only the name and the asset label go through csvQuote. Address, amount, status name and
        // signature are written as they are. The batch number is 1-based, so index 0 is written as
        // 1, and a missing name or signature becomes an empty field.
        lines += listOf(r.address, ContactStore.csvQuote(vm.nameOf(r.address) ?: ""), run.asset.formatAmount(r.amount),
            ContactStore.csvQuote(run.asset.label), (b.index + 1).toString(), b.status.name, b.signature ?: "").joinToString(",")
    }
    // The text always ends with a newline. A run with no batches yields only the header line.
    return lines.joinToString("\n") + "\n"
}

/** A batch on the report: number, size, status, its signature with the explorer link, and the error. */
@Composable
internal fun ColumnScope.BatchContent(batch: Batch, run: Run, context: Context, vm: AppViewModel) {
    // The 44 dp number column sets an indent that the signature row and the error line repeat as
    // start padding, so all three line up.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("#" + (batch.index + 1), Modifier.width(44.dp), Mastr.Neon, 13.sp, fontFamily = Mono)
        // With 25 recipients this reads "25 × " followed by the asset label.
        Text("" + batch.recipients.size + " \u00d7 " + run.asset.label, Modifier.weight(1f), Mastr.Text, 12.sp, fontFamily = Mono)
        Pill(statusText(batch.status), statusColor(batch.status))
    }
    val sig = batch.signature
    if (sig != null) {
        Row(Modifier.padding(start = 44.dp, top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Only the first 20 characters of the signature are shown, followed by an ellipsis.
            // The explorer action still receives the full signature.
            Text(sig.take(20) + "\u2026", Modifier.weight(1f), Mastr.Muted, 10.sp, fontFamily = Mono)
            // The action is remembered on context, vm and sig, so it is rebuilt only when the
            // signature or those objects change.
            GhostButton(stringResource(R.string.rep_open_explorer), remember(context, vm, sig) { OpenExplorerTxAction(context, vm, sig) },
                compact = true, color = Mastr.Cyan, icon = MastrIcons.External)
        }
    }
    val error = batch.error
    if (error != null) {
        Text(error, Modifier.padding(start = 44.dp, top = 2.dp), Mastr.Red, style = MaterialTheme.typography.bodySmall)
    }
}

/** The run's tags, separated by spaces or commas (ComposableSingletons$ReportScreenKt lambda_2 and 3). */
@Composable
internal fun ReportTagsField(tagText: MutableState<String>) {
    // The field writes the raw text into tagText. Nothing here splits it into tags; that happens
    // only when the text is saved.
    OutlinedTextField(
        tagText.value, { tagText.value = it }, Modifier.fillMaxWidth(),
        textStyle = Mastr.Mono.copy(color = Mastr.Text),
        label = { Text(stringResource(R.string.con_tags)) },
        placeholder = { Text(stringResource(R.string.con_tags_hint)) },
        singleLine = true, colors = fieldColors(),
    )
}

/** The closing item: an open run can be resumed or retried, and any run deleted (lambda_6). */
@Composable
private fun ReportFooter(run: Run, vm: AppViewModel, sender: ActivityResultSender, askDelete: MutableState<Boolean>) {
    Spacer(Modifier.height(16.dp))
    // isOpen decides whether the button appears at all. hasPending only picks the resume or retry
    // label; both labels run action 1, which continues the run.
    if (run.isOpen()) {
        NeonButton(
            stringResource(if (run.hasPending) R.string.send_resume else R.string.send_retry),
            remember(vm, run, sender) { ResumeOrContinueRunAction(vm, run, sender, 1) },
            icon = MastrIcons.Send,
        )
        Spacer(Modifier.height(8.dp))
    }
    // This button only raises askDelete. The dialog drawn by ReportScreen does the deleting.
    TextButton({ askDelete.value = true }, Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.rep_delete), color = Mastr.Text)
    }
    Spacer(Modifier.height(30.dp))
}

/**
 * Asks before deleting the run (ReportScreen$3 id 0 and $4 id 0, text from LocalizedContent's
 * default case): an open run gets the red warning that its progress is lost.
 */
@Composable
private fun ReportDeleteDialog(vm: AppViewModel, run: Run, askDelete: MutableState<Boolean>) {
    AlertDialog(
        onDismissRequest = { askDelete.value = false },
        confirmButton = {
            TextButton({
                // The flag is cleared before the launch so the dialog closes at once, without
                // waiting for the deletion.
                askDelete.value = false
                // The deletion runs in the view model's scope, so it keeps going after this screen
                // leaves composition.
                vm.viewModelScope.launch { vm.deleteRunAndRefresh(run) }
            }) { Text(stringResource(R.string.common_delete)) }
        },
        dismissButton = { TextButton({ askDelete.value = false }) { Text(stringResource(R.string.common_cancel)) } },
        title = { Text(stringResource(R.string.rep_delete)) },
        text = {
            Text(
                stringResource(if (run.isOpen()) R.string.rep_delete_confirm_open else R.string.rep_delete_confirm),
                color = if (run.isOpen()) Mastr.Red else Mastr.Muted,
            )
        },
    )
}
