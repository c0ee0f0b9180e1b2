/*
 * Renders the body of a bulk dialog: a hint line, an optional address field and an amount field.
 * Both field values live in MutableState objects passed in by the caller, so edits write straight
 * into state that the caller also holds. The kind string decides whether the address field appears
 * and how the amount is labelled.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.AmountField
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/**
 * hint is a string resource id. The kind "add" adds an address field, "split" or "weights" label
 * the amount as a total, and any other kind uses the current asset label.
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
            // Each keystroke replaces addressState.value, which recomposes this field with the new
            // text; nothing is trimmed or checked here.
            OutlinedTextField(
                value = addressValue,
                onValueChange = { addressState.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = addressTextStyle,
                label = { Text(stringResource(R.string.imp_address)) },
                singleLine = true,
                colors = addressFieldColors
            )
            Spacer(Modifier.height(8.dp))
        }
        val amountValue = amountState.value
        val amountFieldModifier = Modifier.fillMaxWidth()
        // Matching is exact and case-sensitive: "split" shows imp_total, while "Split" or "add"
        // falls through to vm.asset.label.
        val amountLabel = if ((kind == "split") || (kind == "weights")) {
            stringResource(R.string.imp_total)
        } else {
            vm.asset.label
        }
        // The amount stays a raw string here and is not parsed or validated in this composable.
        AmountField(
            value = amountValue,
            onValueChange = { amountState.value = it },
            modifier = amountFieldModifier,
            label = amountLabel
        )
    }
}
