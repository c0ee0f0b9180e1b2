/*
 * A callable that binds a view model, a text and an action kind, and on invoke either acts on the
 * model at once or starts a coroutine in the model's viewModelScope. The quick kinds write a
 * single model field or show the text. The longer kinds (mint resolving, contact import, adopting
 * names and preparing a plan) launch work and pass it a callback built from the same text, either
 * this class with kind 2 or MessageCallback with kinds 2 to 4. Kind 11 also sets the planning
 * flags and navigates before its coroutine starts.
 */
package com.garvivo.sender.ui.screens

import androidx.lifecycle.viewModelScope

import com.garvivo.sender.MessageCallback
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.ResolveMint
import com.garvivo.sender.ui.Screen
import com.garvivo.sender.ui.adoptPendingNames
import com.garvivo.sender.ui.importContactsFromHistory
import com.garvivo.sender.ui.runPrepare

import kotlinx.coroutines.launch

/**
 * Actions chosen by [action]:
 *
 * - 0, 2, 3, 4, 8, 9, 12, 13: show [text] as a message.
 * - 1: resolve the entered mint.
 * - 5: toggle the contact tag filter.
 * - 6, 7: import contacts from history.
 * - 10: adopt the pending names and notes.
 * - 11: start preparing a plan and open the review screen.
 * - 14: toggle the history query.
 * - else: set and store the language code.
 */
class ModelTextAction(
    private val model: AppViewModel,
    private val text: String,
    private val action: Int,
) : () -> Unit {
    /**
     * Every branch runs on the caller's thread. Launched work belongs to viewModelScope, so it is
     * cancelled when the view model is cleared.
     */
    override fun invoke() {
        when (action) {
            0 -> {
                model.say(text)
            }
            1 -> {
                // This callback is kind 2, which shows text as a message.
                val lambda = ModelTextAction(model, text, 2)
                val mint = model.mintInput.trim()
                // A blank or all-whitespace mint launches nothing and leaves resolvingMint as it
                // was.
                if (mint.length != 0) {
                    // The flag is set before launching, so it is already true when the coroutine
                    // starts.
                    model.resolvingMint = true
                    // The trimmed mint is passed, so an input of "  abc " resolves as "abc".
                    model.viewModelScope.launch { ResolveMint(model, mint, lambda).resolve() }
                }
            }
            2 -> {
                model.say(text)
            }
            3 -> {
                model.say(text)
            }
            4 -> {
                model.say(text)
            }
            5 -> {
                // Choosing the active tag again clears the filter to null.
                model.contactTag = if (model.contactTag == text) null else text
            }
            6 -> {
                // Kinds 6 and 7 run the same import and differ only in the MessageCallback kind, 2
                // or 3, that reports the result.
                val lambda = MessageCallback(model, text, 2)
                model.viewModelScope.launch { model.importContactsFromHistory(lambda) }
            }
            7 -> {
                val lambda = MessageCallback(model, text, 3)
                model.viewModelScope.launch { model.importContactsFromHistory(lambda) }
            }
            8 -> {
                model.say(text)
            }
            9 -> {
                model.say(text)
            }
            10 -> {
                val lambda = MessageCallback(model, text, 4)
                // Both references are read before launching, so the coroutine works on the lists
                // that were current at the tap, even if the model fields are reassigned later.
                val names = model.pendingNames
                val notes = model.pendingNotes
                // With no pending names, the callback gets 0 at once and no coroutine is started.
                if (names.isEmpty()) {
                    // In the empty case the callback runs synchronously, before invoke returns.
                    lambda.invoke(0)
                } else {
                    model.viewModelScope.launch { model.adoptPendingNames(lambda, names, notes) }
                }
            }
            11 -> {
                // Here the text serves as the RPC error message that runPrepare gets.
                val rpcErrorText = text
                // Reading it into a local lets the null check smart-cast it, and the coroutine
                // captures that non-null value.
                val walletAddress = model.walletAddress
                // Without a wallet address this action does nothing.
                if (walletAddress != null) {
                    // This guard keeps a second prepare from starting while planning or running.
                    if (!model.planning && !model.running) {
                        model.planning = true
                        // Results from the previous plan are cleared so the review screen shows no
                        // stale plan, error or simulation.
                        model.plan = null
                        model.planError = null
                        model.simResults = null
                        // Navigation happens before the coroutine is launched, so the review
                        // screen opens with planning already true.
                        model.go(Screen.Review.INSTANCE)
                        model.viewModelScope.launch { runPrepare(model, rpcErrorText, walletAddress) }
                    }
                }
                return
            }
            12 -> {
                model.say(text)
            }
            13 -> {
                model.say(text)
            }
            14 -> {
                // Choosing the current query again resets it to the empty string.
                model.historyQuery = if (model.historyQuery == text) "" else text
            }
            else -> {
                // The in-memory language changes first, so the UI can follow it before the
                // preference write lands.
                model.language = text
                // The language is stored under "lang"; apply() writes in the background.
                model.prefs.sp.edit().putString("lang", text).apply()
                return
            }
        }
    }
}
