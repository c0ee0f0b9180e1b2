/*
 * Writes a fixed value into one shared state when called, so a single class can serve as many
 * different callbacks. The value depends only on classId, which is fixed at construction. The
 * state is typed Any?, so the caller's state must accept nulls, Booleans, an empty set and
 * strings.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState

/**
 * One no-argument callback type. classId picks which value is written into the shared state, and
 * several ids make the same write.
 */
class SetStateAction(
    private val classId: Int,
    private val state: MutableState<Any?>
) : Function0<Unit> {
    override fun invoke() {
        // Ids 10 and 14 both write "add". Any id outside 0–19 falls to else and writes false.
        when (classId) {
            0 -> state.value = null
            1 -> state.value = true
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = null
            // The only id that writes a collection: an empty Set.
            5 -> state.value = emptySet<Any?>()
            6 -> state.value = null
            // Ids 8 and 9 both pass true.
            7 -> state.value = false
            8 -> state.value = true
            9 -> state.value = true
            // Ids 10 to 14 write one of four strings.
            10 -> state.value = "add"
            11 -> state.value = "same"
            12 -> state.value = "split"
            13 -> state.value = "weights"
            14 -> state.value = "add"
            15 -> state.value = true
            16 -> state.value = null
            17 -> state.value = null
            18 -> state.value = false
            19 -> state.value = true
            else -> state.value = false
        }
    }
}
