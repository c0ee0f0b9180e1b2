/*
 * Creates seven composable lambda wrappers once, at first access to the object, so callers reuse
 * one instance apiece rather than building a new lambda on each composition. Each wrapper pairs a
 * fixed integer key with a block and has tracking turned off.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$CampaignsScreenKt` {
    /**
     * With tracked = false the wrapper does not watch for its block being replaced, which fits
     * here because each block is set once at construction.
     */
    @JvmField
    val lambda_1 = composableLambdaInstance(
        key = 500151628,
        tracked = false,
        block = HomeScreenLambda2Instance2
    )

    @JvmField
    val lambda_2 = composableLambdaInstance(
        key = 1291730232,
        tracked = false,
        block = HomeScreenLambda1Instance2
    )

    @JvmField
    val lambda_3 = composableLambdaInstance(
        key = -1450149703,
        tracked = false,
        block = HomeScreenLambda1Instance3
    )

    @JvmField
    val lambda_4 = composableLambdaInstance(
        key = 2137083106,
        tracked = false,
        block = HomeScreenLambda1Instance4
    )

    @JvmField
    val lambda_5 = composableLambdaInstance(
        key = 1980705850,
        tracked = false,
        block = HomeScreenLambda1Instance5
    )

    @JvmField
    val lambda_6 = composableLambdaInstance(
        key = -1003828958,
        tracked = false,
        block = HomeScreenLambda1Instance6
    )

    @JvmField
    val lambda_7 = composableLambdaInstance(
        key = 940142947,
        tracked = false,
        block = HomeScreenLambda1Instance7
    )
}
