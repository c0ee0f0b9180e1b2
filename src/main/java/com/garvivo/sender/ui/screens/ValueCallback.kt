/*
 * Packs several one-argument callbacks into one class: classId picks the branch, and that branch
 * casts the three untyped fields to what it expects. The public constructors fix the id for amount
 * fields, file names and contact pickers, while the four-argument one takes the id from the caller
 * for line edits, the screenshot switch and the review list. Every branch casts both its argument
 * and its fields, so a wrong value or a wrong id throws at call time, not at construction.
 */
package com.garvivo.sender.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusState
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.domain.PlanResult
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import kotlin.text.isBlank
import kotlin.text.substringBeforeLast
import kotlin.text.take

/**
 * classId picks the behaviour. What f0–f2 hold depends on that id. The secondary constructors fix
 * the id and reorder their arguments into the fields.
 */
class ValueCallback private constructor(
    private val classId: Int,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Any?
) : Function1<Any?, Unit> {
    /**
     * The callback goes to f0 and the row to f1, the reverse of the parameter order.
     */
    constructor(row: ParsedRow, onAmount: (String) -> Unit, amount: MutableState<String>) :
        this(3, onAmount, row, amount)
    /**
     * The caller supplies the id here. The 0, 4 and else branches are reached this way.
     */
    constructor(model: AppViewModel, first: Any?, second: Any?, id: Int) :
        this(id, model, first, second)
    /**
     * The file name goes to f0, the name state to f1 and the text state to f2.
     */
    constructor(fileName: String?, textState: MutableState<String>, nameState: MutableState<String>) :
        this(1, fileName, nameState, textState)
    /**
     * The model goes to f0 even though it is the last parameter.
     */
    constructor(list: List<Contact>, selected: MutableState<Set<String>>, model: AppViewModel) :
        this(2, model, list, selected)

    override fun invoke(o: Any?) {
        when (classId) {
            // Id 0: the argument is the new line text, f0 the model and f1 the row, and f2 is a
            // state that is set to null once the line is replaced.
            0 -> {
                val s = o as String
                val row = f1 as ParsedRow
                val line = row.line
                val rawAmount = row.rawAmount
                // Puts the row's raw amount back after a comma. For example, "abc" with amount
                // "1.5" becomes "abc,1.5". A blank amount leaves the text unchanged.
                val s1 = s + (if (rawAmount.isBlank()) "" else "," + rawAmount)
                (f0 as AppViewModel).replaceLine(s1, line)
                (f2 as MutableState<Any?>).value = null
            }
            // Id 1: the argument is always stored in f2, before the name check.
            1 -> {
                val s = o as String
                (f2 as MutableState<String>).value = s
                val state = f1 as MutableState<String>
                // Only fills the second field while it is blank, so a value already typed is kept.
                // The text before the last dot, capped at 40 characters, is used: "list.csv" gives
                // "list".
                if (state.value.isBlank()) {
                    val s1 = f0 as String?
                    if (s1 != null && !s1.isBlank()) {
                        state.value = s1.substringBeforeLast('.').take(40)
                    }
                }
            }
            // Id 2 builds list content: it adds the contact picker items for the contact list, the
            // selection set and the model.
            2 -> {
                val content = o as LazyListScope
                val list = f1 as List<Contact>
                val state = f2 as MutableState<Set<String>>
                val model = f0 as AppViewModel
                content.contactPickerItems(list, state, model)
            }
            // Id 3 is a focus listener: f0 is the amount callback, f1 the row and f2 the amount
            // text state.
            3 -> {
                val impl = o as FocusState
                // Fires only when focus is lost and the text differs from the row's raw amount. An
                // unchanged value triggers no callback.
                if (!impl.isFocused) {
                    val state = f2 as MutableState<String>
                    // With a raw amount of 1.5, leaving the field at 1.5 does nothing, while
                    // changing it to 2 calls the callback with "2".
                    if (state.value != (f1 as ParsedRow).rawAmount) {
                        val value = state.value
                        (f0 as (String) -> Unit).invoke(value)
                    }
                }
            }
            // Id 4 toggles screenshots: it stores the switch value in f2 and under
            // allowScreenshots in shared preferences, then applies it to the window.
            4 -> {
                val allow = o as Boolean
                (f2 as MutableState<Boolean>).value = allow
                (f0 as AppViewModel).prefs.sp.edit().putBoolean("allowScreenshots", allow).apply()
                // Context wrappers are unwrapped through baseContext until an Activity is found;
                // reaching a context that is not a wrapper gives null.
                var context = f1 as Context
                var context1: Context = context
                var activity1: Activity?
                while (true) {
                    if (context1 is ContextWrapper) {
                        if (context1 is Activity) {
                            activity1 = context1
                            break
                        }
                        context1 = (context1 as ContextWrapper).baseContext
                    } else {
                        activity1 = null
                        break
                    }
                }
                // FLAG_SECURE blocks screenshots and screen recording of the window.
                if (activity1 != null) {
                    // Allowing screenshots clears the flag. Disallowing sets it.
                    if (allow) {
                        activity1.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    } else {
                        activity1.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                    }
                }
                // A second walk from the original context finds the activity to recreate. Nothing
                // is recreated when no Activity is found.
                var activity: Activity? = null
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    context = (context as ContextWrapper).baseContext
                }
                if (activity != null) {
                    // The activity is recreated only after the preference has been saved, so the
                    // saved value is in place when it starts again.
                    activity.recreate()
                }
            }
            else -> {
                // The default branch adds a single item built from the model, the plan result (null
                // while planning) and the sender.
                val content = o as LazyListScope
                val result = f1 as PlanResult?
                val sender = f2 as ActivityResultSender
                val model = f0 as AppViewModel
                // One item is added, so the whole review body is a single lazy list item.
                content.item { ReviewBody(model, result, sender) }
            }
        }
    }
}
