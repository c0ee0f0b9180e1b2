/*
 * Draws one of the home screen's blocks as a composable function object built from the view model
 * and an id. The id is fixed at construction and matched by a when inside invoke, so each instance
 * always draws the same block. Taps go to the view model's click handlers (campaigns, contacts,
 * history, eco), and the empty states hand their action slot to ContentSlot with ids 3 and 7. The
 * tile counts are read from the model's campaigns, contacts and history lists on each composition.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.EmptyState
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.theme.Mastr
import androidx.compose.ui.res.stringResource

/** Home screen content blocks; [classId] selects which block is drawn. */
internal class WorkspaceOrEmptyState(
    private val model: AppViewModel,
    private val classId: Int,
) {

    /**
     * classId picks the block: 0 draws the workspace tile grid, 1 the campaigns empty state, 2 the
     * history empty state, and any other value (negative ones too) a card that opens contacts.
     */
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // Id 0 draws a label and then a 2 by 2 tile grid: campaigns and contacts on top,
                // history and eco below.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SectionLabel(
                        stringResource(R.string.home_workspace),
                        color = Mastr.Muted,
                        icon = MastrIcons.Grid,
                    )
                    // An 8dp gap between the label and the first row, slightly less than the 10dp
                    // grid gap.
                    Spacer(modifier = Modifier.height(8.dp))
                    // One gap sets both the spacing between tiles in a row and the spacer between
                    // the two rows, so the grid stays even in both directions.
                    val gap = 10.dp
                    // Both tiles in this row pass a count string built with takeIf: 5 campaigns
                    // give "5", while 0 gives null rather than "0".
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each tile gets weight 1f, so the two tiles in a row split its width
                        // equally.
                        Tile(
                            stringResource(R.string.camp_title),
                            stringResource(R.string.home_tile_camp),
                            MastrIcons.Calendar,
                            Mastr.Cyan,
                            modifier = Modifier.weight(1f),
                            model.campaigns.size
                                .takeIf { its -> its > 0 }
                                ?.toString(),
                        ) {
                            // A tap on the campaigns tile goes to the view model, which decides
                            // where to navigate.
                            model.onCampaignsClick()
                        }
                        // The contacts tile is violet and carries the contact count, which is null
                        // when there are no contacts.
                        Tile(
                            stringResource(R.string.con_title),
                            stringResource(R.string.home_tile_contacts),
                            MastrIcons.Users,
                            Mastr.Violet,
                            modifier = Modifier.weight(1f),
                            model.contacts.size
                                .takeIf { its -> its > 0 }
                                ?.toString(),
                        ) {
                            model.onContactsClick()
                        }
                    }
                    // Same height as the horizontal gap between tiles.
                    Spacer(modifier = Modifier.height(gap))
                    // The second row uses the same arrangement as the first, so history and eco
                    // line up under campaigns and contacts.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The history count comes from model.history.size, so 12 entries show
                        // "12".
                        Tile(
                            stringResource(R.string.his_title),
                            stringResource(R.string.home_tile_hist),
                            MastrIcons.History,
                            Mastr.Neon,
                            modifier = Modifier.weight(1f),
                            model.history.size
                                .takeIf { its -> its > 0 }
                                ?.toString(),
                        ) {
                            model.onHistoryClick()
                        }
                        // The eco tile never shows a count.
                        Tile(
                            stringResource(R.string.eco_title),
                            stringResource(R.string.home_tile_eco),
                            MastrIcons.Layers,
                            Mastr.Amber,
                            modifier = Modifier.weight(1f),
                        ) {
                            // The eco tile passes no count argument, so Tile's default for that
                            // parameter applies.
                            model.onEcoClick()
                        }
                    }
                }
            }

            // Id 1 draws the campaigns empty state with the calendar icon, the cyan accent, a
            // title and body text.
            1 -> {
                EmptyState(
                    MastrIcons.Calendar,
                    Mastr.Cyan,
                    stringResource(R.string.camp_empty_title),
                    stringResource(R.string.camp_empty),
                ) {
                    // The action slot is composed, so it holds a button rather than a navigation call.
                    ContentSlot(model, 3)()
                }
            }

            // Id 2 draws the history empty state in neon; its action comes from ContentSlot id 7
            // instead of 3.
            2 -> {
                EmptyState(
                    MastrIcons.History,
                    Mastr.Neon,
                    stringResource(R.string.his_empty_title),
                    stringResource(R.string.his_empty),
                ) {
                    // ContentSlot(model, 7) returns a composable, which is called at once inside
                    // the slot.
                    ContentSlot(model, 7)()
                }
            }

            else -> {
                // Reached by every classId other than 0, 1 and 2.
                NeonCard(
                    accent = Mastr.Cyan,
                    onClick = { model.onContactsClick() },
                ) {}
            }
        }
    }
}
