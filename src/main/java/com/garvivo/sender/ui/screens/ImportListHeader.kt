/*
 * Composes step 1 of the import flow as one lazy list item, and provides LazyListScope extensions
 * for the row items and the contact picker items. The header reads vm state such as rows, parsing,
 * editorTable, pendingNames, label, inputText and prefs. It writes back through vm setters, or by
 * setting the MutableStates showContacts and bulk that the caller owns and observes. The counts
 * and totals (valid, errors, dups, total) are computed by the caller and only displayed here.
 * importRowItems keys its items by row.line and contactPickerItems by contact.id, so each must be
 * unique within its list.
 */
package com.garvivo.sender.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garvivo.sender.R
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.garvivo.sender.data.Contact
import com.garvivo.sender.ui.components.Avatar
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.theme.Mono

/**
 * Step 1 — Import recipients.
 *
 * Sources (file / paste / contacts), the list label, the table-vs-text toggle,
 * a loading state while parsing, and a stats strip with row count and total
 * followed by the table tools.
 */
@Composable
fun LazyItemScope.ImportListHeader(
    vm: AppViewModel,
    clipboard: ClipboardManager,
    valid: java.util.ArrayList<ParsedRow>,
    dups: Int,
    errors: java.util.ArrayList<ParsedRow>,
    picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    showContacts: MutableState<Boolean>,
    addedFmt: String,
    bulk: MutableState<String?>,
    total: Long,
    exporter: ManagedActivityResultLauncher<String, Uri?>,
) {
    // The header is drawn inside a single LazyItemScope item, so all of it scrolls as one unit
    // above the row items.
    com.garvivo.sender.ui.components.StepHeader(
        step = 1,
        title = androidx.compose.ui.res.stringResource(com.garvivo.sender.R.string.imp_title),
        subtitle = androidx.compose.ui.res.stringResource(com.garvivo.sender.R.string.imp_subtitle),
    )
    // Click handlers throughout are wrapped in remember, keyed by what they capture. This keeps
    // the same lambda across recompositions, and a new vm, picker or exporter produces a fresh
    // lambda.
    com.garvivo.sender.ui.components.NeonCard(
        onClick = androidx.compose.runtime.remember(vm) { { vm.go(com.garvivo.sender.ui.Screen.AssetPicker.INSTANCE) } }
    ) {
        // ContentSlot supplies the card body, and a tap anywhere on the card navigates to the
        // asset picker.
        ContentSlot(vm, 5)()
    }
    // This 12 dp gap separates the asset card from the three source buttons.
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    // The three source buttons each have weight 1, so they share the width equally. Top alignment
    // keeps their tops level when a label wraps.
    androidx.compose.foundation.layout.Row(
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
            8.dp
        ),
        verticalAlignment = androidx.compose.ui.Alignment.Top
    ) {
        GhostButton(
            text = androidx.compose.ui.res.stringResource(
                com.garvivo.sender.R.string.imp_load_file
            ),
            onClick = androidx.compose.runtime.remember(picker) {
                { picker.launch(arrayOf("*/*")) }
            },
            modifier = Modifier.weight(1f),
            icon = com.garvivo.sender.ui.components.MastrIcons.Upload
        )
        // When the clipboard has no text, getText() yields null and nothing is pasted. pasteText
        // only ever receives a non-null string.
        GhostButton(
            text = androidx.compose.ui.res.stringResource(
                com.garvivo.sender.R.string.imp_paste
            ),
            onClick = androidx.compose.runtime.remember(clipboard, vm) { PasteFromClipboard(clipboard, vm) },
            modifier = Modifier.weight(1f),
            icon = com.garvivo.sender.ui.components.MastrIcons.Paste
        )
        // This lambda is remembered without keys, so it keeps the showContacts instance from the
        // first composition. The caller must pass the same MutableState for the life of this item.
        GhostButton(
            text = androidx.compose.ui.res.stringResource(
                com.garvivo.sender.R.string.imp_from_contacts
            ),
            onClick = androidx.compose.runtime.remember { { showContacts.value = true } },
            modifier = Modifier.weight(1f),
            color = Mastr.Cyan, icon = com.garvivo.sender.ui.components.MastrIcons.Users
        )
    }
    // A small muted hint sits under the source buttons, 6 dp below them.
    androidx.compose.material3.Text(
        text = androidx.compose.ui.res.stringResource(
            com.garvivo.sender.R.string.imp_formats
        ),
        style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
        color = Mastr.Muted,
        modifier = Modifier.padding(top = 6.dp)
    )

    // This gap is always present, whether or not the pending-names card follows.
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
    // The pending-names card is drawn only while names are pending. Its own trailing spacer keeps
    // the gap before the label field the same as when the card is absent.
    if (vm.pendingNames.isNotEmpty()) {
        // The glowing cyan accent makes this card stand out from the plain asset card above.
        com.garvivo.sender.ui.components.NeonCard(
            glow = true,
            accent = Mastr.Cyan,
            padding = 12.dp,
        ) {
            // addedFmt is passed through unchanged; this function does not format it.
            PendingNamesContent(vm, addedFmt)
        }
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
    }
    // The list label is a single-line field bound directly to vm.label.
    androidx.compose.material3.OutlinedTextField(
        value = vm.label,
        onValueChange = androidx.compose.runtime.remember(
            vm
        ) { { text: String -> vm.label = text } },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.imp_label)) },
        placeholder = { Text(stringResource(R.string.imp_label_hint)) },
        singleLine = true,
        colors = com.garvivo.sender.ui.components.fieldColors()
    )
    // This gap separates the label field from the table/text toggle.
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    // Index 0 is the table view and index 1 is the text view. Any index other than 0 switches
    // editorTable off.
    com.garvivo.sender.ui.components.Segments(
        options = listOf(
            androidx.compose.ui.res.stringResource(com.garvivo.sender.R.string.imp_view_table),
            androidx.compose.ui.res.stringResource(com.garvivo.sender.R.string.imp_view_text)
        ),
        selectedIdx = if (vm.editorTable) 0 else 1,
        onSelect = androidx.compose.runtime.remember(
            vm
        ) { { index: Int -> vm.editorTable = index == 0 } })

    // This gap sits under the toggle whether the raw editor appears or not.
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    // The raw text editor exists only in text mode. Its height is bounded to 220–420 dp so a long
    // paste scrolls inside the field instead of stretching the list.
    if (!vm.editorTable) {
        // Unlike the label, each edit goes through vm.setInput rather than a direct field
        // assignment.
        androidx.compose.material3.OutlinedTextField(
            value = vm.inputText,
            onValueChange = androidx.compose.runtime.remember(
                vm
            ) { { text: String -> vm.setInput(text) } },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 220.dp, max = 420.dp),
            placeholder = { Text(stringResource(R.string.imp_paste_hint)) },
            textStyle = androidx.compose.ui.text.TextStyle(
                color = Mastr.Text,
                fontSize = 12.sp,
                fontFamily = com.garvivo.sender.ui.theme.Mono
            ),
            colors = com.garvivo.sender.ui.components.fieldColors()
        )
        // This trailing gap belongs to text mode only, so table mode has no extra space here.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    }
    // Parsing takes precedence over both other branches. While it runs, the stats and tools stay
    // hidden even if rows from an earlier parse exist.
    if (vm.parsing) {
        // Loading placeholders while rows are being parsed.
        com.garvivo.sender.ui.components.Shimmer(Modifier, 64.dp, 14.dp)
        // This gap separates the two shimmer placeholders.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
        com.garvivo.sender.ui.components.Shimmer(Modifier, 48.dp, 14.dp)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
    } else if (vm.rows.isEmpty()) {
        // Reached only when parsing has finished with no rows. Nothing further in this function is
        // drawn in this case, so neither the stats nor the tools appear.
        if (vm.editorTable) {
            // The empty state is shown only in table mode. In text mode the text field above
            // already serves as the place to enter rows. onPaste pastes the clipboard exactly like
            // the Paste button.
            EmptyList(
                onPaste = androidx.compose.runtime.remember(clipboard, vm) { PasteFromClipboard(clipboard, vm) },
                onContacts = androidx.compose.runtime.remember { { showContacts.value = true } },
                onAdd = androidx.compose.runtime.remember { { bulk.value = "add" } })
        }
    } else {
        // Reached only when no parse is running and at least one row exists, in either view mode.
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                10.dp
            ),
            verticalAlignment = androidx.compose.ui.Alignment.Top
        ) {
            // Only valid rows are counted here; duplicates are counted separately in dups.
            com.garvivo.sender.ui.components.StatTile(
                label = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_valid
                ),
                value = java.lang.String.valueOf(valid.size),
                modifier = Modifier.weight(1f),
                valueColor = Mastr.Neon
            )
            // The error count turns red only when at least one error row exists.
            com.garvivo.sender.ui.components.StatTile(
                label = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_errors
                ),
                value = java.lang.String.valueOf(errors.size),
                modifier = Modifier.weight(1f),
                valueColor = if (errors.isEmpty()) Mastr.Text else Mastr.Red
            )
            // The weights 1, 1 and 1.6 give the total tile 1.6/3.6, roughly 44% of the row width
            // after spacing, leaving room for a formatted amount. The amount and its unit label
            // both come from vm.asset.
            com.garvivo.sender.ui.components.StatTile(
                label = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_total
                ),
                value = vm.asset.formatAmount(total),
                modifier = Modifier.weight(1.6f),
                sub = vm.asset.label
            )
        }
        // The cost line appears only when at least one row is valid. For example, 10 valid rows
        // give 10 × 3_000_000 + 50_000_000 = 80_000_000 lamports. Because the per-row figure is a
        // Long, the product is computed in Long and cannot overflow Int.
        if (valid.isNotEmpty()) {
            // Estimated cost in lamports: a fixed part plus a per-recipient part.
            val estimatedCostLamports = valid.size * 3_000_000L + 50_000_000L
            // This gap separates the stat tiles from the cost estimate.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ) {
                // The icon has a null content description, so it is decorative and accessibility
                // services skip it.
                Icon(
                    MastrIcons.Coins,
                    null,
                    tint = Mastr.Amber,
                    modifier = Modifier.size(14.dp)
                )
                Spacer(Modifier.width(6.dp))
                // The hint string takes two arguments: the valid row count and the estimate
                // converted by FeeConfig.sol.
                Text(
                    text = stringResource(
                        R.string.imp_cost_hint,
                        valid.size,
                        com.garvivo.sender.data.FeeConfig.sol(estimatedCostLamports)
                    ),
                    color = Mastr.Amber,
                    style = androidx.compose.material3.MaterialTheme.typography.labelSmall
                )
            }
        }
        // The decimal-style row below appears whenever rows exist, in both table and text mode.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // The weighted label takes the spare width, which pushes the two style buttons to the
            // end of the row.
            androidx.compose.material3.Text(
                text = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_decimal
                ),
                modifier = Modifier.weight(1f),
                style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                color = Mastr.Text
            )
            // The current style is read once and used to highlight whichever of the two buttons
            // matches it. The labels "1.5" and "1,5" are literal samples of each style, so they
            // are not string resources.
            val style = vm.prefs.decimalStyle
            // Neon marks the selected style and Faint the other, so exactly one of the two buttons
            // is highlighted.
            GhostButton(
                text = "1.5",
                onClick = androidx.compose.runtime.remember(
                    vm
                ) { { vm.setDecimalStyle(com.garvivo.sender.data.DecimalStyle.POINT) } },
                color = if (style == com.garvivo.sender.data.DecimalStyle.POINT) Mastr.Neon else Mastr.Faint,
                compact = true
            )
            // The 6 dp gap keeps the two compact style buttons from touching.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(6.dp))
            GhostButton(
                text = "1,5",
                onClick = androidx.compose.runtime.remember(
                    vm
                ) { { vm.setDecimalStyle(com.garvivo.sender.data.DecimalStyle.COMMA) } },
                color = if (style == com.garvivo.sender.data.DecimalStyle.COMMA) Mastr.Neon else Mastr.Faint,
                compact = true
            )
        }
        // dups comes from the caller and is checked again further down to decide on the
        // drop-duplicates tool.
        if (dups > 0) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            // Label and switch share a row, and the weighted label pushes the switch to the end.
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ) {
                // The label takes the spare width, like the decimal-style label above.
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_merge_dup
                    ),
                    modifier = Modifier.weight(1f),
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                    color = Mastr.Text
                )
                // The switch reads the stored "mergeDup" preference directly, not a Compose state.
                // It shows off when the key has never been written. The switch and its label
                // appear only while duplicates exist.
                androidx.compose.material3.Switch(
                    checked = vm.prefs.sp.getBoolean("mergeDup", false),
                    onCheckedChange = androidx.compose.runtime.remember(
                        vm
                    ) { { checked: Boolean -> vm.setMergeDup(checked) } },
                    colors = com.garvivo.sender.ui.components.switchColors()
                )
            }
        }
        // The tools appear only in table mode. In text mode a banner replaces them, and only when
        // some rows have errors.
        if (vm.editorTable) {
            // This gap separates the switch or decimal rows from the tools section.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
            com.garvivo.sender.ui.components.SectionLabel(
                text = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_tools
                ),
                color = Mastr.Muted,
                icon = com.garvivo.sender.ui.components.MastrIcons.Sliders
            )
            // This gap separates the tools label from the first row of tool buttons.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
            // The first tool row has three weighted tools that split the space left over by the
            // fixed-width add button.
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                    6.dp
                ),
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                val iconPlus = com.garvivo.sender.ui.components.MastrIcons.Plus
                // The bulk lambdas here are remembered without keys, so the same bulk instance
                // must be passed on every recomposition. The values "same", "split", "weights" and
                // "add" are plain string keys written into bulk. The plus button and the
                // empty-list bulk action both write "add".
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_same
                    ),
                    onClick = androidx.compose.runtime.remember { { bulk.value = "same" } },
                    modifier = Modifier.weight(1f),
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Equal
                )
                // Like the other bulk tools, this only writes its key into bulk; the caller
                // decides what happens next.
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_split
                    ),
                    onClick = androidx.compose.runtime.remember { { bulk.value = "split" } },
                    modifier = Modifier.weight(1f),
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Divide
                )
                // This tool also only writes its key into bulk.
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_weights
                    ),
                    onClick = androidx.compose.runtime.remember { { bulk.value = "weights" } },
                    modifier = Modifier.weight(1f),
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Scale
                )
                // An empty text makes this an icon-only button. It has no weight, so it keeps its
                // own width while the three tools before it share the rest of the row.
                GhostButton(
                    text = "",
                    onClick = androidx.compose.runtime.remember { { bulk.value = "add" } },
                    color = Mastr.Cyan,
                    compact = true,
                    icon = iconPlus
                )
            }
            // This gap separates the first tool row from the undo and export row.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
            // Undo and export each have weight 1, so each takes half the row.
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                    6.dp
                ),
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                // Undo is disabled whenever vm.canUndo is false, so vm.undo() is not called with
                // nothing to undo.
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.common_undo
                    ),
                    onClick = androidx.compose.runtime.remember(
                        vm
                    ) { { vm.undo() } },
                    modifier = Modifier.weight(1f),
                    enabled = vm.canUndo,
                    color = Mastr.Muted,
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Undo
                )
                // "recipients.csv" is the file name handed to the export launcher as its input.
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_export
                    ),
                    onClick = androidx.compose.runtime.remember(
                        exporter
                    ) { { exporter.launch("recipients.csv") } },
                    modifier = Modifier.weight(1f),
                    color = Mastr.Muted,
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Download
                )
            }
            // This gap separates the undo and export row from the sorting row.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
            // This row holds two to four weighted buttons, so their widths depend on how many
            // appear. With no errors and no duplicates the two sort buttons take half each; with
            // both kinds of error present all four take a quarter each.
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                    6.dp
                ),
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                // Both sort buttons use the same Sort icon, so only their labels tell them apart.
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_sort_amount
                    ),
                    onClick = androidx.compose.runtime.remember(
                        vm
                    ) { { vm.sortByAmount() } },
                    modifier = Modifier.weight(1f),
                    color = Mastr.Muted,
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Sort
                )
                // This calls vm.sortByName, keyed on vm like the amount sort.
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_sort_name
                    ),
                    onClick = androidx.compose.runtime.remember(
                        vm
                    ) { { vm.sortByName() } },
                    modifier = Modifier.weight(1f),
                    color = Mastr.Muted,
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Sort
                )
                // Only offered when some error is something other than a duplicate.
                if (errors.any { r -> r.error != com.garvivo.sender.data.RowError.DUPLICATE }
                ) GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_drop_errors
                    ),
                    onClick = androidx.compose.runtime.remember(
                        vm
                    ) { { vm.dropErrors() } },
                    modifier = Modifier.weight(1f),
                    color = Mastr.Red,
                    compact = true,
                    icon = com.garvivo.sender.ui.components.MastrIcons.Trash
                )
                // Duplicates are counted separately in dups and get their own drop button. The
                // drop-errors button before this is hidden when duplicates are the only errors, so
                // the two buttons never offer the same rows.
                if (dups > 0) {
                    // Amber sets this apart from the red drop-errors button. It is shown whenever
                    // dups is positive, independently of that button.
                    GhostButton(
                        text = androidx.compose.ui.res.stringResource(
                            com.garvivo.sender.R.string.imp_tool_drop_dups
                        ),
                        onClick = androidx.compose.runtime.remember(
                            vm
                        ) { { vm.dropDuplicates() } },
                        modifier = Modifier.weight(
                            1f
                        ), color = Mastr.Amber,
                        compact = true,
                        icon = com.garvivo.sender.ui.components.MastrIcons.Duplicate
                    )
                }
            }
            // This closing gap ends the table-mode tools before the row items that follow the
            // header.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
        } else if (!errors.isEmpty()) {
            // In text mode with error rows, this gap separates the decimal or switch rows from the
            // banner.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
            // The banner carries only a fixed string and does not say how many rows failed.
            com.garvivo.sender.ui.components.Banner(
                text = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_error_rows
                )
            )
        }
    }
}

