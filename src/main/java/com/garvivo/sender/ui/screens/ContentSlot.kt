/*
 * Picks one small piece of UI by slotId and draws it into the caller's layout, reading state from
 * the shared AppViewModel and passing taps on to it. Two slots show the current asset with a
 * change pill, one shows the SOL balance, several are buttons that call vm handlers, one counts
 * the rows beyond the first 250, and any other id draws the language picker. Slots emit their
 * elements straight into the caller's scope, so spacers such as those in slots 4 and 0 become
 * siblings in whatever holds them. Branches that use weight build their own Row to get that
 * modifier.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

// Content slots of several screens (list items, card bodies, empty states, top bar actions),
// selected by [slotId].
internal class ContentSlot(
    private val vm: AppViewModel,
    private val slotId: Int,
) {
    /**
     * Being an operator invoke, an instance is called like a composable function.
     */
    @Composable
    operator fun invoke() {
        // Values other than 0 to 7 fall through to the language picker in the else branch, so any
        // unlisted slotId shows it.
        when (slotId) {
            // Unlike slot 5 there is no spacer or mint line, and the pill is Cyan.
            2 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weighted column takes all remaining width, which keeps the pill pinned
                    // to the row's end.
                    Column(Modifier.weight(1f)) {
                        SectionLabel(stringResource(R.string.imp_asset), icon = MastrIcons.Coins)
                        Text(
                            vm.asset.label,
                            color = Mastr.Text,
                            style = MaterialTheme.typography.headlineMedium,
                        )
                    }
                    // Pill is given only text and colour here.
                    Pill(stringResource(R.string.imp_change_asset), Mastr.Cyan)
                }
            }

            5 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        SectionLabel(stringResource(R.string.imp_asset), icon = MastrIcons.Coins)
                        Spacer(Modifier.height(4.dp))
                        Text(
                            vm.asset.label,
                            color = Mastr.Text,
                            style = MaterialTheme.typography.headlineMedium,
                        )
                        // Only token assets show a mint line, because the asset kind decides it.
                        if (vm.asset.kind == AssetKind.TOKEN) {
                            // A null mint is passed to shortAddr as an empty string, so the line
                            // is still drawn.
                            Text(
                                shortAddr(vm.asset.mint.orEmpty(), 8),
                                color = Mastr.Muted,
                                fontSize = 12.sp,
                                fontFamily = Mono,
                            )
                        }
                    }
                    // No colour is passed, so this pill takes Pill's default rather than the Cyan
                    // of slot 2.
                    Pill(stringResource(R.string.imp_change_asset))
                }
            }

            // ContactsScreen passes this slot as its top bar action.
            4 -> {
                GhostButton(
                    stringResource(R.string.con_add),
                    onClick = { vm.onAddContact() },
                    color = Mastr.Cyan,
                    compact = true,
                    icon = MastrIcons.UserPlus,
                )
                // This adds a trailing 8 dp gap after the button, separating it from whatever
                // follows it.
                Spacer(Modifier.width(8.dp))
            }

            // The SOL label is fixed text, not a string resource, and appears in every language.
            1 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "SOL",
                        color = Mastr.Neon,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Spacer(Modifier.width(12.dp))
                    // The weight pushes the balance text to the far end of the row.
                    Text(
                        stringResource(R.string.asset_sol),
                        modifier = Modifier.weight(1f),
                        color = Mastr.Muted,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // No balance text is drawn while solBalance is null.
                    vm.solBalance?.let { Text(FeeConfig.sol(it), color = Mastr.Text, fontFamily = Mono) }
                }
            }

            // No colour is passed, so the button keeps GhostButton's default.
            7 -> {
                GhostButton(
                    stringResource(R.string.home_new_run),
                    onClick = { vm.onNewRun() },
                    icon = MastrIcons.Send,
                )
            }

            // Creates a new campaign through vm.onNewCampaign.
            3 -> {
                GhostButton(
                    stringResource(R.string.camp_new),
                    onClick = { vm.onNewCampaign() },
                    color = Mastr.Cyan,
                    icon = MastrIcons.Plus,
                )
            }

            // The number shown is the rows beyond the first 250; for example, 1,000 rows gives
            // 750. With 250 rows or fewer it would read zero or negative, so this slot assumes
            // more than 250 rows.
            6 -> Text(
                stringResource(R.string.imp_more_rows, vm.rows.size - 250),
                color = Mastr.Muted,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(vertical = 8.dp),
            )

            // This slot carries its own 14 dp above and 30 dp below the button, and the caller
            // adds no padding around it.
            0 -> {
                Spacer(Modifier.height(14.dp))
                GhostButton(
                    stringResource(R.string.eco_title),
                    onClick = { vm.onEco() },
                    color = Mastr.Amber,
                    icon = MastrIcons.Layers,
                )
                Spacer(Modifier.height(30.dp))
            }

            else -> {
                // Each chip has weight 1f, so the chips share the row's width equally however many
                // entries LANGUAGES has. The selected language gets a neon fill, a neon border and
                // background-coloured text; the others get a half-transparent background, the
                // Border colour and Muted text.
                SectionLabel(stringResource(R.string.set_language), color = Mastr.Cyan, icon = MastrIcons.Globe)
                Spacer(Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Only the first element of each language pair is used. It serves both as the
                    // upper-cased label and as the raw value compared with vm.language and passed
                    // to onLanguage, so the comparison is against the original case, not the
                    // displayed text.
                    Prefs.LANGUAGES.forEach { (code, _) ->
                        Text(
                            text = code.uppercase(),
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (vm.language == code) Mastr.Neon else Mastr.Bg.copy(alpha = 0.5f))
                                .border(
                                    1.dp,
                                    if (vm.language == code) Mastr.Neon else Mastr.Border,
                                    RoundedCornerShape(10.dp),
                                )
                                .clickable { vm.onLanguage(code) }
                                .padding(vertical = 10.dp),
                            color = if (vm.language == code) Mastr.Bg else Mastr.Muted,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}
