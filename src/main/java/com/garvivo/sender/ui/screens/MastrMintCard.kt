/*
 * Shows a fixed mint address with two buttons, one to copy it and one to send. classId 0 draws the
 * body inside an amber card with spacing above and below, for use as a list item. Any other
 * classId draws only the body. The outer branch therefore builds a second instance with classId 1
 * to fill its own card. Copying puts the shown literal on the clipboard and then passes the given
 * text to vm.say.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garvivo.sender.R
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

// classId 0 renders the mint card as a list item, any other value renders the card's content.
class MastrMintCard(
    private val clipboard: ClipboardManager,
    private val vm: AppViewModel,
    private val copied: String,
    private val classId: Int
) {
    /**
     * Composable, so it runs only during composition. The classId 0 branch calls it on a fresh
     * instance inside the card's content.
     */
    @Composable
    fun invoke() {
        when (classId) {
            0 -> {
                Spacer(Modifier.height(16.dp))
                // The card adds the amber accent and the 13.dp padding around the body.
                NeonCard(accent = Mastr.Amber, padding = 13.dp) {
                    // Passing classId 1 here draws the card body inside the NeonCard. Passing 0
                    // would nest cards without end.
                    MastrMintCard(clipboard, vm, copied, 1).invoke()
                }
                // The 30.dp space after the card is larger than the 16.dp before it.
                Spacer(Modifier.height(30.dp))
            }
            else -> {
                SectionLabel(icon = MastrIcons.Coins, text = stringResource(R.string.eco_mint), color = Mastr.Amber)
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq",
                    color = Mastr.Muted,
                    fontSize = 11.sp,
                    fontFamily = Mono
                )
                Spacer(Modifier.height(10.dp))
                // Top alignment keeps both buttons level at their tops if one label takes more
                // lines than the other.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // The copy handler is remembered on clipboard, vm and copied, so it is rebuilt
                    // only when one of them changes. copied is the toast text shown after copying.
                    GhostButton(
                        text = stringResource(R.string.eco_copy_mint),
                        onClick = remember(clipboard, vm, copied) {
                            {
                                // This literal must match the one shown above, or the copied text
                                // differs from what the user reads.
                                clipboard.setText(AnnotatedString("96sQs3ooHRAsVuonoyoErynmqRVcdo9sAdUd32RWhvVq"))
                                // say runs after setText returns, so the message follows the
                                // clipboard write.
                                vm.say(copied)
                            }
                        },
                        modifier = Modifier.weight(1f),
                        color = Mastr.Amber,
                        compact = true,
                        icon = MastrIcons.Copy
                    )
                    // Both buttons take weight 1f, so the row is split evenly between them.
                    GhostButton(
                        text = stringResource(R.string.eco_send_mastr),
                        onClick = remember(vm) {
                            { vm.sendMastr() }
                        },
                        modifier = Modifier.weight(1f),
                        color = Mastr.Neon,
                        compact = true,
                        icon = MastrIcons.Send
                    )
                }
            }
        }
    }
}
