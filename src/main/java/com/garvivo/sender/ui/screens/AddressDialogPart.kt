/*
 * Holds pieces of an address dialog that a caller invokes as composables, and classId picks the
 * piece. Kind 0 is an OK button whose handler HeliusClearOrApply builds from a String callback and
 * the address state. Kind 1 is a paste icon whose handler pasteTrimmed builds from the clipboard
 * and the address state. Any other kind is a delete confirmation text. onSave is untyped and is
 * cast for each kind: a (String) -> Unit for 0, a ClipboardManager for 1, and a
 * MutableState<String> otherwise. A mismatch throws ClassCastException when invoked.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.pasteTrimmed
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.theme.Mastr
import kotlin.text.isBlank

/**
 * The primary constructor is private, so callers choose a kind only through the two public
 * constructors.
 */
class AddressDialogPart private constructor(
    private val classId: Int,
    private val onSave: Any?,
    private val address: MutableState<String>
) {
    /**
     * Fixes classId 2 and swaps the arguments: the second state goes into onSave and the first
     * into address.
     */
    constructor(nameState: MutableState<String>, addressState: MutableState<String>) :
        this(2, addressState, nameState)
    /**
     * The id passes straight through as classId, so this constructor can build any kind. Its first
     * argument must match the cast that kind makes.
     */
    constructor(onSaveOrClipboard: Any?, address: MutableState<String>, id: Int) :
        this(id, onSaveOrClipboard, address)

    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val function = onSave as (String) -> Unit
                // The click handler is rebuilt only when the callback changes. The address state
                // is captured, not used as a key.
                val onClick = remember(function) {
                    HeliusClearOrApply(function, address, 1)
                }
                TextButton(onClick = onClick) {
                    // The label is a fixed literal, not a string resource, so it is not
                    // translated.
                    Text("OK")
                }
            }
            1 -> {
                val value = MastrIcons.Paste
                val l = Mastr.Muted
                val manager = onSave as ClipboardManager
                // Keyed on both the clipboard manager and the address state, so replacing either
                // rebuilds the paste handler.
                val function = remember(manager, address) {
                    pasteTrimmed(manager, address)
                }
                // The paste icon has no content description and is clickable with 10 dp padding
                // around an 18 dp size.
                Icon(
                    imageVector = value,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = function)
                        .padding(10.dp)
                        .size(18.dp),
                    tint = l
                )
            }
            else -> {
                // The confirmation text uses this state's value when it is not blank. Otherwise it
                // falls back to the other state's value, shortened with shortAddr and 6.
                val value = address.value
                Text(
                    text = stringResource(
                        R.string.con_delete_confirm,
                        if (value.isBlank()) shortAddr((onSave as MutableState<String>).value, 6) else value
                    ),
                    color = Mastr.Muted
                )
            }
        }
    }
}
