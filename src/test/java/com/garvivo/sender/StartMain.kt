/*
 * Test helpers shared by the Robolectric suites for starting MainActivity and for waiting on work
 * that coroutines post back to the main thread. startMain resets the view-model factory and
 * registers ApplyWrites before it builds the activity. waitOnMain and ApplyWrites both send
 * pending Compose snapshot apply notifications. This lets state written from coroutines reach both
 * the UI and the conditions that tests poll.
 */
package com.garvivo.sender

import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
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
    // Reflection clears the private static _instance field; the receiver is null because the field
    // is static. This has to run before setup() so that by viewModels() builds a new factory on
    // the current Application.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    // Registered on every start, so any test that starts the activity through this helper gets its
    // waits announced.
    IdlingRegistry.getInstance().register(ApplyWrites)
    // setup() drives the activity through create, start, postCreate, resume and visible.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/**
 * waitUntil for Robolectric: the test runs on the main thread, so the main looper is idled on each try; otherwise what
 * a coroutine posts back to Main after IO work never runs. The state it writes is then announced (see [ApplyWrites]).
 */
fun ComposeTestRule.waitOnMain(timeoutMillis: Long = 5_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); Snapshot.sendApplyNotifications(); condition() }

/**
 * Announces state written outside a composition (the view model's, from coroutines) on each idle wait of the compose rule.
 * Compose's own announcer runs on a dispatcher made once per JVM, whose pending message Robolectric drops when it resets
 * the looper after the first test; from then on such a write is never applied, and the rule's idle wait (also the one
 * that opens each test) pumps frames until it gives up after 60 s. Robolectric asks registered resources on every wait.
 */
private object ApplyWrites : IdlingResource {
    override fun getName() = "ApplyWrites"
    /**
     * Always reports idle, so it never holds up a wait; each call only sends the pending snapshot
     * applies.
     */
    override fun isIdleNow() = true.also { Snapshot.sendApplyNotifications() }
    /**
     * The resource never turns busy, so it has no idle transition to report and keeps no callback.
     */
    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) = Unit
}
