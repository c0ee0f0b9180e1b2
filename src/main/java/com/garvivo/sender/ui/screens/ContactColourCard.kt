/*
 * Draws a glowing contact card whose accent follows the shared colourIndex state, so a new index
 * recolours it on the next recomposition. The card body is delegated to BatchOrContactContent,
 * which gets the same launcher, edit state, colour index, contact and model.
 */
package com.garvivo.sender.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.NeonCard

/** A contact card tinted with the contact colour picked by [colourIndex], clamped to the palette. */
class ContactColourCard(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val colourIndex: MutableState<Int>,
    private val editState: MutableState<String>,
    private val contact: Contact,
    private val model: AppViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val colours = ContactStore.COLOURS
        // Clamping keeps a stale or negative index from throwing. -1 gives the first colour and
        // anything too large gives the last.
        val accent = Color(colours[colourIndex.value.coerceIn(0, colours.size - 1)])
        // The body receives the very same colourIndex state object, so a write to it from inside
        // the card updates this accent as well.
        NeonCard(
            glow = true,
            accent = accent,
            content = { BatchOrContactContent(launcher, editState, colourIndex, contact, model).Content(this) },
        )
    }
}
