/*
 * Writes the date picked in a DatePickerDialog into a nullable millisecond state and keeps the
 * time of day the state already held.
 */
package com.garvivo.sender.ui.screens

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.runtime.MutableState
import java.util.Calendar

class DatePickListener(private val state: MutableState<Long?>) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, y: Int, m: Int, d: Int) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = state.value ?: (System.currentTimeMillis() + 3_600_000L)
        // Only the date changes; the chosen hour and minute are kept.
        cal.set(Calendar.YEAR, y)
        cal.set(Calendar.MONTH, m)
        cal.set(Calendar.DAY_OF_MONTH, d)
        // Zeroing seconds and milliseconds puts the result on a whole minute, so 15:20:33.456
        // becomes 15:20:00.000.
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        state.value = cal.timeInMillis
    }
}
