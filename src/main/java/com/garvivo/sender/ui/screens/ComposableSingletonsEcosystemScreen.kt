/*
 * Holds two composable lambda wrappers, built once on first access to the object and reused
 * afterward, each with its own key and tracking off.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$EcosystemScreenKt` {
    @JvmField
    val lambda_1 = composableLambdaInstance(
        key = 997003665,
        tracked = false,
        block = HomeScreenLambda1Instance15
    )

    @JvmField
    val lambda_2 = composableLambdaInstance(
        key = -2006321099,
        tracked = false,
        block = HomeScreenLambda2Instance5
    )
}
