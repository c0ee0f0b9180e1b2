package com.garvivo.sender.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

/** A [Context] wrapper whose resources (and assets) come straight from a locale-configured
 *  [localized] [Resources]. */
internal class LocalizedContext(base: Context, private val localized: Resources) : ContextWrapper(base) {
    override fun getResources(): Resources = localized
    /**
     * Assets are taken from the same localized Resources, so both follow one configuration.
     */
    override fun getAssets(): AssetManager = localized.assets
}

/**
 * Shows [content] in [language]: stringResource reads the context and configuration given here, so
 * a language change applies at once, without recreating the activity.
 */
@Composable
fun Localized(language: String, content: @Composable () -> Unit) {
    val base = LocalContext.current
    val parent = LocalConfiguration.current
    val configuration = remember(parent, language) { Configuration(parent).apply { setLocale(Locale.forLanguageTag(language)) } }
    val context = remember(base, configuration) { LocalizedContext(base, base.createConfigurationContext(configuration).resources) }
    // A dialog's window reads the activity's own resources, so they follow the chosen language too.
    @Suppress("DEPRECATION")
    remember(base, configuration) { base.resources.updateConfiguration(configuration, base.resources.displayMetrics) }
    CompositionLocalProvider(LocalContext provides context, LocalConfiguration provides configuration, content = content)
}
