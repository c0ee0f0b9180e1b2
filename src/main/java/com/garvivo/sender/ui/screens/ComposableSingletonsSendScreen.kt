package com.garvivo.sender.ui.screens

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// The body is shared with the home screen's singleton lambdas.
val lambda_1: ComposableLambda = composableLambdaInstance(
    987175513,
    false,
    HomeScreenSingletons.sendScreenContent
)
