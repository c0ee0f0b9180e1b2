/*
 * Draws several unrelated Compose pieces from one content lambda type, with the body chosen by
 * classId: three import action buttons, a contact row, a wallet connect card, the import footer, a
 * screenshots setting card, the review amount card and the review step. invoke reads the composer
 * and the changed mask, then either skips the whole group or emits rows and columns by hand. Each
 * layout node it opens is closed with end(true), and each conditional block sits in a replace
 * group closed with end(false). The three captured fields are untyped and are cast to a different
 * type in each body, so the caller must pass values that match the chosen classId. The review body
 * creates a second instance with classId 5 to fill its amount card.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.unit.DpKt
import androidx.tracing.Trace
import com.garvivo.sender.R
import com.garvivo.sender.core.SimResult
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Run
import com.garvivo.sender.domain.PlanResult
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.ComponentsKt
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.ThemeKt
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.ResultKt

/**
 * Shared composable content lambda; [classId] selects the body:
 * 0 empty-list action row, 1 contact card, 2 wallet connect card,
 * 3 import continue/save item, 4 screenshots setting card,
 * 5 review amount card, anything else the review item.
 * The three captured values mean different things per body.
 */
class `ImportScreenKt$EmptyList$1`(
    @JvmField val onPaste: Any?,
    @JvmField val onContacts: Any?,
    @JvmField val onAdd: Any?,
    @JvmField val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Draws the screenshots setting for classId 4. The row holds an eye badge, a weighted column
     * with the title, and then a switch; a hint text follows below and outside the row. onPaste
     * must be the AppViewModel, onContacts a Context and onAdd the MutableState<Boolean> holding
     * the switch value, and any other type throws at its cast. The scope argument is not read.
     */
    private fun settingsScreenshotsCard(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as ComposerImpl
        val changed = (changedArg as Number).toInt()
        // The group is skipped only when the changed mask has bit 0 clear and bit 4 set and the
        // composer reports skipping. The earlier output then stays as it is and nothing below
        // runs. A mask of 17 or 0 fails the test and runs the full body.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
            // The row places its children from the start and centres them vertically. The column
            // below reuses the same node constructor and the same four setters.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.CenterVertically, composer, 48)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalScope()
            val rowModifier = Actual_jvmKt.materializeModifier(composer, modifierCompanion)
            val constructor = `ComposeUiNode$Companion`.Constructor
            // A new layout node is created only while the composer is inserting; on recomposition
            // the existing node is reused in place. This start must stay paired with the end(true)
            // after the switch, or later groups attach to the wrong node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
            val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            // The composite key hash is written only on first insertion or when the remembered
            // value differs from the current hash, so a row whose hash is unchanged skips this
            // update.
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = `ComposeUiNode$Companion`.SetModifier
            AnchoredGroupPath.set_impl(composer, rowModifier, setModifier)
            ComponentsKt.IconBadge_3MZ6nm0(MastrIcons.Eye, Mastr.Amber, 32f, null, false, composer, 432, 24)
            SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, 10f))
            // Weight 1 gives the text column all the width left after the badge, the 10-wide
            // spacer and the switch, which pushes the switch to the row's end.
            val columnWeight = RowScopeInstance.`weight$default`(1.0f)
            val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, `Alignment$Companion`.Start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalScope()
            val columnModifier = Actual_jvmKt.materializeModifier(composer, columnWeight)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, columnModifier, setModifier)
            val title = RectKt.stringResource(R.string.set_screenshots, composer)
            val typographyLocal = TypographyKt.LocalTypography
            // Typography comes from the LocalTypography composition local, so a theme change
            // recomposes this text with the new titleMedium.
            val titleMedium = (composer.consume(typographyLocal) as Typography).titleMedium
            TextKt.Text__4IGK_g(title, null, Mastr.Text, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                titleMedium, composer, 384, 0, 65530)
            // Closes the column node only. The switch that follows becomes the row's last child,
            // to the right of the title.
            composer.end(true)
            @Suppress("UNCHECKED_CAST")
            val screenshotsState = onAdd as MutableState<Boolean>
            // Reading value during composition subscribes this lambda to the state, so any write
            // to it redraws the switch with the new position.
            val screenshotsOn = screenshotsState.value
            // The remembered handler sits in its own replace group, which keeps its slot at a
            // fixed place in this card.
            composer.startReplaceGroup(-2047907819)
            val model = onPaste as AppViewModel
            val context = onContacts as Context
            // or, not ||, evaluates both changedInstance calls every time. Each call records the
            // instance in a composer slot, so skipping the second would misalign every later slot
            // read in this group.
            val changedDeps = composer.changedInstance(model) or composer.changedInstance(context)
            var remembered = composer.rememberedValue()
            // The handler is rebuilt only when the model or context instance differs from the last
            // composition, or when nothing was cached yet (Empty). Otherwise the cached lambda
            // object is reused across recompositions.
            if (changedDeps || remembered === `Composer$Companion`.Empty) {
                // The handler captures the model, the context and the same state object that
                // drives the switch, so the toggle and the shown value share one source.
                remembered = `ImportScreenKt$$ExternalSyntheticLambda6`(model, context, screenshotsState, 4)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onCheckedChange = remembered as (Boolean) -> Unit
            composer.end(false)
            SwitchKt.Switch(screenshotsOn, onCheckedChange, null, null, false, ResultKt.switchColors(composer), null,
                composer, 0, 92)
            // Closes the row node; everything after this is laid out below the badge, title and
            // switch.
            composer.end(true)
            val hint = `Scale$$ExternalSyntheticOutline0`.m(modifierCompanion, 6f, composer, R.string.set_screenshots_hint, composer)
            val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
            TextKt.Text__4IGK_g(hint, null, Mastr.Muted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                bodySmall, composer, 384, 0, 65530)
        }
        return Unit
    }

    /**
     * Draws the amount card of the review step for classId 5. It shows a section label and the
     * total, a token block only for TOKEN assets, fee lines, and the required and held SOL.
     * onPaste must be the Asset, onContacts the Run and onAdd the PlanResult, which is the order
     * the review body passes when it nests this card in a NeonCard.
     */
    private fun reviewAmountCard(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as ComposerImpl
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val amountLabel = RectKt.stringResource(R.string.rev_amount, composer)
            ComponentsKt.SectionLabel_cf5BqRc(0, 6, 0L, composer, null, MastrIcons.Coins, amountLabel)
            val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 4f))
            val run = onContacts as Run
            // The total is the run's own totalAmount, and its formatting is left to the asset's
            // formatAmount, so each asset decides how its amounts read.
            val totalAmount = run.totalAmount
            val asset = onPaste as Asset
            val totalText = `Scale$$ExternalSyntheticOutline0`.m(asset.formatAmount(totalAmount), " ", asset.label)
            val headlineLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineLarge
            val textColor = Mastr.Text
            TextKt.Text__4IGK_g(totalText, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                headlineLarge, composer, 384, 0, 65530)
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 10f))
            // A bordered divider with vertical spacers of 10 above and 6 below separates the
            // headline total from the breakdown lines.
            ButtonKt.HorizontalDivider_9IZ8Weo(null, 0.0f, Mastr.Border, composer, 384)
            val gap = 6f
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, gap))
            // The token lines sit in a replace group. When the asset kind changes between
            // compositions, they are inserted or removed without moving the slots of the fee lines
            // below.
            composer.startReplaceGroup(938258799)
            val result = onAdd as PlanResult
            // Only AssetKind.TOKEN shows the token balance, the ATA count and the ATA rent. Every
            // other kind goes straight to the network fee line.
            if (asset.kind == AssetKind.TOKEN) {
                val tokenBalanceLabel = RectKt.stringResource(R.string.rev_token_balance, composer)
                // A null tokenBalance is shown as 0. The value turns red when result.enoughToken
                // is false and keeps the normal text colour otherwise.
                ComponentsKt.KeyValue_cf5BqRc(tokenBalanceLabel,
                    `Scale$$ExternalSyntheticOutline0`.m(asset.formatAmount(result.tokenBalance ?: 0L), " ", asset.label),
                    if (result.enoughToken) textColor else Mastr.Red, false, composer, 0, 8)
                val ataLabel = RectKt.stringResource(R.string.rev_ata, composer)
                // Counts the recipients whose needsAta flag is set: with 10 recipients of whom 3
                // need it, the line reads 3, and with no recipients it reads 0.
                val ataCount = run.recipients.count { it.needsAta }
                ComponentsKt.KeyValue_cf5BqRc(ataLabel, ataCount.toString(), 0L, false, composer, 0, 12)
                val ataRentLabel = RectKt.stringResource(R.string.rev_ata_rent, composer)
                // rentTotal is formatted by FeeConfig.sol and given a SOL suffix, the same path
                // every SOL amount in this card takes.
                ComponentsKt.KeyValue_cf5BqRc(ataRentLabel, FeeConfig.sol(result.rentTotal) + " SOL", 0L, false, composer, 0,
                    12)
            }
            composer.end(false)
            val networkFeeLabel = RectKt.stringResource(R.string.rev_network_fee, composer)
            // The network fee is only an estimate, so a tilde is prefixed to its value.
            ComponentsKt.KeyValue_cf5BqRc(networkFeeLabel, "~" + FeeConfig.sol(result.networkFeeEstimate) + " SOL", 0L,
                false, composer, 0, 12)
            val serviceFeeLabel = RectKt.stringResource(R.string.rev_service_fee, composer)
            // The service fee is the sum of feeLamports over all batches: three batches of 5000
            // give 15000 before FeeConfig.sol formats it, and an empty batch list sums to 0.
            val serviceFee = run.batches.sumOf { it.feeLamports }
            val serviceFeeText = FeeConfig.sol(serviceFee) + " SOL"
            val neon = Mastr.Neon
            // The service fee is drawn in the neon colour, set apart from the plain fee lines.
            ComponentsKt.KeyValue_cf5BqRc(serviceFeeLabel, serviceFeeText, neon, false, composer, 384, 8)
            // The detail text under the service fee is muted bodySmall and does not depend on any
            // value of the run.
            val serviceFeeDetail = RectKt.stringResource(R.string.rev_service_fee_detail, composer)
            val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
            TextKt.Text__4IGK_g(serviceFeeDetail, null, Mastr.Muted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                0, null, bodySmall, composer, 384, 0, 65530)
            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, gap))
            ButtonKt.HorizontalDivider_9IZ8Weo(null, 0.0f, Mastr.Border, composer, 384)
            ComponentsKt.KeyValue_cf5BqRc(`Scale$$ExternalSyntheticOutline0`.m(modifierCompanion, gap, composer,
                R.string.rev_required_sol, composer), FeeConfig.sol(result.requiredSol) + " SOL", Mastr.Text,
                false, composer, 384, 8)
            // requiredSol above is in the normal text colour, while the balance turns red when
            // enoughSol is false and neon when it is true. This places the needed and held amounts
            // one under the other for comparison.
            ComponentsKt.KeyValue_cf5BqRc(RectKt.stringResource(R.string.rev_sol_balance, composer),
                FeeConfig.sol(result.solBalance) + " SOL", if (result.enoughSol) neon else Mastr.Red, false,
                composer, 0, 8)
        }
        return Unit
    }

    /**
     * Compose calls this with the scope, the composer and the changed mask, and it dispatches on
     * classId. Bodies 4 and 5 delegate to the private methods and return their result; every other
     * branch falls through to return Unit. empty is the composer sentinel that marks a remembered
     * slot with no value yet.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val empty = `Composer$Companion`.Empty
        val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
        when (classId) {
            0 -> {
                // Paste / contacts / add-row actions under the empty state.
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                // This body uses the same skip rule as the others: only a mask with bit 0 clear
                // and bit 4 set, on a skipping composer, leaves the three buttons as they were.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The three buttons are spaced 8 apart, and each takes weight 1, so they split
                    // what remains equally. A 300-wide row loses 16 to the two gaps, leaving 284,
                    // about 94.7 for each button.
                    val rowPolicy = RowKt.rowMeasurePolicy(`Arrangement$SpacedAligned`(8f),
                        `Alignment$Companion`.Top, composer, 6)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    // The row itself gets the bare Modifier, so its width comes from the parent
                    // that hosts this lambda.
                    val rowModifier = Actual_jvmKt.materializeModifier(composer, modifierCompanion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowModifier, `ComposeUiNode$Companion`.SetModifier)
                    val pasteLabel = RectKt.stringResource(R.string.imp_paste, composer)
                    val pasteWeight = RowScopeInstance.`weight$default`(1.0f)
                    val pasteIcon = MastrIcons.Paste
                    @Suppress("UNCHECKED_CAST")
                    ComponentsKt.GhostButton_3f6hBDE(pasteLabel, onPaste as () -> Unit, pasteWeight, false, 0L, true,
                        pasteIcon, composer, 196608, 24)
                    val contactsLabel = RectKt.stringResource(R.string.imp_from_contacts, composer)
                    val cyan = Mastr.Cyan
                    val contactsWeight = RowScopeInstance.`weight$default`(1.0f)
                    val usersIcon = MastrIcons.Users
                    @Suppress("UNCHECKED_CAST")
                    ComponentsKt.GhostButton_3f6hBDE(contactsLabel, onContacts as () -> Unit, contactsWeight, false, cyan,
                        true, usersIcon, composer, 221184, 8)
                    val addRowLabel = RectKt.stringResource(R.string.imp_add_row, composer)
                    val muted = Mastr.Muted
                    val addRowWeight = RowScopeInstance.`weight$default`(1.0f)
                    val plusIcon = MastrIcons.Plus
                    @Suppress("UNCHECKED_CAST")
                    ComponentsKt.GhostButton_3f6hBDE(addRowLabel, onAdd as () -> Unit, addRowWeight, false, muted, true,
                        plusIcon, composer, 221184, 8)
                    // Closes the row node opened above. No replace groups are used here, because
                    // all three buttons are always present.
                    composer.end(true)
                }
            }
            1 -> {
                // Contact card: avatar, name, address, notes, paid count, last paid date and tags.
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The outer row holds the avatar, an info column and a stats column; the tags
                    // row, when present, is emitted after this row closes.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.CenterVertically,
                        composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = Actual_jvmKt.materializeModifier(composer, modifierCompanion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    AnchoredGroupPath.set_impl(composer, rowModifier, setModifier)
                    // In this body onPaste is the Contact, onContacts the AppViewModel and onAdd
                    // the SimpleDateFormat used for the last-paid date.
                    val contact = onPaste as Contact
                    val photo = contact.photo
                    // The photo file is resolved through contactStore only when the contact has a
                    // photo. With no photo, null is passed and onContacts is never cast, so its
                    // type matters only for contacts with photos.
                    Trace.Avatar_EUb7tLY(contact, 46f,
                        if (photo != null) (onContacts as AppViewModel).contactStore.photoFile(photo) else null, null, null,
                        composer, 48, 24)
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, 12f))
                    // Weight 1 makes the info column fill the width between the avatar and the
                    // stats column, so long names and notes take the space and the stats stay at
                    // the end.
                    val infoWeight = RowScopeInstance.`weight$default`(1.0f)
                    val top = Arrangement.Top
                    val infoPolicy = ColumnKt.columnMeasurePolicy(top, `Alignment$Companion`.Start, composer, 0)
                    val infoKeyHash = composer.compoundKeyHash
                    val infoLocals = composer.currentCompositionLocalScope()
                    val infoModifier = Actual_jvmKt.materializeModifier(composer, infoWeight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, infoPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, infoLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != infoKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(infoKeyHash, composer, infoKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, infoModifier, setModifier)
                    // The replace group is needed because stringResource runs only for blank
                    // names, and the slot layout must stay stable when a name switches between
                    // blank and filled.
                    composer.startReplaceGroup(-1701098169)
                    val name = contact.name
                    // isBlank treats whitespace-only names as blank, so a name of two spaces shows
                    // the unnamed placeholder instead of empty space.
                    val displayName = if (name.isBlank()) RectKt.stringResource(R.string.con_unnamed, composer) else name
                    composer.end(false)
                    val typographyLocal = TypographyKt.LocalTypography
                    val titleMedium = (composer.consume(typographyLocal) as Typography).titleMedium
                    TextKt.Text__4IGK_g(displayName, null, Mastr.Text, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1,
                        0, null, titleMedium, composer, 384, 3120, 55290)
                    // The address is shown shortened by shortAddr, in the Mono font at 11 sp and
                    // muted, below the name.
                    val shortAddress = ComponentsKt.shortAddr(contact.address, 8)
                    val mono = ThemeKt.Mono
                    val fontSize = DpKt.getSp(11)
                    TextKt.Text__4IGK_g(shortAddress, null, Mastr.Muted, fontSize, null, null, mono, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 1576320, 0, 130994)
                    composer.startReplaceGroup(-1701087953)
                    // Notes appear only when they contain a non-whitespace character; they are
                    // drawn in faint bodySmall under the address.
                    if (contact.notes.isNotBlank()) {
                        val notes = contact.notes
                        val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                        TextKt.Text__4IGK_g(notes, null, Mastr.Faint, 0L, null, null, null, 0L, null, null, 0L, 2,
                            false, 1, 0, null, bodySmall, composer, 384, 3120, 55290)
                    }
                    composer.end(false)
                    // Closes the info column; the stats column that follows becomes the row's last
                    // child.
                    composer.end(true)
                    // The stats column aligns its children to the end, so the pill and the date
                    // line up on the right edge.
                    val statsPolicy = ColumnKt.columnMeasurePolicy(top, `Alignment$Companion`.End, composer, 48)
                    val statsKeyHash = composer.compoundKeyHash
                    val statsLocals = composer.currentCompositionLocalScope()
                    val statsModifier = Actual_jvmKt.materializeModifier(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, statsPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, statsLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != statsKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(statsKeyHash, composer, statsKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, statsModifier, setModifier)
                    composer.startReplaceGroup(-1701078793)
                    val paidCount = contact.paidCount
                    // Only a positive paidCount gets a neon pill, so 0 shows nothing and 3 shows a
                    // pill with the count 3.
                    if (paidCount > 0) {
                        val paidText = "$paidCount\u00d7"
                        ComponentsKt.Pill_3IgeMak(48, 4, Mastr.Neon, composer, null, paidText)
                    }
                    composer.end(false)
                    val lastPaidAt = contact.lastPaidAt
                    composer.startReplaceGroup(-1701075164)
                    // A non-null lastPaidAt is converted with toLong into a java.util.Date, whose
                    // constructor takes milliseconds since the epoch. It is then formatted by the
                    // SimpleDateFormat from onAdd. A null timestamp leaves this group empty.
                    if (lastPaidAt != null) {
                        val date = Date(lastPaidAt.toLong())
                        val lastPaidText = (onAdd as SimpleDateFormat).format(date)
                        val labelSmall = (composer.consume(typographyLocal) as Typography).labelSmall
                        val faint = Mastr.Faint
                        TextKt.Text__4IGK_g(lastPaidText,
                            SpacerKt.`padding_qDBjuR0$default`(modifierCompanion, 0.0f, 4f, 0.0f, 0.0f, 13), faint, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 432, 0,
                            65528)
                    }
                    composer.end(false)
                    // These two ends close the stats column and then the outer row, in that order.
                    composer.end(true)
                    composer.end(true)
                    // The tags row is built only for a non-empty tag list, with an 8 spacer above
                    // and chips spaced 6 apart, so contacts without tags add no extra height.
                    if (contact.tags.isNotEmpty()) {
                        SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8f))
                        val tagsPolicy = RowKt.rowMeasurePolicy(`Arrangement$SpacedAligned`(6f),
                            `Alignment$Companion`.Top, composer, 6)
                        val tagsKeyHash = composer.compoundKeyHash
                        val tagsLocals = composer.currentCompositionLocalScope()
                        val tagsModifier = Actual_jvmKt.materializeModifier(composer, modifierCompanion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, tagsPolicy, setMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, tagsLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != tagsKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(tagsKeyHash, composer, tagsKeyHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, tagsModifier, setModifier)
                        composer.startReplaceGroup(1807342511)
                        // At most five tags are shown.
                        for (tag in contact.tags.take(5)) {
                            // Chips are emitted in list order. With seven tags the sixth and
                            // seventh get no chip, and no count of the hidden ones is shown.
                            Trace.TagChip_cf5BqRc(tag, false, 0L, null, composer, 0, 14)
                        }
                        composer.end(false)
                        composer.end(true)
                    }
                }
            }
            2 -> {
                // Wallet card with the connect button.
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The row holds the shield mark and a weighted column of label and hint; the
                    // connect button is emitted below it, after both nodes close.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.CenterVertically,
                        composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = Actual_jvmKt.materializeModifier(composer, modifierCompanion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    AnchoredGroupPath.set_impl(composer, rowModifier, setModifier)
                    Trace.ShieldMark_7uMrXr8(54f, null, false, 0L, composer, 6, 14)
                    val gap = 12f
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, gap))
                    val columnWeight = RowScopeInstance.`weight$default`(1.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                        `Alignment$Companion`.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = Actual_jvmKt.materializeModifier(composer, columnWeight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnModifier, setModifier)
                    val walletLabel = RectKt.stringResource(R.string.home_wallet, composer)
                    // The wallet section label is tinted cyan and has no icon, unlike the amount
                    // label in the review card.
                    ComponentsKt.SectionLabel_cf5BqRc(384, 10, Mastr.Cyan, composer, null, null, walletLabel)
                    val connectHint = RectKt.stringResource(R.string.home_connect_hint, composer)
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text__4IGK_g(connectHint, null, Mastr.Muted, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, bodySmall, composer, 384, 0, 65530)
                    // The first end closes the column and the second closes the row, so the
                    // following spacer and button stack under the whole row.
                    composer.end(true)
                    composer.end(true)
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, gap))
                    val model = onPaste as AppViewModel
                    // While model.connecting is true, the button shows the connecting text in
                    // place of the connect text.
                    val connectLabel = RectKt.stringResource(if (model.connecting) R.string.home_connecting
                        else R.string.home_connect, composer)
                    composer.startReplaceGroup(642357944)
                    // onPaste must be the AppViewModel, onContacts the ActivityResultSender and
                    // onAdd the cluster String.
                    val sender = onContacts as ActivityResultSender
                    val cluster = onAdd as String
                    // The model and sender are compared by instance, but the cluster by value. A
                    // new String equal to the old one does not rebuild the handler, while a
                    // different cluster does.
                    val changedDeps = composer.changedInstance(model) or composer.changedInstance(sender) or
                        composer.changed(cluster)
                    var remembered = composer.rememberedValue()
                    if (changedDeps || remembered === empty) {
                        remembered = `HomeScreenKt$HomeScreen$2$2$1$$ExternalSyntheticLambda0`(model, sender, cluster, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onConnect = remembered as () -> Unit
                    composer.end(false)
                    // model.connecting is also passed to the button, so the label and the button
                    // track the same flag.
                    ComponentsKt.NeonButton(connectLabel, onConnect, null, false, model.connecting, null, composer, 0, 44)
                }
            }
            3 -> {
                // Continue / save-campaign item at the end of the import list.
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val continueLabel = `Scale$$ExternalSyntheticOutline0`.m(modifierCompanion, 18f, composer,
                        R.string.imp_continue, composer)
                    composer.startReplaceGroup(-830790205)
                    val model = onPaste as AppViewModel
                    val input = onContacts as String
                    // The continue handler is rebuilt when the model instance or the input text's
                    // content changes, so it always captures the current input.
                    val changedDeps = composer.changedInstance(model) or composer.changed(input)
                    var remembered = composer.rememberedValue()
                    if (changedDeps || remembered === empty) {
                        remembered = `ContactsScreenKt$$ExternalSyntheticLambda13`(model, input, 11)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onContinue = remembered as () -> Unit
                    composer.end(false)
                    // onAdd must be the row list as an ArrayList; only its emptiness is read here.
                    val rows = onAdd as ArrayList<*>
                    // Continue needs at least one row and a connected wallet. One row with
                    // walletAddress null gives false, and so does an empty list with a wallet.
                    val canContinue = rows.isNotEmpty() && model.walletAddress != null
                    ComponentsKt.NeonButton(continueLabel, onContinue, null, canContinue, false,
                        MastrIcons.ArrowRight, composer, 0, 20)
                    composer.startReplaceGroup(-830785876)
                    // The connect-first hint appears in exactly one case: there are rows but no
                    // wallet. With an empty list the button is disabled too, but no hint is shown.
                    if (model.walletAddress == null && rows.isNotEmpty()) {
                        val connectFirst = `Scale$$ExternalSyntheticOutline0`.m(modifierCompanion, 6f, composer,
                            R.string.imp_connect_first, composer)
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text__4IGK_g(connectFirst, null, Mastr.Amber, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, bodySmall, composer, 384, 0, 65530)
                    }
                    composer.end(false)
                    val saveLabel = `Scale$$ExternalSyntheticOutline0`.m(modifierCompanion, 10f, composer,
                        R.string.imp_save_campaign, composer)
                    composer.startReplaceGroup(-830773786)
                    // The save handler depends only on the model, so changes to the input or the
                    // rows do not rebuild it.
                    val modelChanged = composer.changedInstance(model)
                    var rememberedSave = composer.rememberedValue()
                    if (modelChanged || rememberedSave === empty) {
                        rememberedSave = `SendScreenKt$$ExternalSyntheticLambda2`(model, 8)
                        composer.updateRememberedValue(rememberedSave)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onSave = rememberedSave as () -> Unit
                    composer.end(false)
                    // Save is enabled whenever inputText has non-whitespace content, whether or
                    // not a wallet is connected or rows were parsed.
                    ComponentsKt.GhostButton_3f6hBDE(saveLabel, onSave, null, model.inputText.isNotBlank(),
                        Mastr.Cyan, false, MastrIcons.Calendar, composer, 24576, 36)
                    // A trailing 30 spacer leaves room below the last button at the end of the
                    // list.
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 30f))
                }
            }
            4 -> return settingsScreenshotsCard(scope, composerArg, changedArg)
            5 -> return reviewAmountCard(scope, composerArg, changedArg)
            else -> {
                // Review step: planning progress, plan error, or the plan summary with warnings and start button.
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The header marks step 2 with the review title and subtitle, and it is drawn
                    // in all three states below.
                    ComponentsKt.StepHeader(2, RectKt.stringResource(R.string.rev_title, composer),
                        RectKt.stringResource(R.string.rev_subtitle, composer), composer, 54)
                    // Here onPaste is the AppViewModel, onContacts the PlanResult or null, and
                    // onAdd the ActivityResultSender.
                    val model = onPaste as AppViewModel
                    // Three exclusive states are checked in order: planning wins over planError,
                    // and planError wins over a result, so a stale error stays hidden while a new
                    // plan is running.
                    if (model.planning) {
                        composer.startReplaceGroup(-163302849)
                        val padded = SpacerKt.`padding_VpY3zN4$default`(modifierCompanion, 0.0f, 30f, 1)
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.CenterVertically,
                            composer, 48)
                        val rowKeyHash = composer.compoundKeyHash
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowModifier = Actual_jvmKt.materializeModifier(composer, padded)
                        val constructor = `ComposeUiNode$Companion`.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, rowLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, rowModifier, `ComposeUiNode$Companion`.SetModifier)
                        val neon = Mastr.Neon
                        val spinnerSize = 22f
                        // The spinner is a 22 by 22 neon circle with stroke 2, followed by a 12
                        // gap and the muted checking text.
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.width_3ABfNKs(SizeKt.height_3ABfNKs(modifierCompanion,
                            spinnerSize), spinnerSize), neon, 2f, 0L, 0, composer, 438)
                        SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, 12f))
                        TextKt.Text__4IGK_g(RectKt.stringResource(R.string.rev_checking, composer), null, Mastr.Muted,
                            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0,
                            131066)
                        composer.end(true)
                        composer.end(false)
                    } else if (model.planError != null) {
                        composer.startReplaceGroup(-162883109)
                        // planError is read a second time here, and a null on that read falls back
                        // to an empty banner text instead of throwing.
                        val errorText = model.planError ?: ""
                        ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Red, composer, null, errorText)
                        SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 12f))
                        val backLabel = RectKt.stringResource(R.string.common_back, composer)
                        composer.startReplaceGroup(964583181)
                        val modelChanged = composer.changedInstance(model)
                        var remembered = composer.rememberedValue()
                        if (modelChanged || remembered === empty) {
                            // The back handler is keyed only on the model instance and is reused
                            // while the same model is shown.
                            remembered = `SendScreenKt$$ExternalSyntheticLambda2`(model, 21)
                            composer.updateRememberedValue(remembered)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onBack = remembered as () -> Unit
                        composer.end(false)
                        ComponentsKt.GhostButton_3f6hBDE(backLabel, onBack, null, false, 0L, false, null, composer, 0,
                            124)
                        composer.end(false)
                    } else {
                        // A null result with no planning and no error leaves only the header
                        // visible.
                        val result = onContacts as PlanResult?
                        if (result != null) {
                            composer.startReplaceGroup(-162399168)
                            // The run and asset come from the result itself, not from the captured
                            // fields, so every figure below belongs to the same plan.
                            val run = result.run
                            val asset = run.asset
                            val gap = 10f
                            // The three stat tiles share one row spaced 10 apart, each with weight
                            // 1, and only the recipients tile is neon.
                            val rowPolicy = RowKt.rowMeasurePolicy(`Arrangement$SpacedAligned`(gap),
                                `Alignment$Companion`.Top, composer, 6)
                            val rowKeyHash = composer.compoundKeyHash
                            val rowLocals = composer.currentCompositionLocalScope()
                            val rowModifier = Actual_jvmKt.materializeModifier(composer, modifierCompanion)
                            val constructor = `ComposeUiNode$Companion`.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, rowLocals,
                                `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                                `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                            }
                            AnchoredGroupPath.set_impl(composer, rowModifier, `ComposeUiNode$Companion`.SetModifier)
                            ComponentsKt.StatTile_yrwZFoE(RectKt.stringResource(R.string.rev_recipients, composer),
                                run.recipients.size.toString(),
                                RowScopeInstance.`weight$default`(1.0f), null, Mastr.Neon, composer, 24576, 8)
                            val packetsLabel = RectKt.stringResource(R.string.rev_packets, composer)
                            // The batch count feeds the packets tile, the rounds tile, the large
                            // warning, the public RPC warning, the overflow note and the start
                            // check. With 17 packets the rounds tile shows 3, with 16 it shows 2,
                            // and with 0 it shows 0.
                            val batches = run.batches
                            ComponentsKt.StatTile_yrwZFoE(packetsLabel, batches.size.toString(),
                                RowScopeInstance.`weight$default`(1.0f), null, 0L, composer, 0, 24)
                            // Eight packets are signed per round.
                            ComponentsKt.StatTile_yrwZFoE(RectKt.stringResource(R.string.rev_sig_rounds, composer),
                                Math.ceil(batches.size / 8.0).toInt().toString(),
                                RowScopeInstance.`weight$default`(1.0f), null, 0L, composer, 0, 24)
                            composer.end(true)
                            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 12f))
                            // The amount card is filled by a nested instance with classId 5, given
                            // asset, run and result in the order reviewAmountCard casts them. The
                            // fixed key lets the composer keep one lambda and update its captures.
                            ComponentsKt.NeonCard_uKGX_YA(null, false, 0L, 0.0f, null,
                                ThreadMap_jvmKt.rememberComposableLambda(684672136,
                                    `ImportScreenKt$EmptyList$1`(asset, run, result, 5), composer), composer,
                                196608, 31)
                            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, gap))
                            composer.startReplaceGroup(964669072)
                            if (!result.enoughSol) {
                                // The missing amount is requiredSol minus the balance, both in the
                                // same unit: required 5000000 and balance 3000000 give 2000000,
                                // formatted by FeeConfig.sol inside the red banner.
                                val missingSol = result.requiredSol.subtract(BigInteger.valueOf(result.solBalance))
                                val insufficientSol = RectKt.stringResource(R.string.rev_insufficient_sol,
                                    arrayOf<Any>(FeeConfig.sol(missingSol)), composer)
                                ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Red, composer, null, insufficientSol)
                                SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8f))
                            }
                            composer.end(false)
                            composer.startReplaceGroup(964676321)
                            // The token banner has no amount, and it can show together with the
                            // SOL banner when both checks fail.
                            if (!result.enoughToken) {
                                val insufficientToken = RectKt.stringResource(R.string.rev_insufficient_token, composer)
                                ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Red, composer, null, insufficientToken)
                                SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8f))
                            }
                            composer.end(false)
                            composer.startReplaceGroup(964681130)
                            // Only an exact TOKEN_2022 entry in result.warnings triggers the cyan
                            // banner; other warning strings are ignored here.
                            if (result.warnings.contains("TOKEN_2022")) {
                                val token2022Warning = RectKt.stringResource(R.string.rev_warn_token2022, composer)
                                ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Cyan, composer, null, token2022Warning)
                                SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8f))
                            }
                            composer.end(false)
                            composer.startReplaceGroup(964686223)
                            val freshWallets = result.freshWallets
                            // A positive freshWallets count is passed into the amber text, so 4
                            // fresh wallets give a warning that names 4. A count of 0 shows
                            // nothing.
                            if (freshWallets > 0) {
                                val freshWarning = RectKt.stringResource(R.string.rev_warn_fresh,
                                    arrayOf<Any>(freshWallets), composer)
                                ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Amber, composer, null, freshWarning)
                                SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8f))
                            }
                            composer.end(false)
                            composer.startReplaceGroup(964691498)
                            // More than 8 packets means more than one signing round. 9 packets
                            // give 2 rounds and this banner, which gets 8 as its format argument.
                            if (batches.size > 8) {
                                val largeWarning = RectKt.stringResource(R.string.rev_warn_large,
                                    arrayOf<Any>(8), composer)
                                ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Muted, composer, null, largeWarning)
                                SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8f))
                            }
                            composer.end(false)
                            composer.startReplaceGroup(964703182)
                            // The RPC URL is compared as an exact string with the public mainnet
                            // endpoint, so any other spelling, even with a trailing slash, shows
                            // no warning. The warning also needs more than 8 packets.
                            if (model.prefs.rpcUrl == "https://api.mainnet-beta.solana.com" &&
                                batches.size > 8
                            ) {
                                val publicRpcWarning = RectKt.stringResource(R.string.rev_warn_public_rpc, composer)
                                ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Amber, composer, null, publicRpcWarning)
                                SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8f))
                            }
                            composer.end(false)
                            val simResults: List<SimResult>? = model.simResults
                            // Before any simulation, a simulate button is shown; once simResults
                            // exists, the button is replaced by a result banner.
                            if (simResults == null) {
                                composer.startReplaceGroup(-158679385)
                                val simulateLabel = RectKt.stringResource(if (model.simulating)
                                    R.string.rev_simulating else R.string.rev_simulate, composer)
                                composer.startReplaceGroup(964716721)
                                val modelChanged = composer.changedInstance(model)
                                var remembered = composer.rememberedValue()
                                if (modelChanged || remembered === empty) {
                                    remembered = `SendScreenKt$$ExternalSyntheticLambda2`(model, 22)
                                    composer.updateRememberedValue(remembered)
                                }
                                @Suppress("UNCHECKED_CAST")
                                val onSimulate = remembered as () -> Unit
                                composer.end(false)
                                // The button is disabled while simulating, and its label switches
                                // to the simulating text at the same time.
                                val canSimulate = !model.simulating
                                val cyan = Mastr.Cyan
                                ComponentsKt.GhostButton_3f6hBDE(simulateLabel, onSimulate, null, canSimulate, cyan, false,
                                    MastrIcons.FlaskCheck, composer, 24576,
                                    36)
                                composer.end(false)
                            } else {
                                composer.startReplaceGroup(-158422581)
                                // Counts the results whose ok is false. 10 results with 2 failures
                                // give the red banner with 2 and 10, and no failures give the neon
                                // banner with 10.
                                val failedCount = simResults.count { !it.ok }
                                if (failedCount == 0) {
                                    composer.startReplaceGroup(964723946)
                                    val simOk = RectKt.stringResource(R.string.rev_sim_ok,
                                        arrayOf<Any>(simResults.size), composer)
                                    ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Neon, composer, null, simOk)
                                    composer.end(false)
                                } else {
                                    composer.startReplaceGroup(964727283)
                                    val simFail = RectKt.stringResource(R.string.rev_sim_fail,
                                        arrayOf<Any>(failedCount, simResults.size),
                                        composer)
                                    ComponentsKt.Banner_3IgeMak(48, 4, Mastr.Red, composer, null, simFail)
                                    composer.end(false)
                                }
                                composer.end(false)
                            }
                            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 14f))
                            val packetsSection = RectKt.stringResource(R.string.rev_packets, composer)
                            val muted = Mastr.Muted
                            ComponentsKt.SectionLabel_cf5BqRc(384, 2, muted, composer, null, MastrIcons.Layers,
                                packetsSection)
                            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 6f))
                            // The packets card is filled by a lambda that captures run,
                            // simResults, asset and model, so it can show per-packet simulation
                            // state once results arrive.
                            ComponentsKt.NeonCard_uKGX_YA(null, false, 0L, gap, null,
                                ThreadMap_jvmKt.rememberComposableLambda(-491017743,
                                    `HomeScreenKt$HomeScreen$2$2$2`(run, simResults, asset, model, 5), composer),
                                composer, 199680, 23)
                            composer.startReplaceGroup(964808144)
                            // Only the first 40 packets are listed; the rest is summarised.
                            if (batches.size > 40) {
                                // With 45 packets the overflow note carries 5 (45 minus 40) in
                                // muted labelSmall, and with 40 or fewer no note is drawn.
                                TextKt.Text__4IGK_g(`Scale$$ExternalSyntheticOutline0`.m("\u2026 +",
                                    batches.size - 40), null, muted, 0L, null, null, null, 0L, null, null, 0L,
                                    0, false, 0, 0, null,
                                    (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall,
                                    composer, 384, 0, 65530)
                            }
                            composer.end(false)
                            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 18f))
                            // A run that was never simulated counts as having no failures, so
                            // simulation is optional for starting.
                            val anySimFailed = simResults != null && simResults.any { !it.ok }
                            val startLabel = RectKt.stringResource(R.string.rev_start, composer)
                            composer.startReplaceGroup(964820055)
                            val sender = onAdd as ActivityResultSender
                            // The start handler is rebuilt only when the model or sender instance
                            // changes.
                            val changedDeps = composer.changedInstance(model) or composer.changedInstance(sender)
                            var rememberedStart = composer.rememberedValue()
                            if (changedDeps || rememberedStart === empty) {
                                rememberedStart = `HomeScreenKt$HomeScreen$2$2$2$$ExternalSyntheticLambda4`(model, sender,
                                    1)
                                composer.updateRememberedValue(rememberedStart)
                            }
                            @Suppress("UNCHECKED_CAST")
                            val onStart = rememberedStart as () -> Unit
                            composer.end(false)
                            // Start needs enough SOL, enough token, at least one packet and no
                            // failed simulation. A plan with enough funds, 3 packets and no
                            // simulation yet is enabled, while one with a single failed result is
                            // not.
                            val canStart = result.enoughSol && result.enoughToken && batches.isNotEmpty() &&
                                !anySimFailed
                            ComponentsKt.NeonButton(startLabel, onStart, null, canStart, false, MastrIcons.Send, composer,
                                0, 20)
                            SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 30f))
                            // Closes the result group opened before the stat tiles, after the
                            // start button and its 30 bottom spacer.
                            composer.end(false)
                        } else {
                            // An empty replace group keeps the group structure the same when no
                            // result is present yet.
                            composer.startReplaceGroup(-155187390)
                            composer.end(false)
                        }
                    }
                }
            }
        }
        // Bodies 0 to 3 and the review body reach this line, and all of them produce only UI,
        // returning Unit.
        return Unit
    }
}
