/*
 * Emits the settings card body inside a Column scope. It shows an RPC field with a hint and
 * HeliusCard, a priority field with a hint, a memo row and a wallet-sends row, an explorer picker
 * and a save button. Every control reads from and writes through the MutableState holders passed
 * in from SettingsCardLambda, so edits live in those states. Each change callback is stored once
 * in the composer's remembered slots; only the save callback is rebuilt, when vm or saved changes.
 * Every group opened with startReplaceGroup or startReusableNode must be closed by a matching end
 * in the same order, or later slots misalign.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpKt
import androidx.tracing.Trace

import com.garvivo.sender.R
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.ComponentsKt
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.ThemeKt

import kotlin.ResultKt

/**
 * Body of the settings card: RPC URL, priority, memo and wallet-send switches,
 * explorer picker and the save button.
 */
class SettingsCardContent(
    @JvmField val vm: AppViewModel,
    @JvmField val saved: String,
    @JvmField val rpcState: MutableState<String>,
    @JvmField val priorityState: MutableState<String>,
    @JvmField val walletSendsState: MutableState<Boolean>,
    @JvmField val memoState: MutableState<Boolean>,
    @JvmField val explorerState: MutableState<String>,
) : Function3<ColumnScopeInstance, ComposerImpl, Int, Unit> {
    override fun invoke(scope: ColumnScopeInstance, composer: ComposerImpl, changed: Int) {
        // When the changed flags report no new input and the composer allows skipping, the whole
        // body is skipped and the previous output stays on screen.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val rpcLabel = RectKt.stringResource(R.string.set_rpc, composer)
            ComponentsKt.SectionLabel_cf5BqRc(0, 6, 0L, composer, null, MastrIcons.Server, rpcLabel)
            val companion = Modifier.Companion
            // This gap sits between each section label and its field; the priority section reuses
            // it.
            val labelGap = 8f
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, labelGap))
            val rpc = rpcState
            val rpcValue = rpc.value
            val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
            val mono = ThemeKt.Mono
            val rpcFontSize = DpKt.getSp(12)
            val textColor = Mastr.Text
            // The priority field below builds a separate style from the same color, mono font and
            // 12sp size.
            val rpcStyle = TextStyle(textColor, rpcFontSize, null, mono, 0L, 0, 0L, 16777180)
            val rpcColors = ResultKt.fieldColors(composer)
            // Remember pattern: the slot is read, and only while it still holds Composer.Empty is
            // a new callback created and stored. Later recompositions therefore reuse the same
            // callback instance.
            composer.startReplaceGroup(-1160876329)
            var rpcChange = composer.rememberedValue()
            val empty = Composer.Empty
            // The identity check against Composer.Empty detects a slot that has never been
            // written.
            if (rpcChange === empty) {
                rpcChange = `ImportScreenKt$$ExternalSyntheticLambda14`(18, rpc)
                composer.updateRememberedValue(rpcChange)
            }
            val onRpcChange = rpcChange as (String) -> Unit
            // end(false) closes the replace group opened just above; leaving it open would shift
            // every later group.
            composer.end(false)
            // The field is controlled: it always shows rpcState's current value and holds no text
            // of its own.
            OutlinedTextFieldKt.OutlinedTextField(rpcValue, onRpcChange, fullWidth, false, false, rpcStyle, null, null,
                null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, rpcColors, composer, 432,
                12582912, 0, 4063192)
            val rpcHint = RectKt.stringResource(R.string.set_rpc_hint, composer)
            val localTypography = TypographyKt.LocalTypography
            val rpcHintStyle = (composer.consume(localTypography) as Typography).bodySmall
            val mutedColor = Mastr.Muted
            TextKt.Text__4IGK_g(rpcHint, null, mutedColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, rpcHintStyle, composer, 384, 0, 65530)
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10f))
            // HeliusCard reads the same rpcState as the RPC field, and its own cached callback is
            // also bound to rpc, so both controls work on one value.
            val heliusValue = rpc.value
            composer.startReplaceGroup(-1160863433)
            var heliusChange = composer.rememberedValue()
            if (heliusChange === empty) {
                heliusChange = `ImportScreenKt$$ExternalSyntheticLambda14`(19, rpc)
                composer.updateRememberedValue(heliusChange)
            }
            val onHeliusChange = heliusChange as (String) -> Unit
            composer.end(false)
            ResultKt.HeliusCard(heliusValue, onHeliusChange, composer, 48)
            // This 12-unit gap is used above the priority label and again above the save button.
            val sectionGap = 12f
            val priorityLabel =
                `Scale$$ExternalSyntheticOutline0`.m(companion, sectionGap, composer, R.string.set_priority, composer)
            ComponentsKt.SectionLabel_cf5BqRc(0, 6, 0L, composer, null, MastrIcons.Zap, priorityLabel)
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, labelGap))
            val priority = priorityState
            val priorityValue = priority.value
            val priorityWidth = SizeKt.fillMaxWidth(companion, 1.0f)
            val priorityFontSize = DpKt.getSp(12)
            val priorityStyle = TextStyle(textColor, priorityFontSize, null, mono, 0L, 0, 0L, 16777180)
            val priorityColors = ResultKt.fieldColors(composer)
            // This is the same remember-once pattern as the RPC callback, bound to priorityState
            // instead.
            composer.startReplaceGroup(-1160854376)
            var priorityChange = composer.rememberedValue()
            if (priorityChange === empty) {
                priorityChange = `ImportScreenKt$$ExternalSyntheticLambda14`(20, priority)
                composer.updateRememberedValue(priorityChange)
            }
            val onPriorityChange = priorityChange as (String) -> Unit
            composer.end(false)
            OutlinedTextFieldKt.OutlinedTextField(priorityValue, onPriorityChange, priorityWidth, false, false,
                priorityStyle, null, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null,
                null, priorityColors, composer, 432, 12582912, 0, 4063192)
            TextKt.Text__4IGK_g(RectKt.stringResource(R.string.set_priority_hint, composer), null, mutedColor, 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.consume(localTypography) as Typography).bodySmall, composer, 384, 0, 65530)
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, sectionGap))

            // Memo row: label column plus switch
            val centerVertically = Alignment.Companion.CenterVertically
            val start = Arrangement.Start
            // The row lays its children out from the start and centres them vertically. The policy
            // is obtained before the node exists so the setters below can apply it.
            val memoRowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
            val memoRowHash = composer.compoundKeyHash
            val memoRowLocals = composer.currentCompositionLocalScope()
            val memoRowModifier = Actual_jvmKt.materializeModifier(composer, companion)
            val constructor = ComposeUiNode.Companion.Constructor
            // While inserting (the first composition), a new layout node is created; otherwise the
            // existing node is reused. The setters that follow then update its measure policy,
            // locals, key hash and modifier.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, memoRowPolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, memoRowLocals, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is written only on insert or when the stored hash differs, so unchanged
            // recompositions skip the update.
            if (composer.inserting || composer.rememberedValue() != memoRowHash) {
                `Scale$$ExternalSyntheticOutline0`.m(memoRowHash, composer, memoRowHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            AnchoredGroupPath.set_impl(composer, memoRowModifier, setModifier)
            // weight(1f) gives the label column all the width the switch leaves, which pushes the
            // switch to the row's end.
            val memoColumnWeight = with(RowScopeInstance) { companion.weight(1.0f) }
            val top = Arrangement.Top
            val alignStart = Alignment.Companion.Start
            val memoColumnPolicy = ColumnKt.columnMeasurePolicy(top, alignStart, composer, 0)
            val memoColumnHash = composer.compoundKeyHash
            val memoColumnLocals = composer.currentCompositionLocalScope()
            val memoColumnModifier = Actual_jvmKt.materializeModifier(composer, memoColumnWeight)
            // The nested label column gets its own node, set up in the same order as the row.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, memoColumnPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, memoColumnLocals, setResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != memoColumnHash) {
                `Scale$$ExternalSyntheticOutline0`.m(memoColumnHash, composer, memoColumnHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, memoColumnModifier, setModifier)
            TextKt.Text__4IGK_g(RectKt.stringResource(R.string.set_memo, composer), null, textColor, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.consume(localTypography) as Typography).bodyMedium, composer, 384, 0, 65530)
            // A replace group wraps the conditional note, so the slot layout stays consistent
            // whether or not the note is shown.
            composer.startReplaceGroup(-2016108791)
            val walletSends = walletSendsState
            // The amber forced-memo note appears only while walletSends is on.
            if (walletSends.value) {
                val memoForced = RectKt.stringResource(R.string.set_memo_forced, composer)
                val memoForcedStyle = (composer.consume(localTypography) as Typography).bodySmall
                TextKt.Text__4IGK_g(memoForced, null, Mastr.Amber, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, memoForcedStyle, composer, 384, 0, 65530)
            }
            // end(false) closes the conditional group, and end(true) then closes the label column
            // node.
            composer.end(false)
            composer.end(true)
            val memo = memoState
            // Wallet sends force the memo on and lock the switch
            val memoChecked = memo.value || walletSends.value
            // Example: with memo false and walletSends true, the switch shows on and disabled
            // while memoState still holds false. Turning walletSends off shows the stored false
            // again.
            val memoEnabled = !walletSends.value
            val memoColors = ResultKt.switchColors(composer)
            composer.startReplaceGroup(-2047824905)
            var memoChange = composer.rememberedValue()
            if (memoChange === empty) {
                memoChange = `ImportScreenKt$$ExternalSyntheticLambda14`(21, memo)
                composer.updateRememberedValue(memoChange)
            }
            val onMemoChange = memoChange as (Boolean) -> Unit
            composer.end(false)
            SwitchKt.Switch(memoChecked, onMemoChange, null, null, memoEnabled, memoColors, null, composer, 48, 76)
            // This closes the memo row node; the Switch became the row's second child after the
            // weighted column.
            composer.end(true)

            // Wallet-sends row: label column plus switch
            val sendsRowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
            // The wallet-sends row repeats the memo row's node setup, reusing the same start
            // arrangement and vertical centring.
            val sendsRowHash = composer.compoundKeyHash
            val sendsRowLocals = composer.currentCompositionLocalScope()
            val sendsRowModifier = Actual_jvmKt.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, sendsRowPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, sendsRowLocals, setResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != sendsRowHash) {
                `Scale$$ExternalSyntheticOutline0`.m(sendsRowHash, composer, sendsRowHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, sendsRowModifier, setModifier)
            // Again the weighted label column takes the remaining width so the switch sits at the
            // end.
            val sendsColumnWeight = with(RowScopeInstance) { companion.weight(1.0f) }
            val sendsColumnPolicy = ColumnKt.columnMeasurePolicy(top, alignStart, composer, 0)
            val sendsColumnHash = composer.compoundKeyHash
            val sendsColumnLocals = composer.currentCompositionLocalScope()
            val sendsColumnModifier = Actual_jvmKt.materializeModifier(composer, sendsColumnWeight)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, sendsColumnPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, sendsColumnLocals, setResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != sendsColumnHash) {
                `Scale$$ExternalSyntheticOutline0`.m(sendsColumnHash, composer, sendsColumnHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, sendsColumnModifier, setModifier)
            TextKt.Text__4IGK_g(RectKt.stringResource(R.string.set_wallet_sends, composer), null, textColor, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.consume(localTypography) as Typography).bodyMedium, composer, 384, 0, 65530)
            TextKt.Text__4IGK_g(RectKt.stringResource(R.string.set_wallet_sends_hint, composer), null, mutedColor, 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.consume(localTypography) as Typography).bodySmall, composer, 384, 0, 65530)
            // This closes the label column, which holds both the title and the hint text; the
            // switch that follows goes directly into the row.
            composer.end(true)
            val walletSendsChecked = walletSends.value
            // The callback is cached once and bound to walletSendsState.
            composer.startReplaceGroup(-2047806498)
            var walletSendsChange = composer.rememberedValue()
            if (walletSendsChange === empty) {
                walletSendsChange = `ImportScreenKt$$ExternalSyntheticLambda14`(22, walletSends)
                composer.updateRememberedValue(walletSendsChange)
            }
            val onWalletSendsChange = walletSendsChange as (Boolean) -> Unit
            composer.end(false)
            SwitchKt.Switch(walletSendsChecked, onWalletSendsChange, null, null, false,
                ResultKt.switchColors(composer), null, composer, 48, 92)
            // This closes the wallet-sends row node.
            composer.end(true)

            // This section uses a 14-unit gap above its label and a 6-unit gap below it.
            val explorerLabel =
                `Scale$$ExternalSyntheticOutline0`.m(companion, 14f, composer, R.string.set_explorer, composer)
            ComponentsKt.SectionLabel_cf5BqRc(0, 6, 0L, composer, null, MastrIcons.External, explorerLabel)
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6f))
            // Display names and the stored keys, index-aligned
            val explorerNames = listOf("Solscan", "SolanaFM", "Explorer")
            // indexOf maps the stored key back to a position in explorerNames, so reordering one
            // list without the other would show the wrong name as selected.
            val explorerKeys = listOf("solscan", "solanafm", "explorer")
            val explorer = explorerState
            // Example: a stored "solanafm" gives 1. Any value not in the list gives -1, which
            // falls back to 0 and shows Solscan selected.
            var selectedIndex = explorerKeys.indexOf(explorer.value)
            if (selectedIndex < 0) {
                selectedIndex = 0
            }
            composer.startReplaceGroup(-1160786169)
            var explorerChange = composer.rememberedValue()
            if (explorerChange === empty) {
                explorerChange = `ImportScreenKt$$ExternalSyntheticLambda14`(23, explorer)
                composer.updateRememberedValue(explorerChange)
            }
            // The picker reports the tapped position as an Int; the cached callback is bound to
            // explorerState.
            val onExplorerChange = explorerChange as (Int) -> Unit
            composer.end(false)
            Trace.Segments_yrwZFoE(explorerNames, selectedIndex, onExplorerChange, null, 0L, composer, 390, 24)
            val saveLabel =
                `Scale$$ExternalSyntheticOutline0`.m(companion, sectionGap, composer, R.string.set_save, composer)
            val saveIcon = MastrIcons.Save
            composer.startReplaceGroup(-1160778947)
            // The non-short-circuit or makes both changed checks run on every composition, keeping
            // the composer's slot reads in step.
            val inputsChanged = composer.changedInstance(vm) or composer.changed(saved)
            var saveAction = composer.rememberedValue()
            // Unlike the other callbacks, this one is rebuilt whenever vm or saved differs, so it
            // captures the current values. The state holders themselves are not part of the check.
            if (inputsChanged || saveAction === empty) {
                saveAction = `ContactsScreenKt$$ExternalSyntheticLambda3`(vm, saved, rpcState, priorityState,
                    memoState, walletSendsState, explorerState)
                composer.updateRememberedValue(saveAction)
            }
            val onSave = saveAction as () -> Unit
            composer.end(false)
            // NeonButton gets the cached save callback and the Save icon; its label came with the
            // 12-unit gap above.
            ComponentsKt.NeonButton(saveLabel, onSave, null, false, false, saveIcon, composer, 0, 28)
        }
    }
}
