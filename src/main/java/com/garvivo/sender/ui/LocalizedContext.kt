package com.garvivo.sender.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources

/** A [Context] wrapper whose resources (and assets) come straight from a locale-configured
 *  [localized] [Resources]. */
internal class LocalizedContext(base: Context, private val localized: Resources) : ContextWrapper(base) {
    override fun getResources(): Resources = localized
    /**
     * Assets are taken from the same localized Resources, so both follow one configuration.
     */
    override fun getAssets(): AssetManager = localized.assets
}
