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
class ContactsSaveLambda private constructor(
    private val contactEditScreenLambda: Int,
    private val AppViewModelppViewModel: Any,
    private val NeonCard: AppViewModel,
    private val model: MutableState<*>,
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
        model: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
    ) : this(0, contact, viewModel, model, second, third, fourth, fifth)

    /**
     * Kind 1 keeps the message in the Any slot.
     */
    constructor(
        viewModel: AppViewModel,
        message: String,
        model: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
    ) : this(1, message, viewModel, model, second, third, fourth, fifth)

    override fun invoke() {
        when (contactEditScreenLambda) {
            0 -> {
                // This cast only holds for objects made by the contact constructor.
                val existing = this@ContactsSaveLambda.AppViewModelppViewModel as Contact
                existing.name = (this@ContactsSaveLambda.model.value as String).trim()
                existing.address = (this@ContactsSaveLambda.second.value as String).trim()
                existing.notes = (this@ContactsSaveLambda.third.value as String).trim()
                existing.colour = stateValue(this@ContactsSaveLambda.fourth)
                val input = this@ContactsSaveLambda.fifth.value as String
                // For example, "#a, b  a,,c" splits to "#a", "b", "a", "c", then becomes [a, b, c]
                // after stripping "#" and removing duplicates.
                val regex = Regex("[\\s,]+")
                val newIterable = regex.split(input).map { it.trim().removePrefix("#") }
                // Empty pieces, such as those from leading separators, are dropped.
                val filter = newIterable.filter { it.length > 0 }
                // distinct keeps the first occurrence, and take caps the list at 12 tags.
                existing.tags = filter.distinct().take(12)
                val appViewModel = this@ContactsSaveLambda.NeonCard
                // The contact is changed in place before the save is launched.
                appViewModel.viewModelScope.launch { saveContact(appViewModel, existing) }
            }
            else -> {
                val appViewModel = this@ContactsSaveLambda.NeonCard
                val prefs = appViewModel.prefs
                val value = this@ContactsSaveLambda.model.value as String
                // A blank URL falls back to the public mainnet endpoint.
                prefs.rpcUrl = if (value.isBlank()) "https://api.mainnet-beta.solana.com" else value
                // Input that is not a number falls back to 20000; the value is then clamped, so
                // "-5" stores 0.
                val priority = (this@ContactsSaveLambda.second.value as String).toLongOrNull() ?: 20000L
                val savedPrefs = appViewModel.prefs
                savedPrefs.sp.edit().putLong("priority", priority.coerceIn(0L, 1000000000L)).apply()
                val sp = savedPrefs.sp
                sp.edit().putBoolean("memo", this@ContactsSaveLambda.third.value as Boolean).apply()
                sp.edit().putBoolean("walletSends", this@ContactsSaveLambda.fourth.value as Boolean).apply()
                sp.edit().putString("explorer", this@ContactsSaveLambda.fifth.value as String).apply()
                // The client is built from the rpcUrl set above, so it uses the new address.
                appViewModel.rpc = Rpc(savedPrefs.rpcUrl)
                // The balance refresh comes after the client is replaced.
                appViewModel.refreshBalance()
                // This cast only holds for objects made by the message constructor.
                appViewModel.say(this@ContactsSaveLambda.AppViewModelppViewModel as String)
            }
        }
    }
}

/** Reads a state whose value type is given by where the result is assigned. */
@Suppress("UNCHECKED_CAST")
private fun <T> stateValue(state: MutableState<*>): T = state.value as T
