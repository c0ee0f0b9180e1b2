/*
 * Holds six composable bodies, created once on first access and shared across recompositions, for
 * the report screen's text labels and two wrapped HomeScreenLambda2 bodies. Each inline body
 * resolves a string resource through RectKt.stringResource and passes it to TextKt.Text__4IGK_g.
 * It does so only when the composer cannot skip the group, and otherwise it calls skipToGroupEnd
 * so the earlier output is kept.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.RectKt

import com.garvivo.sender.R
import com.garvivo.sender.ui.theme.Mastr

object ComposableSingletonsReportScreenKt {
    /**
     * The mask 131070 clears only bit 0, so the resolved string is the sole argument used and
     * every other Text parameter takes its default. For example, changed = 2 on a skipping
     * composer gives 2 and 3 = 2, so no text is produced and the group is skipped.
     */
    val lambda_1 = ComposableLambdaImpl(
        1904499928,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.rep_notes_hint, composer),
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
    val lambda_2 = ComposableLambdaImpl(
        -1472894016,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // This body follows the same text-only pattern as lambda_1 and lambda_3 and
                // differs only in the resource it reads.
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.con_tags, composer),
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
    val lambda_3 = ComposableLambdaImpl(
        -1454467263,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.con_tags_hint, composer),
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
    /**
     * This field and lambda_5 wrap HomeScreenLambda2 instances INSTANCE16 and INSTANCE17 under
     * their own keys and add no logic here.
     */
    val lambda_4 = ComposableLambdaImpl(
        888055940,
        HomeScreenLambda2.INSTANCE16,
        false
    )
    val lambda_5 = ComposableLambdaImpl(
        732075398,
        HomeScreenLambda2.INSTANCE17,
        false
    )
    val lambda_6 = ComposableLambdaImpl(
        -1472916853,
        { composer: ComposerImpl, changed: Int ->
            if ((changed and 0x3) != 2 || !composer.skipping) {
                // Unlike the other labels in this object, this one sets its color to Mastr.Text.
                // The mask 131066 has bits 0 and 2 clear, so Text takes both the string and that
                // color. The first changed value, 384, is passed together with the color argument.
                TextKt.Text__4IGK_g(
                    RectKt.stringResource(R.string.rep_delete, composer),
                    null,
                    Mastr.Text,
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
                    composer, 384, 0, 131066
                )
            } else {
                composer.skipToGroupEnd()
            }
        },
        false
    )
}
