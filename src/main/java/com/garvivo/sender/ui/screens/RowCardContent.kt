/*
 * Draws the body of one parsed import row: an avatar, a title and subtitle, an editable amount
 * field, an error message and a menu that can be toggled. The amount text lives in the caller's
 * localState. Typing only rewrites it, and losing focus normalises it and reports it through
 * onAmount. Tapping the title column flips menuState, which shows RowCardActions. Each action runs
 * the caller's handler and then closes the menu. The row's error sets the title color, the amount
 * field's error flag and the message shown under the row.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.DecimalStyle
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.data.RowError
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.AmountField
import com.garvivo.sender.ui.components.Avatar
import com.garvivo.sender.ui.components.shortAddr
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/**
 * Both MutableState holders come from the caller, so this class keeps no state of its own and only
 * reads and writes theirs.
 */
internal class RowCardContent(
    private val row: ParsedRow,
    private val accent: Color,
    private val contact: Contact?,
    private val localState: MutableState<String>,
    private val onAmount: (String) -> Unit,
    private val vm: AppViewModel,
    private val menuState: MutableState<Boolean>,
    private val onSaveContact: () -> Unit,
    private val onEditAddress: () -> Unit,
    private val onRemove: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val address = row.address
        val rawAddress = row.rawAddress
        val error = row.error
        val ok = row.ok
        val amount = localState.value
        val dupe = error == RowError.DUPLICATE
        // Every error except DUPLICATE and INVALID_ADDRESS marks the amount field: INVALID_AMOUNT,
        // AMBIGUOUS_AMOUNT, ZERO_AMOUNT, TOO_MANY_DECIMALS and EMPTY.
        val invalidAmount = error != null && !dupe && error != RowError.INVALID_ADDRESS

        Row(verticalAlignment = Alignment.CenterVertically) {
            // This is null when there is no contact or the contact has no photo.
            val photoUri = contact?.photo?.let { vm.contactStore.photoFile(it) }
            // When the parsed address is null, the initials fall back to the first two characters
            // of the raw address.
            Avatar(contact, 38.dp, photoUri, initials = (address ?: rawAddress).take(2))
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f).clickable(onClick = { menuState.value = !menuState.value }), horizontalAlignment = Alignment.Start) {
                // A null or blank contact name falls back to the shortened address. The title
                // turns red for any failed row except a duplicate, which keeps the normal text
                // color.
                Text(
                    text = contact?.name.takeIf { !it.isNullOrBlank() } ?: shortAddr(address ?: rawAddress, 6),
                    color = if (!ok && !dupe) Mastr.Red else Mastr.Text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                // With a contact, this shows the shortened parsed address, or an empty one if the
                // address is null. Without a contact, it shows the line label and the row's line
                // number.
                Text(
                    text = if (contact != null) shortAddr(address ?: "", 6) else stringResource(R.string.imp_line) + " " + row.line,
                    color = Mastr.Faint,
                    fontSize = 10.sp,
                    fontFamily = Mono,
                    maxLines = 1,
                )
            }
            Spacer(Modifier.width(8.dp))
            AmountField(
                amount,
                { localState.value = it },
                Modifier
                    .width(118.dp)
                    .onFocusChanged { focus ->
                        // The field also reports its first, unfocused state: a text still equal
                        // to the row's raw amount is left alone.
                        if (!focus.isFocused && localState.value != row.rawAmount) {
                            // On focus loss, only a parseable value above zero is normalised and
                            // reported. Blank, zero, negative or unparsable text stays as typed,
                            // and onAmount is not called. Under the comma style "1,5" is read as
                            // 1.5 and given back as "1,5".
                            val comma = vm.prefs.decimalStyle == DecimalStyle.COMMA
                            val n = localState.value.let { if (comma) it.replace(',', '.') else it }.toBigDecimalOrNull()
                            if (n != null && n.signum() > 0) {
                                // The plain form, so "100.00" becomes "100", never "1E+2".
                                val plain = n.stripTrailingZeros().toPlainString()
                                    .let { if (comma) it.replace('.', ',') else it }
                                localState.value = plain
                                onAmount(plain)
                            }
                        }
                    },
                error = invalidAmount,
            )
        }
        // The 48 dp start padding equals the 38 dp avatar plus the 10 dp spacer, so the message
        // lines up with the title.
        if (error != null) {
            Text(
                text =
                    when (error) {
                        RowError.INVALID_ADDRESS -> stringResource(R.string.err_invalid_address)
                        RowError.INVALID_AMOUNT -> stringResource(R.string.err_invalid_amount)
                        RowError.AMBIGUOUS_AMOUNT -> stringResource(R.string.err_ambiguous)
                        RowError.ZERO_AMOUNT -> stringResource(R.string.err_zero_amount)
                        RowError.TOO_MANY_DECIMALS -> stringResource(R.string.err_too_many_decimals)
                        RowError.DUPLICATE -> stringResource(R.string.err_duplicate)
                        RowError.EMPTY -> stringResource(R.string.err_empty)
                    },
                Modifier.padding(start = 48.dp, top = 4.dp),
                accent,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The menu is shown while menuState is true. It opens and closes through the title
        // column's click.
        scope.AnimatedVisibility(menuState.value) {
            RowCardActions(
                contact,
                row,
                {
                    // The handler runs before the menu closes. Each of the three actions follows
                    // this same order.
                    onSaveContact()
                    menuState.value = false
                },
                {
                    onEditAddress()
                    menuState.value = false
                },
                {
                    onRemove()
                    menuState.value = false
                },
                menuState,
            )
        }
    }
}
