/*
 * Holds eight composable bodies as ComposableLambdaImpl values, created once on first access to
 * the object and shared from then on. Every one wraps a consecutive HomeScreenLambda1 instance
 * from INSTANCE22 to INSTANCE29.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object ComposableSingletonsOnboardingScreenKt {
    /**
     * Each field pairs a distinct integer key with one body and passes false as the last argument.
     * Callers reuse this stored instance rather than allocating a new lambda when they recompose.
     */
    val lambda_1 = ComposableLambdaImpl(
        1340887795,
        HomeScreenLambda1.INSTANCE22,
        false
    )
    val lambda_2 = ComposableLambdaImpl(
        -1545721302,
        HomeScreenLambda1.INSTANCE23,
        false
    )
    val lambda_3 = ComposableLambdaImpl(
        2045383019,
        HomeScreenLambda1.INSTANCE24,
        false
    )
    val lambda_4 = ComposableLambdaImpl(
        -940214935,
        HomeScreenLambda1.INSTANCE25,
        false
    )
    val lambda_5 = ComposableLambdaImpl(
        1477832480,
        HomeScreenLambda1.INSTANCE26,
        false
    )
    val lambda_6 = ComposableLambdaImpl(
        -1598855199,
        HomeScreenLambda1.INSTANCE27,
        false
    )
    val lambda_7 = ComposableLambdaImpl(
        -380575582,
        HomeScreenLambda1.INSTANCE28,
        false
    )
    val lambda_8 = ComposableLambdaImpl(
        837704035,
        HomeScreenLambda1.INSTANCE29,
        false
    )
}
