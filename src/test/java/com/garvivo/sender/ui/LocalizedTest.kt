/*
 * Checks that Localized switches string resources inside a running composition. Changing the
 * language state recomposes the content with German and then French strings, without a new
 * activity; each idle lets that recomposition run before the assertion.
 */
package com.garvivo.sender.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.garvivo.sender.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalizedTest {
    @Test
    fun stringsFollowTheLanguageWithoutANewActivity() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val language = mutableStateOf("de")
        var shown = ""
        // shown holds whatever the content last read during composition.
        activity.setContent { Localized(language.value) { shown = stringResource(R.string.home_stats) } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Statistik", shown)
        language.value = "fr"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Statistiques", shown)
    }
}
