/*
 * Holds nine composable lambda wrappers as static fields of one object, created together when the
 * object is first accessed and then shared by all callers. Each has its own integer key, which
 * Compose uses to identify the wrapper's group, and tracking is off for all nine.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ContactsScreenKt` {
    @JvmField
    val lambda_1 = composableLambdaInstance(
        key = -1926348147,
        tracked = false,
        block = HomeScreenLambda1Instance8
    )

    @JvmField
    val lambda_2 = composableLambdaInstance(
        key = -1411625674,
        tracked = false,
        block = HomeScreenLambda1Instance9
    )

    @JvmField
    val lambda_3 = composableLambdaInstance(
        key = -698427755,
        tracked = false,
        block = HomeScreenLambda1Instance10
    )

    @JvmField
    val lambda_4 = composableLambdaInstance(
        key = 524174870,
        tracked = false,
        block = HomeScreenLambda1Instance11
    )

    @JvmField
    val lambda_5 = composableLambdaInstance(
        key = 14770164,
        tracked = false,
        block = HomeScreenLambda1Instance12
    )

    @JvmField
    val lambda_6 = composableLambdaInstance(
        key = 1237372789,
        tracked = false,
        block = HomeScreenLambda1Instance13
    )

    /**
     * This wrapper and lambda_8 hold HomeScreenLambda2 blocks, while every other wrapper in this
     * object holds a HomeScreenLambda1 block.
     */
    @JvmField
    val lambda_7 = composableLambdaInstance(
        key = -965658760,
        tracked = false,
        block = HomeScreenLambda2Instance3
    )

    @JvmField
    val lambda_8 = composableLambdaInstance(
        key = -1400164358,
        tracked = false,
        block = HomeScreenLambda2Instance4
    )

    @JvmField
    val lambda_9 = composableLambdaInstance(
        key = -1815303745,
        tracked = false,
        block = HomeScreenLambda1Instance14
    )
}
