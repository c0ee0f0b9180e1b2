package com.garvivo.sender.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garvivo.sender.ui.theme.Mastr

/** The title of a bulk dialog, read from a string resource. */
class BulkDialogTitle(private val title: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            stringResource(title),
            color = Mastr.Text,
        )
    }
}
