/*
 * Writes the time picked in a TimePickerDialog into the nullable millisecond state, keeping its
 * date and zeroing the seconds.
 */
package com.garvivo.sender.ui.screens

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import java.util.Calendar

class TimePickListener(private val state: MutableState<Long?>) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker, h: Int, min: Int) {
        val cal = Calendar.getInstance()
        // With no value at 23:30, the base is 00:30 the next day, so picking 09:00 stores 09:00 on
        // that next day.
        cal.timeInMillis = state.value ?: (System.currentTimeMillis() + 3_600_000L)
        cal.set(Calendar.HOUR_OF_DAY, h)
        cal.set(Calendar.MINUTE, min)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        state.value = cal.timeInMillis
    }
}
