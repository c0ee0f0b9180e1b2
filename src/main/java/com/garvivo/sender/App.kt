package com.garvivo.sender

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.LogoMark
import com.garvivo.sender.ui.components.Wordmark
import com.garvivo.sender.ui.theme.Mastr
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

/**
 * The screen on top of the view model's stack, with back handling, snackbars, the notification
 * permission prompt and the splash over the first frames.
 */
@Composable
fun App(vm: AppViewModel, sender: ActivityResultSender) {
    val snackbars = remember { SnackbarHostState() }
    LaunchedEffect(vm.toast) { AppSnackbarEffect(vm, snackbars).run() }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // POST_NOTIFICATIONS exists from API 33; below it notifications need no permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) LaunchedEffect(vm.askNotificationPermission) { AppPermissionEffect(vm, permission).run() }
    val splash = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) { AppSplashDelay(splash).run() }
    // The display stays on while a run is sending, so the wallet hand-offs are not cut by the screen timeout.
    val view = LocalView.current
    DisposableEffect(vm.running) {
        view.keepScreenOn = vm.running
        onDispose { view.keepScreenOn = false }
    }
    // On the last screen, back leaves the app.
    BackHandler(vm.stack.size > 1) { ViewModelAction(vm, 0)() }
    Box(Modifier.fillMaxSize().background(Mastr.Bg)) {
        AnimatedContent(vm.stack.last(), transitionSpec = { ValueMapper(0)(this) as ContentTransform }, label = "screen") {
            AppContentSwitch(vm, sender).show(this, it)
        }
        SnackbarHost(snackbars, Modifier.align(Alignment.BottomCenter)) { Snackbar { Text(it.visuals.message) } }
        if (splash.value) SplashContent()()
    }
}

/** The logo and wordmark, growing and fading in over the starting app. */
@Composable
fun SplashOverlay() {
    val alpha = remember { Animatable(0f) }
    val scale = remember { Animatable(0.8f) }
    LaunchedEffect(Unit) { SplashOverlayEffect(alpha, scale).run(this) }
    Box(Modifier.fillMaxSize().background(Mastr.Bg), contentAlignment = Alignment.Center) {
        Column(
            Modifier.graphicsLayer { this.alpha = alpha.value; scaleX = scale.value; scaleY = scale.value },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LogoMark(96.dp, animated = true)
            Spacer(Modifier.height(16.dp))
            Wordmark(large = true)
        }
    }
}