/**
 * List items for the imported rows, each shown as a [RowCard].
 */
internal fun LazyListScope.importRowItems(
    rows: List<ParsedRow>,
    vm: AppViewModel,
    editAddressOf: MutableState<ParsedRow?>,
) {
    // LazyColumn rejects duplicate keys, so row.line must be unique among the rows passed in. The
    // key also keeps each row's remembered handlers attached to that row when the list is sorted
    // or rows are removed.
    items(rows, key = { it.line }) { row ->
        val onAmount = remember(vm, row) { ImportReplaceLine(vm, row) }
        // Only row is a key, so the lambda keeps the editAddressOf it first captured.
        val editRow = remember(row) { ItemClickAction(row, 0, editAddressOf) }
        // Like onAmount and saveContact, this handler is rebuilt only when vm or row changes, so
        // RowCard gets the same instance across recompositions.
        val removeRow = remember(vm, row) { { vm.removeRow(row) } }
        // A fresh ImportLineAction is built only when vm or row changes.
        val saveContact = remember(vm, row) { ImportLineAction(vm, row, 1) }
        // RowCard takes the handlers in this order: amount change, address edit, removal, save as
        // contact.
        RowCard(vm, row, onAmount, editRow, removeRow, saveContact)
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
    // Items are keyed by contact.id, which must be unique within contacts, and the selection set
    // stores these same ids.
    items(contacts, key = { it.id }) { contact ->
        val checked = selected.value.contains(contact.id)
        // Checked is a key because the lambda captures it; a lambda kept from an earlier state
        // would keep adding, or keep removing, the id.
        val toggle = remember(checked, contact) {
            {
                // Set arithmetic makes adding a present id or removing an absent one a no-op.
                selected.value = if (checked) selected.value - contact.id else selected.value + contact.id
            }
        }
        // clip comes before background and clickable, so both the tint and the touch ripple follow
        // the 12 dp rounded corners. A checked row gets a 10% cyan fill; an unchecked one gets 30%
        // of the background colour.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(if (checked) Mastr.Cyan.copy(alpha = 0.1f) else Mastr.Bg.copy(alpha = 0.3f))
                .clickable(onClick = toggle)
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A photo file is requested only when contact.photo is not null; otherwise Avatar
            // receives null.
            Avatar(contact, 34.dp, contact.photo?.let { vm.contactStore.photoFile(it) })
            Spacer(Modifier.width(10.dp))
            // This column holds a name line and a detail line. For example, tags "team" and "vip"
            // give a detail line of the short address followed by " · team vip".
            Column(Modifier.weight(1f)) {
                // A name that is empty or only whitespace falls back to the shortened address, so
                // the first line is never blank.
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
