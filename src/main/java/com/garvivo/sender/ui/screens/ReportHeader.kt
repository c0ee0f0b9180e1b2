/*
 * Lays out the top item of the report list as stacked blocks: a title card with the date and
 * delivery count, a row of three export actions, a notes-and-tags card with a save button, an
 * optional card offering to save unknown recipients as contacts, and the packet section label. The
 * caller owns the notes and tags states and both file launchers, and it computes dirty and
 * unknownContacts from those same states. This composable only edits the states and reads the two
 * derived values. Strings such as copiedText, savedText and addedFmt arrive already resolved, so
 * click handlers can use them outside composition.
 */
package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.theme.Mastr

/** Header item of the report list: summary card, export actions, notes and detected contacts. */
@Composable
internal fun LazyItemScope.ReportHeader(
    unknownContacts: Int,
    run: Run,
    date: String,
    saver: ManagedActivityResultLauncher<String, *>,
    vm: AppViewModel,
    pdfSaver: ManagedActivityResultLauncher<String, *>,
    clipboard: ClipboardManager,
    copiedText: String,
    notes: MutableState<String>,
    tagText: MutableState<String>,
    dirty: Boolean,
    savedText: String,
    addedFmt: String,
) {
    // confirmedBatches and batches.size come straight from the run, so the title card changes only
    // when the caller recomposes with an updated run.
    NeonCard {
        Column {
            Text(
                // A blank label falls back to the first eight characters of the run id, as on History.
                text = run.label.ifBlank { run.id.take(8) },
                style = Mastr.H1.copy(fontSize = 22.sp, lineHeight = 28.sp),
                color = Mastr.Text,
            )
            Spacer(Modifier.height(4.dp))
            // With 12 successes out of 15 packets this reads "12 / 15 DELIVERED" after the
            // uppercased date.
            Text(
                text = "${date.uppercase()}  ·  ${run.confirmedBatches} / ${run.batches.size} DELIVERED",
                style = Mastr.Mono,
                color = Mastr.Muted,
            )
        }
    }
    Spacer(Modifier.height(12.dp))
    // weight(1f) on each button splits the row into three equal widths.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // The saver names the file "<prefix>_<first 8 of the run id>.csv", the PDF saver the same with ".pdf".
        GhostButton(
            stringResource(R.string.rep_export),
            { LaunchRunFileSaver(saver, run, 0)() },
            Modifier.weight(1f),
            icon = MastrIcons.Table,
        )
        // Only this export is disabled while vm.busy is set; the other two buttons stay clickable.
        GhostButton(
            stringResource(R.string.rep_pdf),
            { LaunchRunFileSaver(pdfSaver, run, 1)() },
            Modifier.weight(1f),
            enabled = !vm.busy,
            color = Mastr.Amber,
            icon = MastrIcons.FileText,
        )
        GhostButton(
            stringResource(R.string.rep_copy),
            {
                // The copy text is built from the run when the button is clicked, and the
                // clipboard is set before the confirmation snack is shown.
                clipboard.setText(AnnotatedString(vm.reportCopyBlock(run)))
                vm.say(copiedText)
            },
            Modifier.weight(1f),
            color = Mastr.Cyan,
            icon = MastrIcons.Copy,
        )
    }
    Spacer(Modifier.height(12.dp))
    // padding = 0.dp moves the inset onto the inner Column, which applies 16 dp horizontally and
    // 14 dp vertically, so the text field, tags field and button share one margin.
    NeonCard(
        accent = Mastr.Violet,
        padding = 0.dp,
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp)) {
            // Edits only change the caller's notes and tags states; nothing is stored until Save
            // calls SaveRunNotesAction.
            BasicTextField(
                value = notes.value,
                onValueChange = { notes.value = it },
                textStyle = Mastr.Body.copy(color = Mastr.Text),
                cursorBrush = SolidColor(Mastr.Cyan),
                minLines = 3,
                decorationBox = { inner ->
                    if (notes.value.isEmpty()) Text(
                        stringResource(R.string.rep_notes_hint),
                        style = Mastr.Body,
                        color = Mastr.Dim,
                    )
                    inner()
                },
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(4.dp))
            // ReportTagsField writes into tagText, the same state the caller compares with
            // run.tags to compute dirty. Typing here can therefore enable Save.
            ReportTagsField(tagText)
            // The Save button sits alone in a Row so weight(1f) can stretch it across the card.
            // Its handler is remembered on vm, run, notes and tagText but not on savedText, so a
            // new savedText is used only after one of those keys changes.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Save is enabled only while the caller reports the notes as dirty.
                GhostButton(
                    stringResource(R.string.rep_save),
                    remember(vm, run, notes, tagText) { SaveRunNotesAction(vm, run, savedText, notes, tagText) },
                    Modifier.weight(1f),
                    enabled = dirty,
                    color = Mastr.Violet,
                    icon = MastrIcons.Save,
                )
            }
        }
    }
    // Offer to save contacts that appear in the run but are not yet known
    if (unknownContacts > 0) {
        // The whole contacts card is skipped when the count is zero or negative.
        Spacer(Modifier.height(12.dp))
        NeonCard(
            accent = Mastr.Cyan,
            padding = 12.dp,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                // A null description marks the icon as decorative, since the text beside it
                // carries the meaning.
                Icon(MastrIcons.UserPlus, null, tint = Mastr.Cyan, modifier = Modifier.size(15.dp))
                // weight(1f) gives the text column whatever width remains after the icon and the
                // compact button, so long labels wrap rather than push the button out of the row.
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(
                        stringResource(R.string.rep_add_contacts),
                        style = Mastr.Body.copy(fontWeight = FontWeight.SemiBold),
                        color = Mastr.Cyan,
                    )
                    // addedFmt must take one integer placeholder; String.format throws
                    // IllegalFormatConversionException if the placeholder does not fit an Int.
                    Text(
                        addedFmt.format(unknownContacts),
                        style = Mastr.Mono.copy(fontSize = 10.5.sp),
                        color = Mastr.Muted,
                    )
                }
                // The click passes the whole run to saveAllDetectedContacts directly, with no
                // confirmation. unknownContacts is not changed here; it changes only when the
                // caller recomputes it.
                GhostButton(
                    stringResource(R.string.rep_add_save),
                    { vm.saveAllDetectedContacts(run) },
                    // Compact, so the button leaves the text beside it its width.
                    compact = true,
                    color = Mastr.Cyan,
                    icon = MastrIcons.Save,
                )
            }
        }
    }
    Spacer(Modifier.height(16.dp))
    // This is the same rev_packets string that ReviewScreen uses to label its packet section, so
    // both screens title the batch list alike.
    val revLabel = stringResource(R.string.rev_packets)
    SectionLabel(
        text = revLabel,
        color = Mastr.Muted,
        icon = MastrIcons.Layers,
    )
    // The header ends with a 6 dp gap because the next list item adds its own 4 dp vertical
    // padding, which keeps that item close under the label.
    Spacer(Modifier.height(6.dp))
}
