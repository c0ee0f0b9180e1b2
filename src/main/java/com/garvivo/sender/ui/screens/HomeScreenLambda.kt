/*
 * Holds thirty separate composable bodies in one Function2 class, and the id given at construction
 * picks which body runs. Each call casts p1 to ComposerImpl and p2 to the changed flags. It then
 * either emits that body's UI or skips to the end of its group, and it always returns Unit.
 * Branches 0 and 15 build Column and Row nodes by hand through the composer. For each node they
 * compute a measure policy, start a reusable node, create or reuse it, apply the policy, locals,
 * key hash and modifier, emit the children and end the node. The other branches each make one call
 * to Text, ShieldMark, Wordmark, NeonCard or Feature, and the companion keeps one shared instance
 * per id from 0 to 29.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.PlatformSpanStyle
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.SystemFontFamily
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.BrushStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.DpKt
import androidx.tracing.Trace

import com.garvivo.sender.R
import com.garvivo.sender.ui.components.ComponentsKt
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.ThemeKt

import kotlin.ResultKt
import kotlin.jvm.functions.Function2

/**
 * The id is fixed when the instance is built and is read only by invoke, so the same id draws the
 * same UI on every call. Any id other than 0 to 28 reaches the else branch.
 */
class `ComposableSingletons$HomeScreenKt$lambda_1$1`(val id: Int) : Function2<Any?, Any?, Any> {
    /**
     * p1 must be a ComposerImpl and p2 a Number; any other argument type makes the cast throw
     * ClassCastException before anything is emitted. The method always returns Unit, in both the
     * emit path and the skip path.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // This empty Modifier is the base for every materializeModifier call and every size or
        // padding modifier below. No branch attaches behaviour of its own to a node's modifier.
        val companion: Modifier = Modifier
        // Every branch skips its content when nothing changed and the composer allows skipping.
        when (id) {
            // Emits a Column with Top arrangement and Start alignment. It holds the home_hero
            // headline, drawn with a three-color gradient, and the home_hero_sub line in cyan
            // below it.
            0 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                // Worked cases: for changed = 6, 6 and 3 is 2, so when composer.skipping is true
                // the else path calls skipToGroupEnd. For changed = 0 the test is 0 != 2, so the
                // body runs even when skipping is allowed.
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // The policy, key hash, local scope and modifier are all read from the
                    // composer before startReusableNode. They are applied to the node only after
                    // it is created or reused.
                    val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val map: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val modifier: Modifier = Actual_jvmKt.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Constructor
                    // This opens the Column's node group, and the composer.end(true) after the
                    // subtitle closes it. An unmatched start or end would leave the composer's
                    // group nesting wrong for every later sibling.
                    composer.startReusableNode()
                    // On first composition a new node comes from ComposeUiNode.Constructor. On
                    // recomposition useNode takes the node already in the slot table, so its state
                    // is updated rather than rebuilt.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // set_impl applies each value to the current node through the setter passed
                    // with it. Branch 15 uses the same order: measure policy, resolved locals, key
                    // hash, then modifier.
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // Only update the key hash when inserting or when it differs from the remembered one
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    // The headline string is looked up again on every composition that is not
                    // skipped, so a resource change shows on the next pass.
                    val hero = RectKt.stringResource(R.string.home_hero, composer)
                    val local = TypographyKt.LocalTypography
                    // The Typography is read from LocalTypography through composer.consume. If
                    // that local held another type, the cast would throw.
                    val headlineLarge: TextStyle = (composer.consume(local) as Typography).headlineLarge
                    val text = Mastr.Text
                    val neon = Mastr.Neon
                    val cyan = Mastr.Cyan
                    // The gradient runs through Mastr.Text, Mastr.Neon and Mastr.Cyan in that
                    // order. Each raw value is wrapped in Color, and reordering this list reverses
                    // or shifts the color stops.
                    val colors = listOf(Color(text), Color(neon), Color(cyan))
                    // start = Offset.Zero, end = Offset.Infinite
                    val gradient = LinearGradient(colors, null, 0L, 9187343241974906880L, 0)
                    val style = TextStyle.Default
                    // The alpha of headlineLarge's current foreground is carried into the
                    // BrushStyle, so the gradient keeps the opacity the theme gave the headline.
                    val alpha = headlineLarge.spanStyle.textForegroundStyle.alpha
                    // Each span attribute of headlineLarge is copied into its own local. The
                    // rebuilt SpanStyle therefore changes only the foreground, while size, weight,
                    // family, spacing, shadow and the rest stay as the theme defines them.
                    val spanStyle: SpanStyle = headlineLarge.spanStyle
                    val fontSize = spanStyle.fontSize
                    val paragraphStyle: ParagraphStyle = headlineLarge.paragraphStyle
                    val textAlign = paragraphStyle.textAlign
                    val platformStyle: PlatformTextStyle? = headlineLarge.platformStyle
                    // This is null when the headline has no platform style, through the safe call.
                    // The rebuilt SpanStyle then carries no platform span style either.
                    val platformSpanStyle: PlatformSpanStyle? = platformStyle?.spanStyle
                    // Wraps the gradient and the carried alpha as the new foreground, which
                    // replaces whatever color headlineLarge had.
                    val brushStyle = BrushStyle(gradient, alpha)
                    val shadow: Shadow? = spanStyle.shadow
                    val drawStyle: DrawStyle? = spanStyle.drawStyle
                    val fontWeight: FontWeight? = spanStyle.fontWeight
                    val fontStyle: FontStyle? = spanStyle.fontStyle
                    val fontSynthesis: FontSynthesis? = spanStyle.fontSynthesis
                    val fontFamily: SystemFontFamily? = spanStyle.fontFamily
                    val fontFeatureSettings: String? = spanStyle.fontFeatureSettings
                    val letterSpacing = spanStyle.letterSpacing
                    val baselineShift: BaselineShift? = spanStyle.baselineShift
                    val textGeometricTransform: TextGeometricTransform? = spanStyle.textGeometricTransform
                    val localeList: LocaleList? = spanStyle.localeList
                    val background = spanStyle.background
                    val textDecoration: TextDecoration? = spanStyle.textDecoration
                    // The brush style goes in the first position, where the theme's foreground
                    // would otherwise be. Every argument after it is taken unchanged from
                    // headlineLarge.
                    val gradientSpanStyle = SpanStyle(brushStyle, fontSize, fontWeight, fontStyle, fontSynthesis,
                            fontFamily, fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform,
                            localeList, background, textDecoration, shadow, platformSpanStyle, drawStyle)
                    // Like the span part, this is null whenever platformStyle is null, so the
                    // paragraph style gets no platform paragraph style in that case.
                    val platformParagraphStyle: PlatformParagraphStyle? = platformStyle?.paragraphStyle
                    val hyphens = paragraphStyle.hyphens
                    val textMotion: TextMotion? = paragraphStyle.textMotion
                    val textDirection = paragraphStyle.textDirection
                    val lineHeight = paragraphStyle.lineHeight
                    val textIndent: TextIndent? = paragraphStyle.textIndent
                    val lineHeightStyle: LineHeightStyle? = paragraphStyle.lineHeightStyle
                    val lineBreak = paragraphStyle.lineBreak
                    // Rebuilt entirely from headlineLarge's own paragraph fields. Alignment,
                    // direction, line height, indent, line breaking, hyphens and motion therefore
                    // match the headline exactly, and only the span part differs.
                    val heroParagraphStyle = ParagraphStyle(textAlign, textDirection, lineHeight, textIndent,
                            platformParagraphStyle, lineHeightStyle, lineBreak, hyphens, textMotion)
                    // The hero is drawn with the merged TextStyle built above, which is the only
                    // style argument given in this call.
                    TextKt.Text__4IGK_g(hero, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            TextStyle(gradientSpanStyle, heroParagraphStyle, platformStyle), composer, 0, 0, 65534)
                    // The subtitle passes cyan as an explicit color together with bodyLarge.
                    // Typography is read from LocalTypography a second time rather than reusing
                    // the headline's lookup.
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.home_hero_sub, composer), null, cyan, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            (composer.consume(local) as Typography).bodyLarge, composer, 384, 0, 65530)
                    // Closes the Column node opened by startReusableNode above. It must stay after
                    // both Text calls, or they would be emitted outside the column.
                    composer.end(true)
                } else {
                    // Leaves the nodes emitted on the last pass in place without running the body
                    // again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Draws the literal "mint…" in ThemeKt.Mono. Unlike the other text branches, it is not
            // looked up through R.string.
            1 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g("mint…", null, 0L, 0L, null, null, ThemeKt.Mono, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 1572870, 0, 131006)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Branches 3, 5 to 13, 17, 18 and 20 have the same shape as this one. Each passes only
            // a resolved string resource to Text, with no color, size or style argument of its
            // own.
            2 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.camp_name, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.camp_name_hint, composer), null, 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Draws imp_paste_hint in ThemeKt.Mono at 12 sp. Branch 19 makes the identical call,
            // so the two must be edited together to stay alike.
            4 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    val hint = RectKt.stringResource(R.string.imp_paste_hint, composer)
                    val family: GenericFontFamily = ThemeKt.Mono
                    TextKt.Text__4IGK_g(hint, null, 0L, DpKt.getSp(12), null, null, family, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 1575936, 0, 130998)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.camp_notes_hint, composer), null, 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Branch 10 draws the same con_tags string, and branch 11 repeats con_tags_hint from
            // branch 7.
            6 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_tags, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_tags_hint, composer), null, 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_name, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Branch 20 draws the same con_address label as this branch.
            9 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_address, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_tags, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_tags_hint, composer), null, 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_notes, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_notes_hint, composer), null, 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The con_delete label is the only text in branches 2 to 14 that gets an explicit
            // color, Mastr.Text.
            14 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_delete, composer), null, Mastr.Text, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds a three-level layout: an outer Column, then a header Row, then an inner
            // Column. The Row holds a 72f ShieldMark, a 10f spacer and the inner Column with the
            // "labs" Wordmark and the eco_part_of line. The eco_intro text and a 16f spacer follow
            // the header in the outer column.
            15 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Top and Start are kept in locals because both the outer and the inner column
                    // policies are built from them.
                    val top = Arrangement.Top
                    val start = Alignment.Start
                    val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val map: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val modifier: Modifier = Actual_jvmKt.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The four setters are fetched once and reused, because all three nodes in
                    // this branch are configured with the same setters in the same order.
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, policy, setMeasurePolicy)
                    val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, map, setResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(composer, modifier, setModifier)
                    // Header row: shield mark next to the wordmark column
                    val vertical = Alignment.CenterVertically
                    // Centers the ShieldMark and the wordmark column vertically against each other
                    // inside the row.
                    val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowMap: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val rowModifier: Modifier = Actual_jvmKt.materializeModifier(composer, companion)
                    // The row node is started while the outer column is still open, which makes it
                    // the column's child. Its end must come before the column's end.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowMap, setResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowModifier, setModifier)
                    // ShieldMark_7uMrXr8 is called here with 72f. Branch 22 makes the same call
                    // with 160f.
                    Trace.ShieldMark_7uMrXr8(72f, null, false, 0L, composer, 6, 14)
                    // The same 10f is used for the horizontal gap inside the row and the vertical
                    // gap under the header, so changing it moves both.
                    val gap = 10f
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, gap))
                    // The third node in this branch, nested in the row beside the ShieldMark. Its
                    // policy uses the same Top and Start as the outer column.
                    val innerPolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val innerKeyHash = composer.compoundKeyHash
                    val innerMap: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val innerModifier: Modifier = Actual_jvmKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, innerPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, innerMap, setResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != innerKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(innerKeyHash, composer, innerKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, innerModifier, setModifier)
                    // Wordmark is passed false and "labs" here, while branch 23 passes true and
                    // null.
                    ComponentsKt.Wordmark(false, "labs", composer, 48, 1)
                    val partOf = RectKt.stringResource(R.string.eco_part_of, composer)
                    val local = TypographyKt.LocalTypography
                    // The bodySmall style and the Mastr.Muted color apply only to the eco_part_of
                    // line. Muted and the local are reused later for the intro text.
                    val bodySmall: TextStyle = (composer.consume(local) as Typography).bodySmall
                    val muted = Mastr.Muted
                    TextKt.Text__4IGK_g(partOf, null, muted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, bodySmall, composer, 384, 0, 65530)
                    // The first end closes the inner column and the second closes the row. Ends
                    // run in the reverse order of the starts.
                    composer.end(true)
                    composer.end(true)
                    // This runs after the row is closed, so the spacer is a child of the outer
                    // column. That is why it sets a height instead of a width.
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, gap))
                    // The intro uses the muted color with bodyMedium, fetched from the same
                    // LocalTypography key as the header line.
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.eco_intro, composer), null, muted, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            (composer.consume(local) as Typography).bodyMedium, composer, 384, 0, 65530)
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16f))
                    // Closes the outer column. Three ends in total match the three
                    // startReusableNode calls in this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Wraps `ComposableSingletons$HomeScreenKt`.lambda_2 in NeonCard_uKGX_YA with
                    // 14f. What the card shows comes from lambda_2; this branch only passes it
                    // along.
                    ComponentsKt.NeonCard_uKGX_YA(null, false, 0L, 14f, null,
                            `ComposableSingletons$HomeScreenKt`.lambda_2, composer, 199680, 23)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.imp_label, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The imp_label_hint text goes with the imp_label title drawn by branch 17.
            18 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.imp_label_hint, composer), null, 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    val hint = RectKt.stringResource(R.string.imp_paste_hint, composer)
                    val family: GenericFontFamily = ThemeKt.Mono
                    TextKt.Text__4IGK_g(hint, null, 0L, DpKt.getSp(12), null, null, family, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 1575936, 0, 130998)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.con_address, composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The imp_row_edit_address label gets Mastr.Text as an explicit color, like branch 14.
            21 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(RectKt.stringResource(R.string.imp_row_edit_address, composer), null,
                            Mastr.Text, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                            384, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The same ShieldMark call as the header in branch 15, but at 160f.
            22 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    Trace.ShieldMark_7uMrXr8(160f, null, false, 0L, composer, 6, 14)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Wordmark is called with true and no second text, the reverse of the header call in
            // branch 15.
            23 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    ComponentsKt.Wordmark(true, null, composer, 6, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The onb_tagline text is drawn in muted bodyLarge. It is wrapped in a padding
            // modifier built on the empty Modifier with 8f.
            24 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    val tagline = RectKt.stringResource(R.string.onb_tagline, composer)
                    val bodyLarge: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                    val muted = Mastr.Muted
                    TextKt.Text__4IGK_g(tagline, SpacerKt.`padding_VpY3zN4$default`(companion, 8f, 0.0f, 2), muted, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyLarge, composer, 432, 0, 65528)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Branches 25 to 28 and the else branch each pass a fixed two-digit label and a point
            // string to ResultKt.Feature. The label follows the id, so id 25 gives "01", id 26
            // gives "02" and so on up to "05".
            25 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    ResultKt.Feature("01", RectKt.stringResource(R.string.onb_point1, composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    ResultKt.Feature("02", RectKt.stringResource(R.string.onb_point2, composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    ResultKt.Feature("03", RectKt.stringResource(R.string.onb_point3, composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    ResultKt.Feature("04", RectKt.stringResource(R.string.onb_point4, composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    ResultKt.Feature("05", RectKt.stringResource(R.string.onb_point5, composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Holds one shared instance per id, so callers pass fixed objects instead of allocating a
     * lambda each time. Every field's suffix equals its id, except INSTANCE, which uses id 0.
     */
    companion object {
        /**
         * Id 0 is the hero column with the gradient headline.
         */
        @JvmField val INSTANCE = `ComposableSingletons$HomeScreenKt$lambda_1$1`(0)
        @JvmField val INSTANCE1 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(1)
        @JvmField val INSTANCE10 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(10)
        @JvmField val INSTANCE11 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(11)
        @JvmField val INSTANCE12 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(12)
        @JvmField val INSTANCE13 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(13)
        @JvmField val INSTANCE14 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(14)
        @JvmField val INSTANCE15 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(15)
        /**
         * Id 16 is the NeonCard that wraps lambda_2.
         */
        @JvmField val INSTANCE16 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(16)
        @JvmField val INSTANCE17 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(17)
        @JvmField val INSTANCE18 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(18)
        @JvmField val INSTANCE19 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(19)
        @JvmField val INSTANCE2 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(2)
        @JvmField val INSTANCE20 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(20)
        @JvmField val INSTANCE21 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(21)
        @JvmField val INSTANCE22 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(22)
        @JvmField val INSTANCE23 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(23)
        @JvmField val INSTANCE24 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(24)
        @JvmField val INSTANCE25 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(25)
        @JvmField val INSTANCE26 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(26)
        @JvmField val INSTANCE27 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(27)
        @JvmField val INSTANCE28 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(28)
        /**
         * INSTANCE29 is the only preset instance that reaches the else branch.
         */
        @JvmField val INSTANCE29 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(29)
        @JvmField val INSTANCE3 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(3)
        @JvmField val INSTANCE4 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(4)
        @JvmField val INSTANCE5 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(5)
        @JvmField val INSTANCE6 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(6)
        @JvmField val INSTANCE7 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(7)
        @JvmField val INSTANCE8 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(8)
        @JvmField val INSTANCE9 = `ComposableSingletons$HomeScreenKt$lambda_1$1`(9)
    }
}
