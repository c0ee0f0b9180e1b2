/*
 * Draws one of seven pieces of Compose UI, chosen by classId: a text button for a Run or a
 * Contact, a tappable card for a Contact or a Link, a column of donation buttons with one per
 * configured amount, a card whose flag follows a Boolean state, or a column of one or two masked
 * password fields. Each constructor puts its arguments into capturedState, capturedVm and
 * capturedExtra in a fixed arrangement. invoke casts them back according to classId, so a
 * constructor and the branch it selects must agree on those types. Every branch first checks
 * whether it may skip, then builds or reuses a click handler cached in the composer's slots, and
 * then emits its component. Each startReplaceGroup is matched by end(false), and each node opened
 * with startReusableNode is closed by end(true).
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.input.PasswordVisualTransformation

import com.garvivo.sender.R
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.ComponentsKt
import com.garvivo.sender.ui.components.`ComponentsKt$Reveal$3`
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

import java.text.SimpleDateFormat

import kotlin.ResultKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Composable bodies of several screens; classId selects which one this instance renders.
class `ReportScreenKt$ReportScreen$3` private constructor(
    @JvmField val classId: Int,
    @JvmField val capturedState: Any?,
    @JvmField val capturedVm: Any?,
    @JvmField val capturedExtra: Any?,
) : Function2<Any?, Any?, Any> {

    /**
     * Selects branch 5. The state is read there as the card's Boolean flag, while the view model
     * and context go only into the card's content lambda.
     */
    constructor(state: MutableState<*>, model: AppViewModel, context: Context) :
        this(5, state, model, context)

    /**
     * Selects branch 2 and stores the date format in capturedState and the contact in
     * capturedExtra, the reverse of the parameter order, because that is where branch 2 casts
     * them.
     */
    constructor(contact: Contact, model: AppViewModel, format: SimpleDateFormat) :
        this(2, format, model, contact)

    /**
     * This is the only constructor that takes classId from the caller. Branches 0, 1 and 4 read
     * capturedVm as an AppViewModel and cast state and extra to their own types: a MutableState
     * with a Run or a Contact, or a String with an ActivityResultSender. With a wrong classId, the
     * cast throws a ClassCastException when that branch runs.
     */
    constructor(model: AppViewModel, extra: Any?, state: Any?, classId: Int) :
        this(classId, state, model, extra)

    /**
     * Selects branch 3, storing the context in capturedState and the link in capturedExtra.
     */
    constructor(link: Link, context: Context, model: AppViewModel) :
        this(3, context, model, link)

    /**
     * Selects the default branch. The mode string is kept in the capturedVm slot, and the second
     * state is read only when the mode is "write".
     */
    constructor(mode: String, state: MutableState<*>, secondState: MutableState<*>) :
        this(6, state, mode, secondState)

    /**
     * p1 is the composer and p2 carries the changed flags for this call; only the low two bits are
     * tested. For example, flags 6 give 6 and 3 = 2, so a skipping composer keeps the previous
     * output. Flags 3, or a composer that is not skipping, run the branch body.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val companion = `Modifier$Companion`.`$$INSTANCE`
        // rememberedValue returns Composer.Empty for a slot that has never been written, so
        // comparing against it by reference detects the first composition of each cached handler.
        val policy = `Composer$Companion`.Empty
        when (classId) {
            0 -> {
                val impl = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The replace group holds the cached click handler. It is rebuilt when the
                    // view model or the run is a different object, since changedInstance compares
                    // references. Otherwise the stored handler is reused, so TextButton receives
                    // the same callback each time.
                    impl.startReplaceGroup(-525516341)
                    val vm = capturedVm as AppViewModel
                    val changedInstance = impl.changedInstance(vm)
                    val run = capturedExtra as Run
                    val z = changedInstance or impl.changedInstance(run)
                    var onClick = impl.rememberedValue()
                    if (z || onClick === policy) {
                        onClick = `ImportScreenKt$$ExternalSyntheticLambda21`(vm, run, capturedState as MutableState<*>, 6)
                        impl.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<*>
                    // Closes the replace group opened above. Starts and ends must pair up, or the
                    // composer's group stack goes out of balance before TextButton is emitted.
                    impl.end(false)
                    ButtonKt.TextButton(
                        function, null, false, null, null, null, null, null, null,
                        `ComposableSingletons$ReportScreenKt`.lambda_4, impl, 805306368, 510
                    )
                }
            }

            1 -> {
                val impl = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Uses the same caching pattern as branch 0, keyed on the view model and the
                    // contact by reference instead of the run.
                    impl.startReplaceGroup(-2129400951)
                    val vm = capturedVm as AppViewModel
                    val changedInstance = impl.changedInstance(vm)
                    val c = capturedExtra as Contact
                    val z = changedInstance or impl.changedInstance(c)
                    var onClick = impl.rememberedValue()
                    if (z || onClick === policy) {
                        onClick = `ImportScreenKt$$ExternalSyntheticLambda21`(vm, c, capturedState as MutableState<*>, 3)
                        impl.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<*>
                    impl.end(false)
                    ButtonKt.TextButton(
                        function, null, false, null, null, null, null, null, null,
                        `ComposableSingletons$ContactsScreenKt`.lambda_7, impl, 805306368, 510
                    )
                }
            }

            2 -> {
                val impl = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The mask 1 leaves the first padding argument at its default, so only the
                    // vertical value of 4 is applied.
                    val modifier = SpacerKt.`padding_VpY3zN4$default`(companion, 0f, 4f, 1)
                    val f = 12f
                    val list = ContactStore.COLOURS
                    val contact = capturedExtra as Contact
                    // The contact's colour index is clamped into the palette. With 8 entries, a
                    // colour of 11 uses index 7 and -1 uses index 0, so an out-of-range stored
                    // index never throws. The palette must hold at least one entry for the range
                    // to be valid. The entry is read as a Number and widened to Long before
                    // becoming a Color.
                    val accent = ColorKt.Color((list[contact.colour.coerceIn(0, list.size - 1)] as Number).toLong())
                    impl.startReplaceGroup(-657583697)
                    val vm = capturedVm as AppViewModel
                    // The handler is rebuilt only when the view model or the contact is a
                    // different object. The date format is used only by the content lambda, not by
                    // the click handler.
                    val z = impl.changedInstance(vm) or impl.changedInstance(contact)
                    var onClick = impl.rememberedValue()
                    if (z || onClick === policy) {
                        onClick = `ImportScreenKt$ImportScreen$1$2$1$3$2$1`(vm, 2, contact)
                        impl.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<*>
                    impl.end(false)
                    // The content lambda receives the contact, the view model and the date format.
                    // rememberComposableLambda keeps one lambda object under its key across
                    // recompositions.
                    ComponentsKt.NeonCard_uKGX_YA(
                        modifier, false, accent, f, function,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -1875571663,
                            `ImportScreenKt$EmptyList$1`(contact, vm, capturedState as SimpleDateFormat, 1),
                            impl
                        ),
                        impl, 199686, 2
                    )
                }
            }

            3 -> {
                val impl = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Uses the same padding mask as branch 2 but with a vertical value of 5. The
                    // card's second argument comes from link.primary and its colour from
                    // link.color rather than from a palette.
                    val modifier = SpacerKt.`padding_VpY3zN4$default`(companion, 0f, 5f, 1)
                    val f = 13f
                    val link = capturedExtra as Link
                    val color = link.color
                    impl.startReplaceGroup(1357164342)
                    val context = capturedState as Context
                    val changedInstance = impl.changedInstance(context)
                    val vm = capturedVm as AppViewModel
                    // The link is compared with changed, which uses equals, while the context and
                    // view model use changedInstance, which compares references. A new Link that
                    // is equal to the old one therefore keeps the cached handler.
                    val z = changedInstance or impl.changedInstance(vm) or impl.changed(link)
                    var onClick = impl.rememberedValue()
                    if (z || onClick === policy) {
                        onClick = `SendScreenKt$SendScreen$2$2$1$2$1$4$2$1`(link, context, vm)
                        impl.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<*>
                    impl.end(false)
                    val content = ThreadMap_jvmKt.rememberComposableLambda(
                        -38158851,
                        `ComponentsKt$Reveal$3`(1, link),
                        impl
                    )
                    ComponentsKt.NeonCard_uKGX_YA(modifier, link.primary, color, f, function, content, impl, 199686, 0)
                }
            }

            4 -> {
                val impl = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val start = Arrangement.Start
                    // Children are spaced 10 apart and aligned to the start, and the column fills
                    // the full width.
                    val arrangementSpacedAligned = `Arrangement$SpacedAligned`(10f)
                    val rowModifierFillMax = SizeKt.fillMaxWidth(companion, 1.0f)
                    val rowColumn = ColumnKt.columnMeasurePolicy(
                        arrangementSpacedAligned,
                        `Alignment$Companion`.Start, impl, 6
                    )
                    // The compound key hash, composition locals and materialized modifier are read
                    // before the node starts, because they describe this position in the
                    // composition and are written into the node below.
                    val compK = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val rowModifierMat = Actual_jvmKt.materializeModifier(impl, rowModifierFillMax)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // A node is created only while inserting; on recomposition the existing node
                    // is reused. Either way, the node must exist before the setters below update
                    // its measure policy, locals, key hash and modifier.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(
                        impl, rowColumn, `ComposeUiNode$Companion`.SetMeasurePolicy
                    )
                    AnchoredGroupPath.set_impl(
                        impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    )
                    val setKey = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash is written only on insertion or when the stored value differs,
                    // so an unchanged position skips the write.
                    if (impl.inserting || impl.rememberedValue() != compK) {
                        `Scale$$ExternalSyntheticOutline0`.m(
                            compK, impl, compK, setKey
                        )
                    }
                    AnchoredGroupPath.set_impl(
                        impl, rowModifierMat, `ComposeUiNode$Companion`.SetModifier
                    )

                    // Wraps the loop. Each amount then opens its own inner group in sequence, so
                    // cached handlers and amount slots are matched to amounts by their position in
                    // DONATION_SOL.
                    impl.startReplaceGroup(1314921834)
                    val iterator = FeeConfig.DONATION_SOL.iterator()
                    while (iterator.hasNext()) {
                        val sofDouble = (iterator.next() as Number).toDouble()
                        val sofLong = sofDouble.toLong()
                        // Whole amounts are shown without a fraction: 1.0 becomes "1", while 0.25
                        // stays "0.25". An amount beyond Long range, such as 1e20, saturates in
                        // toLong, fails the comparison and is shown as the Double text "1.0E20".
                        val sofStr = if (sofDouble == sofLong.toDouble()) {
                            sofLong.toString()
                        } else {
                            sofDouble.toString()
                        }

                        // The formatted amount is substituted as the single format argument of the
                        // don_send string resource.
                        val label = RectKt.stringResource(R.string.don_send, arrayOf<Any>(sofStr), impl)
                        val calendar = MastrIcons.`Calendar$delegate`
                        val vectorImage = MastrIcons.`Heart$delegate`.value as ImageVector

                        val vm = capturedVm as AppViewModel
                        // enabled and loading are exact opposites. While donating or connecting is
                        // true, every button is disabled and shows loading; otherwise all are
                        // enabled and idle. Because all buttons read the same two values, they
                        // change together.
                        val enabled = !(vm.`donating$delegate`.value as Boolean) && !vm.connecting
                        val loading = (vm.`donating$delegate`.value as Boolean) || vm.connecting

                        impl.startReplaceGroup(-1108309823)
                        val changedVm = impl.changedInstance(vm)
                        val sender = capturedExtra as ActivityResultSender
                        val senderChanged = changedVm or impl.changedInstance(sender)
                        // The amount is tracked in its own slot so a new value rebuilds the click handler
                        val amountSlot = impl.nextSlot()
                        val amountChanged: Boolean
                        // On the first composition the slot holds no Double, so the amount is
                        // written and counts as changed. Afterwards it counts as changed only if
                        // the list yields a different value at this position.
                        if (amountSlot is Double && sofDouble == (amountSlot as Number).toDouble()) {
                            amountChanged = false
                        } else {
                            impl.updateValue(sofDouble)
                            amountChanged = true
                        }
                        val memoCache = capturedState as String
                        // The handler is rebuilt if the view model or the sender is a new object,
                        // the amount differs, or the memoCache string is not equal to the last
                        // one.
                        val shouldCreateLambda = senderChanged or amountChanged or impl.changed(memoCache)

                        var stateVal = impl.rememberedValue()
                        if (shouldCreateLambda || stateVal === policy) {
                            // The handler captures the view model, sender, amount and memo string,
                            // so each button acts on its own amount.
                            stateVal = `OtherScreensKt$DonateScreen$1$2$1$$ExternalSyntheticLambda0`(
                                vm, sender, sofDouble, memoCache
                            )
                            impl.updateRememberedValue(stateVal)
                        }

                        val onClick = stateVal as Function0<*>
                        impl.end(false)

                        // Each amount produces one NeonButton with its own label and handler, all
                        // placed in the column node opened above.
                        ComponentsKt.NeonButton(label, onClick, null, enabled, loading, vectorImage, impl, 0, 4)
                    }

                    // Closes the loop's replace group first and then the column node. Reversing
                    // the order would close groups out of sequence.
                    impl.end(false)
                    impl.end(true)
                }
            }

            5 -> {
                val impl = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val accent = Mastr.Amber
                    // Reading value during composition subscribes this branch to the state, so a
                    // change to the flag recomposes the card.
                    val state: State<*> = capturedState as MutableState<*>
                    // No click handler is passed, so nothing is cached here. The view model,
                    // context and state go only into the content lambda.
                    ComponentsKt.NeonCard_uKGX_YA(
                        null, state.value as Boolean, accent, 0f, null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            1516288072,
                            `ImportScreenKt$EmptyList$1`(capturedVm as AppViewModel, capturedExtra as Context, state, 4),
                            impl
                        ),
                        impl, 196992, 25
                    )
                }
            }

            else -> {
                val impl = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Builds a top-arranged column with the plain Modifier, emitted as a node in
                    // the same order of steps as in branch 4.
                    val columnColumn = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        `Alignment$Companion`.Start, impl, 0
                    )
                    val columnComposite = impl.compoundKeyHash
                    val columnLocalMap = impl.currentCompositionLocalScope()
                    val columnModifier = Actual_jvmKt.materializeModifier(impl, companion)
                    val columnEdit = `ComposeUiNode$Companion`.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(columnEdit)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(
                        impl, columnColumn, `ComposeUiNode$Companion`.SetMeasurePolicy
                    )
                    AnchoredGroupPath.set_impl(
                        impl, columnLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    )
                    val columnSetKey = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != columnComposite) {
                        `Scale$$ExternalSyntheticOutline0`.m(
                            columnComposite, impl, columnComposite, columnSetKey
                        )
                    }
                    AnchoredGroupPath.set_impl(
                        impl, columnModifier, `ComposeUiNode$Companion`.SetModifier
                    )

                    // Any mode other than exactly "write" is treated as restore: it shows the
                    // restore hint and a single field.
                    val backupMode = capturedVm as String
                    val canvasText = RectKt.stringResource(
                        if (backupMode == "write") R.string.bak_pw_hint else R.string.bak_pw_restore_hint,
                        impl
                    )
                    // The hint uses the bodySmall style of the current typography and the
                    // Mastr.Muted colour.
                    val canvasStyle = (impl.consume(TypographyKt.LocalTypography) as Typography).bodySmall

                    TextKt.Text__4IGK_g(
                        canvasText, null, Mastr.Muted, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, canvasStyle, impl, 384, 0, 65530
                    )

                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 10f))

                    val passwordState = capturedState as MutableState<*>
                    val passwordValue = passwordState.value as String
                    // PasswordVisualTransformation masks the characters on screen only; the value
                    // passed in and held in the state remains plain text.
                    val passwordVisualTransformation = PasswordVisualTransformation()
                    val passwordFieldColors = ResultKt.fieldColors(impl)
                    val passwordFieldModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    impl.startReplaceGroup(-174216489)
                    // Remembered with no keys, so the change handler built around passwordState is
                    // created on first composition and reused after that.
                    var passwordOnChange = impl.rememberedValue()
                    if (passwordOnChange === policy) {
                        passwordOnChange = `ImportScreenKt$$ExternalSyntheticLambda14`(24, passwordState)
                        impl.updateRememberedValue(passwordOnChange)
                    }
                    val onChange = passwordOnChange as Function1<*, *>
                    impl.end(false)

                    OutlinedTextFieldKt.OutlinedTextField(
                        passwordValue, onChange, passwordFieldModifier, false, false, null,
                        `ComposableSingletons$OtherScreensKt`.lambda_12, null, null, null, null, null, null,
                        false, passwordVisualTransformation, null, null, true, 0, 0, null, null,
                        passwordFieldColors, impl, 1573296, 12582912, 0, 4046776
                    )

                    // The optional second field sits in its own replace group, which is closed
                    // whether or not the mode is "write". Switching modes then changes only this
                    // group's contents without shifting the slots around it.
                    impl.startReplaceGroup(-174208155)
                    if (backupMode == "write") {
                        SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 8f))

                        // capturedExtra is cast only inside this branch, so in restore mode its
                        // value is never read.
                        val secondPasswordState = capturedExtra as MutableState<*>
                        val secondPasswordValue = secondPasswordState.value as String
                        val secondVisualTransformation = PasswordVisualTransformation()
                        val secondFieldColors = ResultKt.fieldColors(impl)
                        val secondFieldModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                        // Gives the second field's handler its own group, keeping its cached
                        // handler separate from the first field's, and likewise built once with no
                        // keys.
                        impl.startReplaceGroup(-174203816)
                        var secondOnChange = impl.rememberedValue()
                        if (secondOnChange === policy) {
                            secondOnChange = `ImportScreenKt$$ExternalSyntheticLambda14`(25, secondPasswordState)
                            impl.updateRememberedValue(secondOnChange)
                        }
                        val secondChange = secondOnChange as Function1<*, *>
                        impl.end(false)

                        OutlinedTextFieldKt.OutlinedTextField(
                            secondPasswordValue, secondChange, secondFieldModifier, false, false, null,
                            `ComposableSingletons$OtherScreensKt`.lambda_13, null, null, null, null, null, null,
                            false, secondVisualTransformation, null, null, true, 0, 0, null, null,
                            secondFieldColors, impl, 1573296, 12582912, 0, 4046776
                        )
                    }
                    impl.end(false)
                    // Closes the column node opened by startReusableNode, after the inner replace
                    // group has been closed.
                    impl.end(true)
                }
            }
        }
        // Every branch, skipped or not, returns Unit; the visible result of a call is the UI
        // emitted into the composer.
        return Unit
    }
}
