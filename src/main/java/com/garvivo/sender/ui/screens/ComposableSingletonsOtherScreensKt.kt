/*
 * Holds sixteen composable bodies, created once on first access to the object and shared by every
 * caller. Some wrap bodies from HomeScreenLambda2. The others are written inline and render a
 * string resource through TextKt.Text__4IGK_g, a call to Trace.ShieldMark_7uMrXr8, a NeonCard
 * around another field of this object, or a key icon. Every inline body follows the same guard: it
 * runs only when the composer cannot skip it, and otherwise it jumps to the end of its group.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.unit.DpKt
import androidx.tracing.Trace

import com.garvivo.sender.R
import com.garvivo.sender.ui.components.ComponentsKt
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.ThemeKt

object ComposableSingletonsOtherScreensKt {
    /**
     * This field and lambda_2, lambda_6, lambda_8, lambda_10 and lambda_11 only wrap
     * HomeScreenLambda2 bodies under their own keys. The inline fields below them are where the
     * rendering in this object can be seen.
     */
    val lambda_1 = ComposableLambdaImpl(
        122081672,
        HomeScreenLambda2.INSTANCE10,
        false
    )
    val lambda_2 = ComposableLambdaImpl(
        1531861792,
        HomeScreenLambda2.INSTANCE13,
        false
    )
    val lambda_3 = ComposableLambdaImpl(
        -878058954,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // The call receives 120f first, null, false and 0L, then the composer and the
                // trailing ints 6 and 14.
                Trace.ShieldMark_7uMrXr8(
                    120f,
                    null,
                    false,
                    0L,
                    composer,
                    6, 14
                )
            } else {
                // Skipping to the end of the group leaves the previously composed content in place
                // and keeps the composer's groups balanced.
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_4 = ComposableLambdaImpl(
        -1354246753,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // The style comes from the LocalTypography value current in this composition, so
                // the text follows whatever bodyLarge the surrounding theme supplies. The mask
                // 65530 has bits 0, 2 and 16 clear, which matches the three arguments given here:
                // the text, Mastr.Muted and the style. Every other parameter keeps Text's default.
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.don_text, composer),
                    null,
                    Mastr.Muted,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge,
                    composer, 384, 0, 65530
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_5 = ComposableLambdaImpl(
        137632927,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // With 131070 only bit 0 is clear, so the resolved string is the only argument
                // passed, and color, size, font and style all fall back to Text's defaults.
                // lambda_12, lambda_13 and lambda_14, and most bodies in the report object, use
                // this same text-only form.
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.don_custom, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer, 0, 0, 131070
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_6 = ComposableLambdaImpl(
        -205217269,
        HomeScreenLambda2.INSTANCE14,
        false
    )
    val lambda_7 = ComposableLambdaImpl(
        577520035,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // The card's content is lambda_6 from this object, read when this body runs rather
                // than while the object is being initialised. Mastr.Cyan and 13.0f are passed
                // alongside it.
                ComponentsKt.NeonCard_uKGX_YA(
                    null,
                    false,
                    Mastr.Cyan,
                    13.0f,
                    null,
                    ComposableSingletonsOtherScreensKt.lambda_6,
                    composer, 200064, 19
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_8 = ComposableLambdaImpl(
        2084259148,
        HomeScreenLambda2.INSTANCE15,
        false
    )
    val lambda_9 = ComposableLambdaImpl(
        -1427970844,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // This body matches lambda_7 except for the Mastr.Amber color and the lambda_8
                // content it nests.
                ComponentsKt.NeonCard_uKGX_YA(
                    null,
                    false,
                    Mastr.Amber,
                    13.0f,
                    null,
                    ComposableSingletonsOtherScreensKt.lambda_8,
                    composer, 200064, 19
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_10 = ComposableLambdaImpl(
        -1943962200,
        HomeScreenLambda2.INSTANCE11,
        false
    )
    val lambda_11 = ComposableLambdaImpl(
        427754666,
        HomeScreenLambda2.INSTANCE12,
        false
    )
    val lambda_12 = ComposableLambdaImpl(
        -1193761600,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // Each of these plain Text bodies differs only in the string resource it resolves
                // through RectKt.stringResource with the current composer.
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.bak_password, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer, 0, 0, 131070
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_13 = ComposableLambdaImpl(
        538064731,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.bak_password_repeat, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer, 0, 0, 131070
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_14 = ComposableLambdaImpl(
        -1627841947,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.set_helius_key, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer, 0, 0, 131070
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_15 = ComposableLambdaImpl(
        1982895044,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // The text is a fixed literal rather than a resource, drawn in Mastr.Faint at 12
                // sp with the ThemeKt.Mono font. The mask 130994 leaves bits 0, 2, 3 and 6 clear,
                // matching exactly the text, color, size and font family given here.
                TextKt.Text__4IGK_g(
                    "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx",
                    null,
                    Mastr.Faint,
                    DpKt.getSp(12),
                    null,
                    null,
                    ThemeKt.Mono,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer, 1576326, 0, 130994
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
    val lambda_16 = ComposableLambdaImpl(
        1298664739,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // The body draws MastrIcons.Key tinted Mastr.Amber, with a Modifier sized through
                // SizeKt.size_3ABfNKs at 18f.
                IconKt.Icon_ww6aTOc(
                    3504, 0,
                    Mastr.Amber, composer,
                    SizeKt.size_3ABfNKs(Modifier, 18f),
                    MastrIcons.Key,
                    null
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
}
