/*
 * Draws one lazy-list item from a list typed only as List<*>. classId chooses whether the item is
 * a link card, a selectable holding row or a contact row. The two constructors tie classId to the
 * type of ctx: the Context form always yields link items, while the Serializable form carries a
 * String for holdings or a date format for contacts. invoke takes the index from the lazy list and
 * casts both the item and ctx to match.
 */
package com.garvivo.sender.ui.screens

import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garvivo.sender.data.Contact
import com.garvivo.sender.domain.Holding
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.HoldingRow
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.Reveal

import java.io.Serializable
import java.text.SimpleDateFormat

// Item content for lazy lists: classId 0 shows links, 1 shows holdings, any other value shows contacts.
class LinkHoldingOrContactItem private constructor(
    private val classId: Int,
    private val items: List<*>,
    private val ctx: Any,
    private val vm: AppViewModel
) {
    /**
     * This form always sets classId 0, where invoke casts ctx back to Context.
     */
    constructor(items: List<*>, ctx: Context, vm: AppViewModel) : this(0, items, ctx, vm)

    /**
     * ctx is typed Serializable here. invoke casts it to String for classId 1 and to
     * SimpleDateFormat otherwise, so any other type throws ClassCastException.
     */
    constructor(items: List<*>, vm: AppViewModel, ctx: Serializable, classId: Int) : this(classId, items, ctx, vm)

    @Composable
    fun invoke(index: Int) {
        when (classId) {
            0 -> {
                // Each branch casts items[index] to its own type. A list of another type throws
                // ClassCastException, and index must lie within items.
                val l = items[index] as Link
                // Reveal wraps the card. ctx here is the Context given to the first constructor.
                Reveal { LinkCard(l, ctx as Context, vm) }
            }
            1 -> {
                val h = items[index] as Holding
                // A holding counts as selected when its mint equals the current asset's mint, not
                // by object identity.
                val selected = vm.asset.mint == h.asset.mint
                NeonCard(
                    modifier = Modifier.padding(vertical = 5.dp),
                    glow = selected,
                    padding = 12.dp,
                    onClick = remember(vm, h) {
                        {
                            vm.selectAsset(h.asset)
                        }
                    }
                ) {
                    // The String carried as ctx is handed straight to HoldingRow.
                    HoldingRow(h, ctx as String)
                }
            }
            else -> {
                val c = items[index] as Contact
                Reveal { ContactRow(c, vm, ctx as SimpleDateFormat) }
            }
        }
    }
}
