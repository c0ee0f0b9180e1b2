package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.AmountField
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/** The confirm button of the bulk dialog; its action is remembered per kind, model and dismiss callback. */
class BulkDialogContent(
    private val kind: String,
    private val model: AppViewModel,
    private val onDismiss: () -> Unit,
    private val amountText: MutableState<String>,
    private val addressText: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The key leaves out the two text states. The action reads their values when clicked, but
        // new state objects passed later are not picked up.
        val onConfirm = remember(kind, model, onDismiss) {
            BulkDialogConfirm(kind, model, onDismiss, amountText, addressText)
        }
        TextButton(onClick = onConfirm) {
            Text("OK")
        }
    }
}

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
        NeonCard(
            glow = true,
            accent = accent,
            content = { BatchOrContactContent(launcher, editState, colourIndex, contact, model).Content(this) },
        )
    }
}

/** A muted contact card with access to the clipboard and context. */
class ContactLinkCard(
    private val model: AppViewModel,
    private val contact: Contact,
    private val clipboard: ClipboardManager,
    private val copyText: String,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NeonCard(
            accent = Mastr.Muted,
            padding = 12.dp,
            content = { BatchOrContactContent(model, contact, clipboard, copyText, context, 2).Content(this) },
        )
    }
}

/**
 * Draws the hint, an address field for the "add" kind only, and an amount field. Each edit is
 * written straight into the caller's states, so the caller reads the entered values from them.
 */
@Composable
internal fun BulkDialogContent(
    hint: Int,
    kind: String,
    vm: AppViewModel,
    addressState: MutableState<String>,
    amountState: MutableState<String>
) {
    Column(
        Modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        Text(
            stringResource(hint),
            color = Mastr.Muted,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(10.dp))
        // Only the "add" kind asks for an address in addition to the amount
        if (kind == "add") {
            val addressValue = addressState.value
            val addressTextStyle = TextStyle(
                color = Mastr.Text,
                fontSize = 12.sp,
                fontFamily = Mono
            )
            val addressFieldColors = fieldColors()
            OutlinedTextField(
                value = addressValue,
                onValueChange = { addressState.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = addressTextStyle,
                label = { Text(stringResource(R.string.imp_address)) },
                singleLine = true,
                colors = addressFieldColors
            )
            // Kept inside the branch so this gap appears only when the address field is shown.
            Spacer(Modifier.height(8.dp))
        }
        val amountValue = amountState.value
        val amountFieldModifier = Modifier.fillMaxWidth()
        // "split" and "weights" label the amount as a total; every other kind labels it with the
        // current asset.
        val amountLabel = if ((kind == "split") || (kind == "weights")) {
            stringResource(R.string.imp_total)
        } else {
            vm.asset.label
        }
        AmountField(
            value = amountValue,
            onValueChange = { amountState.value = it },
            modifier = amountFieldModifier,
            label = amountLabel
        )
    }
}