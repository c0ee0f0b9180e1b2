/*
 * Bundles one of two save actions into a single no-argument function object that a button can
 * call. The private constructor stores a kind flag, an untyped target and five untyped states, and
 * the two public constructors fix the kind and what the target holds. invoke then casts each state
 * to the type its kind needs, so the caller must pass the states in the right order with matching
 * value types, or the cast throws at call time. Both kinds end in work on the view model: either a
 * launched contact save, or preference writes, a new RPC client and a balance refresh.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

import com.garvivo.sender.core.Rpc
import com.garvivo.sender.data.Contact
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.saveContact

import kotlinx.coroutines.launch

/**
 * Kind 0 writes the edited fields into a contact and saves it;
 * kind 1 stores the settings form, reconnects the RPC client and shows a message.
 */
class SaveContactOrSettingsAction private constructor(
    private val kind: Int,
    private val target: Any,
    private val viewModel: AppViewModel,
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val third: MutableState<*>,
    private val fourth: MutableState<*>,
    private val fifth: MutableState<*>,
) : Function0<Unit> {

    /**
     * Kind 0 keeps the contact in the Any slot.
     */
    constructor(
        contact: Contact,
        viewModel: AppViewModel,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
    ) : this(0, contact, viewModel, first, second, third, fourth, fifth)

    /**
     * Kind 1 keeps the message in the Any slot.
     */
    constructor(
        viewModel: AppViewModel,
        message: String,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
    ) : this(1, message, viewModel, first, second, third, fourth, fifth)

    /**
     * Every state is read at call time, so the saved values are those in the form when the button
     * is pressed, not when the action was built.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // This cast only holds for objects made by the contact constructor.
                val existing = target as Contact
                // For kind 0 the states are read as name, address, notes, colour and tags text, in
                // that order, and the three text fields are trimmed.
                existing.name = (first.value as String).trim()
                existing.address = (second.value as String).trim()
                existing.notes = (third.value as String).trim()
                // The colour state is read through stateValue, whose type parameter is inferred
                // from the type of the colour field.
                existing.colour = stateValue(fourth)
                val input = fifth.value as String
                // For example, "#a, b  a,,c" splits to "#a", "b", "a", "c", then becomes [a, b, c]
                // after stripping "#" and removing duplicates.
                val regex = Regex("[\\s,]+")
                val newIterable = regex.split(input).map { it.trim().removePrefix("#") }
                // Empty pieces, such as those from leading separators, are dropped.
                val filter = newIterable.filter { it.length > 0 }
                // distinct keeps the first occurrence, and take caps the list at 12 tags.
                existing.tags = filter.distinct().take(12)
                // The contact is changed in place before the save is launched.
                viewModel.viewModelScope.launch { saveContact(viewModel, existing) }
            }
            else -> {
                // For kind 1 the states are read as RPC URL text, priority text, memo flag,
                // wallet-sends flag and explorer string.
                val prefs = viewModel.prefs
                val value = first.value as String
                // A blank URL falls back to the public mainnet endpoint.
                prefs.rpcUrl = if (value.isBlank()) "https://api.mainnet-beta.solana.com" else value
                // Input that is not a number falls back to 20000; the value is then clamped, so
                // "-5" stores 0.
                val priority = (second.value as String).toLongOrNull() ?: 20000L
                // The priority, memo, walletSends and explorer values are written straight into
                // the shared preferences, with one edit and apply each. apply updates memory at
                // once and writes to disk in the background.
                val savedPrefs = viewModel.prefs
                // coerceIn clamps the value to 0..1000000000, so 2000000000 is stored as
                // 1000000000.
                savedPrefs.sp.edit().putLong("priority", priority.coerceIn(0L, 1000000000L)).apply()
                val sp = savedPrefs.sp
                // These casts need the third and fourth states to hold Booleans and the fifth to
                // hold a String.
                sp.edit().putBoolean("memo", third.value as Boolean).apply()
                sp.edit().putBoolean("walletSends", fourth.value as Boolean).apply()
                sp.edit().putString("explorer", fifth.value as String).apply()
                // The client is built from the rpcUrl set above, so it uses the new address.
                viewModel.rpc = Rpc(savedPrefs.rpcUrl)
                // The balance refresh comes after the client is replaced.
                viewModel.refreshBalance()
                // This cast only holds for objects made by the message constructor.
                viewModel.say(target as String)
            }
        }
    }
}

/** Reads a state whose value type is given by where the result is assigned. */
@Suppress("UNCHECKED_CAST")
private fun <T> stateValue(state: MutableState<*>): T = state.value as T
