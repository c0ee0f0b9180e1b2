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

/**
 * Step 1 — Import recipients.
 *
 * Sources (file / paste / contacts), the list label, the table-vs-text toggle,
 * a loading state while parsing, and a stats strip with row count and total
 * followed by the table tools.
 */
@Composable
fun LazyItemScope.ImportScreenItemContent(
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
    com.garvivo.sender.ui.components.StepHeader(
        n = 1,
        title = androidx.compose.ui.res.stringResource(com.garvivo.sender.R.string.imp_title),
        hint = androidx.compose.ui.res.stringResource(com.garvivo.sender.R.string.imp_subtitle),
    )
    // Click handlers throughout are wrapped in remember, keyed by what they capture. This keeps
    // the same lambda across recompositions, and a new vm, picker or exporter produces a fresh
    // lambda.
    com.garvivo.sender.ui.components.NeonCard(
        onClick = androidx.compose.runtime.remember(vm) { { vm.openSavedLists() } }
    ) {
        SavedListsCardContent(vm)
    }
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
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
            leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Upload
        )
        // When the clipboard has no text, getText() yields null and nothing is pasted. pasteText
        // only ever receives a non-null string.
        GhostButton(
            text = androidx.compose.ui.res.stringResource(
                com.garvivo.sender.R.string.imp_paste
            ),
            onClick = androidx.compose.runtime.remember<() -> Unit>(clipboard, vm) {
                { clipboard.getText()?.text?.let { vm.pasteText(it) } }
            },
            modifier = Modifier.weight(1f),
            leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Paste
        )
        // This lambda is remembered without keys, so it keeps the showContacts instance from the
        // first composition. The caller must pass the same MutableState for the life of this item.
        GhostButton(
            text = androidx.compose.ui.res.stringResource(
                com.garvivo.sender.R.string.imp_from_contacts
            ),
            onClick = androidx.compose.runtime.remember { { showContacts.value = true } },
            modifier = Modifier.weight(1f),
            accent = Mastr.Cyan, leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Users
        )
    }
    androidx.compose.material3.Text(
        text = androidx.compose.ui.res.stringResource(
            com.garvivo.sender.R.string.imp_formats
        ),
        style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
        color = Mastr.Muted,
        modifier = Modifier.padding(top = 6.dp)
    )

    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
    // The pending-names card is drawn only while names are pending. Its own trailing spacer keeps
    // the gap before the label field the same as when the card is absent.
    if (vm.pendingNames.isNotEmpty()) {
        com.garvivo.sender.ui.components.NeonCard(
            accent = true,
            accentColor = Mastr.Cyan,
            padding = 12.dp,
        ) {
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
        colors = com.garvivo.sender.ui.screens.fieldColors()
    )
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

    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    // The raw text editor exists only in text mode. Its height is bounded to 220–420 dp so a long
    // paste scrolls inside the field instead of stretching the list.
    if (!vm.editorTable) {
        androidx.compose.material3.OutlinedTextField(
            value = vm.inputText,
            onValueChange = androidx.compose.runtime.remember(
                vm
            ) { { text: String -> vm.inputText = text } },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 220.dp, max = 420.dp),
            placeholder = { Text(stringResource(R.string.imp_paste_hint)) },
            textStyle = androidx.compose.ui.text.TextStyle(
                color = Mastr.Text,
                fontSize = 12.sp,
                fontFamily = com.garvivo.sender.ui.theme.Mono
            ),
            colors = com.garvivo.sender.ui.screens.fieldColors()
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    }
    // Parsing takes precedence over both other branches. While it runs, the stats and tools stay
    // hidden even if rows from an earlier parse exist.
    if (vm.parsing) {
        // Loading placeholders while rows are being parsed.
        com.garvivo.sender.ui.components.Shimmer(null, 64.dp, 14.dp)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
        com.garvivo.sender.ui.components.Shimmer(null, 48.dp, 14.dp)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
    } else if (vm.rows.isEmpty()) {
        if (vm.editorTable) {
            // The empty state is shown only in table mode. In text mode the text field above
            // already serves as the place to enter rows. onAdd pastes the clipboard exactly like
            // the Paste button.
            com.garvivo.sender.ui.components.EmptyList(
                onAdd = androidx.compose.runtime.remember<() -> Unit>(clipboard, vm) {
                    { clipboard.getText()?.text?.let { vm.pasteText(it) } }
                },
                onAddAll = androidx.compose.runtime.remember { { showContacts.value = true } },
                onBulk = androidx.compose.runtime.remember { { bulk.value = "add" } })
        }
    } else {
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
                color = Mastr.Neon
            )
            // The error count turns red only when at least one error row exists.
            com.garvivo.sender.ui.components.StatTile(
                label = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_errors
                ),
                value = java.lang.String.valueOf(errors.size),
                modifier = Modifier.weight(1f),
                color = if (errors.isEmpty()) Mastr.Text else Mastr.Red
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
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ) {
                Icon(
                    MastrIcons.Coins,
                    null,
                    tint = Mastr.Amber,
                    modifier = Modifier.size(14.dp)
                )
                Spacer(Modifier.width(6.dp))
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
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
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
            GhostButton(
                text = "1.5",
                onClick = androidx.compose.runtime.remember(
                    vm
                ) { { vm.setDecimalStyle(com.garvivo.sender.data.DecimalStyle.POINT) } },
                accent = if (style == com.garvivo.sender.data.DecimalStyle.POINT) Mastr.Neon else Mastr.Faint,
                compact = true
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(6.dp))
            GhostButton(
                text = "1,5",
                onClick = androidx.compose.runtime.remember(
                    vm
                ) { { vm.setDecimalStyle(com.garvivo.sender.data.DecimalStyle.COMMA) } },
                accent = if (style == com.garvivo.sender.data.DecimalStyle.COMMA) Mastr.Neon else Mastr.Faint,
                compact = true
            )
        }
        if (dups > 0) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ) {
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
                    colors = com.garvivo.sender.ui.screens.switchColors()
                )
            }
        }
        // The tools appear only in table mode. In text mode a banner replaces them, and only when
        // some rows have errors.
        if (vm.editorTable) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
            com.garvivo.sender.ui.components.SectionLabel(
                title = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_tools
                ),
                color = Mastr.Muted,
                icon = com.garvivo.sender.ui.components.MastrIcons.Sliders
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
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
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Equal
                )
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_split
                    ),
                    onClick = androidx.compose.runtime.remember { { bulk.value = "split" } },
                    modifier = Modifier.weight(1f),
                    compact = true,
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Divide
                )
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_weights
                    ),
                    onClick = androidx.compose.runtime.remember { { bulk.value = "weights" } },
                    modifier = Modifier.weight(1f),
                    compact = true,
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Scale
                )
                // An empty text makes this an icon-only button. It has no weight, so it keeps its
                // own width while the three tools before it share the rest of the row.
                GhostButton(
                    text = "",
                    onClick = androidx.compose.runtime.remember { { bulk.value = "add" } },
                    accent = Mastr.Cyan,
                    compact = true,
                    leadingIcon = iconPlus
                )
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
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
                    accent = Mastr.Muted,
                    compact = true,
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Undo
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
                    accent = Mastr.Muted,
                    compact = true,
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Download
                )
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                    6.dp
                ),
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_sort_amount
                    ),
                    onClick = androidx.compose.runtime.remember(
                        vm
                    ) { { vm.sortByAmount() } },
                    modifier = Modifier.weight(1f),
                    accent = Mastr.Muted,
                    compact = true,
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Sort
                )
                GhostButton(
                    text = androidx.compose.ui.res.stringResource(
                        com.garvivo.sender.R.string.imp_tool_sort_name
                    ),
                    onClick = androidx.compose.runtime.remember(
                        vm
                    ) { { vm.sortByName() } },
                    modifier = Modifier.weight(1f),
                    accent = Mastr.Muted,
                    compact = true,
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Sort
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
                    accent = Mastr.Red,
                    compact = true,
                    leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Trash
                )
                // Duplicates are counted separately in dups and get their own drop button. The
                // drop-errors button before this is hidden when duplicates are the only errors, so
                // the two buttons never offer the same rows.
                if (dups > 0) {
                    GhostButton(
                        text = androidx.compose.ui.res.stringResource(
                            com.garvivo.sender.R.string.imp_tool_drop_dups
                        ),
                        onClick = androidx.compose.runtime.remember(
                            vm
                        ) { { vm.dropDuplicates() } },
                        modifier = Modifier.weight(
                            1f
                        ), accent = Mastr.Amber,
                        compact = true,
                        leadingIcon = com.garvivo.sender.ui.components.MastrIcons.Duplicate
                    )
                }
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
        } else if (!errors.isEmpty()) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
            com.garvivo.sender.ui.components.Banner(
                message = androidx.compose.ui.res.stringResource(
                    com.garvivo.sender.R.string.imp_error_rows
                )
            )
        }
    }
}
