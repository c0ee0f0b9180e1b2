/*
 * Keeps nine composable bodies as ComposableLambdaImpl values, built once when the object is first
 * read and then shared by every caller instead of being rebuilt on each composition. Each value
 * wraps a body held by HomeScreenLambda1 or HomeScreenLambda2 and passes false as the last
 * argument.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.runtime.internal.ComposableLambdaImpl

object ComposableSingletonsImportScreenKt {
    /**
     * The leading integer is the key handed to ComposableLambdaImpl for this body's group. The
     * next eight fields repeat the same shape, each with its own key and body instance.
     */
    val lambda_1 = ComposableLambdaImpl(
        -532929047,
        HomeScreenLambda1.INSTANCE17,
        false
    )
    val lambda_2 = ComposableLambdaImpl(
        -1582301048,
        HomeScreenLambda1.INSTANCE18,
        false
    )
    val lambda_3 = ComposableLambdaImpl(
        -1000931622,
        HomeScreenLambda1.INSTANCE19,
        false
    )
    val lambda_4 = ComposableLambdaImpl(
        -1301660764,
        HomeScreenLambda2.INSTANCE6,
        false
    )
    val lambda_5 = ComposableLambdaImpl(
        -2008257370,
        HomeScreenLambda2.INSTANCE7,
        false
    )
    val lambda_6 = ComposableLambdaImpl(
        -1742412713,
        HomeScreenLambda1.INSTANCE20,
        false
    )
    val lambda_7 = ComposableLambdaImpl(
        -1650476228,
        HomeScreenLambda2.INSTANCE8,
        false
    )
    val lambda_8 = ComposableLambdaImpl(
        2059719418,
        HomeScreenLambda2.INSTANCE9,
        false
    )
    val lambda_9 = ComposableLambdaImpl(
        2075300309,
        HomeScreenLambda1.INSTANCE21,
        false
    )
}
