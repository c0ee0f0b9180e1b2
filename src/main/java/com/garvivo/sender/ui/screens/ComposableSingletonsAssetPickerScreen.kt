/*
 * Holds two composable lambda wrappers as static fields, each created once when the object is
 * first loaded and then shared by every caller.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$AssetPickerScreenKt` {
    @JvmField
    val lambda_1 = composableLambdaInstance(
        key = -25030034,
        tracked = false,
        block = HomeScreenLambda1Instance1
    )

    @JvmField
    val lambda_2 = composableLambdaInstance(
        key = 83290028,
        tracked = false,
        block = HomeScreenLambda2Instance1
    )
}
