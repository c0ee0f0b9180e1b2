/*
 * Builds a report's lazy list content, and renders small dialog parts chosen by an integer id.
 * ReportScreenLambda4 is invoked with the list scope and adds, in order, one header item, one item
 * per entry of run.batches, and one closing item. The second class is a composable function of a
 * composer and a change mask. Each call picks a branch by classId, creates its callback once
 * through the composer's remembered slot, and then emits either a text button or a monospace
 * outlined text field bound to capturedState.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.platform.ClipboardManager
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.unit.DpKt
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.ThemeKt
import kotlin.ResultKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Holds the values the list rows need. Only run.batches is read here; the rest are passed
 * unchanged into the item lambdas.
 */
class ReportScreenLambda4(val run: Run, val index: Int, val label: String, val launcher: ManagedActivityResultLauncher<String, *>, val model: AppViewModel, val otherLauncher: ManagedActivityResultLauncher<String, *>, val clipboard: ClipboardManager, val message: String, val state: MutableState<*>, val otherState: MutableState<*>, val flag: Boolean, val text: String, val otherText: String, val context: Context, val sender: ActivityResultSender, val senderState: MutableState<*>) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        // The argument must be the lazy list interval content; any other type throws
        // ClassCastException before any item is added.
        val tab = p1 as LazyListIntervalContent
        val h = ReportScreenReportBody(index, run, label, launcher, model, otherLauncher, clipboard, message, state, otherState, flag, text, otherText)
        // Added first, so the report body is always the top row; the integer is the group key
        // given to ComposableLambdaImpl.
        tab.item(content = ComposableLambdaImpl(-2062137296, true, h))
        val nav = run.batches
        // Adds one row per batch, so three batches add rows 0 to 2 of this interval. Keys are
        // null, so rows are identified by position. The third argument supplies each index's
        // content type, and the row lambda gets the same list it is counted from.
        tab.items(nav.size, null, SendScreenItems(8, nav), ComposableLambdaImpl(-632812321, true, OtherScreensHistoryItems(nav, run, context, model)))
        // Added after all batch rows, so a run with three batches yields five rows in total.
        tab.item(content = ComposableLambdaImpl(953462297, true, HomeScreenItem(run, model, sender, senderState)))
        return Unit
    }
}

// Dialog buttons and a monospace text field; classId selects which one this instance renders.
class `ReportScreenKt$ReportScreen$4`(
    @JvmField val classId: Int,
    @JvmField val capturedState: MutableState<*>,
) : Function2<Any?, Any?, Any> {

    /**
     * p1 is the composer and p2 the change mask; every branch casts both, so callers must pass a
     * ComposerImpl and a Number.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Ids 0, 1 and 2 have their own branches; any other id, such as 5, renders the else
        // button.
        when (classId) {
            0 -> {
                val c = p1 as ComposerImpl
                // Skips when the low two bits of the mask equal 2 and the composer allows
                // skipping, keeping the earlier output. For mask 6, 6 and 3 is 2, so it skips; for
                // mask 1 it recomposes.
                if (((p2 as Number).toInt() and 3) == 2 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    c.startReplaceGroup(-525511208)
                    // On first composition the slot holds Composer.Empty, so the click lambda is
                    // made and stored; later recompositions reuse that instance.
                    var onDismissRequest = c.rememberedValue()
                    if (onDismissRequest === `Composer$Companion`.Empty) {
                        onDismissRequest = `ImportScreenKt$$ExternalSyntheticLambda4`(20, capturedState)
                        c.updateRememberedValue(onDismissRequest)
                    }
                    val onClick = onDismissRequest as Function0<*>
                    // Closes the group opened above; start and end must stay paired or the
                    // composer's slot table falls out of step.
                    c.end(false)

                    ButtonKt.TextButton(
                        onClick, null, false, null, null, null, null, null, null,
                        `ComposableSingletons$ReportScreenKt`.lambda_5, c, 805306374, 510
                    )
                }
            }

            1 -> {
                val c = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    c.startReplaceGroup(-2129395570)
                    var onDismissRequest = c.rememberedValue()
                    if (onDismissRequest === `Composer$Companion`.Empty) {
                        // Same remember pattern as branch 0, but the lambda is built with code 3
                        // and the label comes from the contacts screen singletons.
                        onDismissRequest = `ImportScreenKt$$ExternalSyntheticLambda4`(3, capturedState)
                        c.updateRememberedValue(onDismissRequest)
                    }
                    val onClick = onDismissRequest as Function0<*>
                    c.end(false)

                    ButtonKt.TextButton(
                        onClick, null, false, null, null, null, null, null, null,
                        `ComposableSingletons$ContactsScreenKt`.lambda_8, c, 805306374, 510
                    )
                }
            }

            2 -> {
                val c = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val state = capturedState
                    // capturedState must hold a String here; any other value throws
                    // ClassCastException.
                    val monospaceValue = state.value as String
                    val family: GenericFontFamily = ThemeKt.Mono
                    val fontSize = DpKt.getSp(12)
                    val textColor = Mastr.Text
                    val textStyleMono = TextStyle(textColor, fontSize, null, family, 0L, 0, 0L, 16777180)
                    val outlinedTextFieldColors = ResultKt.fieldColors(c)
                    val outlinedTextFieldModifierWrapped = SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f)
                    c.startReplaceGroup(1611249010)
                    // The change handler is remembered once and is built around the same state the
                    // shown value is read from.
                    var monoValue = c.rememberedValue()
                    if (monoValue === `Composer$Companion`.Empty) {
                        monoValue = `ImportScreenKt$$ExternalSyntheticLambda14`(13, state)
                        c.updateRememberedValue(monoValue)
                    }
                    val onValueChange = monoValue as Function1<*, *>
                    c.end(false)

                    // The field spans the full available width and uses the theme's mono family at
                    // 12 sp.
                    OutlinedTextFieldKt.OutlinedTextField(
                        monospaceValue, onValueChange, outlinedTextFieldModifierWrapped, false, false,
                        textStyleMono, null, null, null, null, null, null, null, false, null, null, null,
                        true, 0, 0, null, null, outlinedTextFieldColors, c, 432, 12582912, 0, 4063192
                    )
                }
            }

            else -> {
                val c = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    c.startReplaceGroup(-1025428768)
                    var onDismissRequest = c.rememberedValue()
                    if (onDismissRequest === `Composer$Companion`.Empty) {
                        // Same pattern with code 17; the label comes from the other screens'
                        // singletons.
                        onDismissRequest = `ImportScreenKt$$ExternalSyntheticLambda4`(17, capturedState)
                        c.updateRememberedValue(onDismissRequest)
                    }
                    val onClick = onDismissRequest as Function0<*>
                    c.end(false)

                    ButtonKt.TextButton(
                        onClick, null, false, null, null, null, null, null, null,
                        `ComposableSingletons$OtherScreensKt`.lambda_11, c, 805306374, 510
                    )
                }
            }
        }
        // Every branch returns Unit; output is emitted only through the composer.
        return Unit
    }
}
