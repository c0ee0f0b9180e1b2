package com.garvivo.sender

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts MainActivity as the launcher does (set prefs before calling it). Lifecycle's AndroidViewModelFactory keeps
 * the first Application it is given in a static, and Robolectric makes a new Application per test: without dropping
 * it, `by viewModels()` builds the AppViewModel on an earlier test's Application (its prefs and files).
 */
fun startMain(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)): ActivityController<MainActivity> {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/**
 * waitUntil for Robolectric: the test runs on the main thread, so the main looper is idled on each try; otherwise what
 * a coroutine posts back to Main after IO work never runs.
 */
fun ComposeTestRule.waitOnMain(timeoutMillis: Long = 5_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); condition() }
