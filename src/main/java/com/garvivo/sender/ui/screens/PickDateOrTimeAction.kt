/*
 * Opens a date picker for kind 0 and a 24-hour time picker for any other kind. Both are seeded
 * from a nullable millisecond state, and DatePickListener or TimePickListener writes the choice
 * back into that same state.
 */
package com.garvivo.sender.ui.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.runtime.MutableState
import java.util.Calendar

class PickDateOrTimeAction(
    private val context: Context,
    private val state: MutableState<Long?>,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val cal = Calendar.getInstance()
                // A null state seeds the dialog with one hour from now. Cancelling the dialog
                // calls no listener, so the state stays null.
                cal.timeInMillis = state.value ?: (System.currentTimeMillis() + 3_600_000L)
                DatePickerDialog(
                    context,
                    DatePickListener(state),
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
            else -> {
                val cal = Calendar.getInstance()
                cal.timeInMillis = state.value ?: (System.currentTimeMillis() + 3_600_000L)
                TimePickerDialog(
                    context,
                    TimePickListener(state),
                    cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE),
                    true
                ).show()
            }
        }
    }
}
