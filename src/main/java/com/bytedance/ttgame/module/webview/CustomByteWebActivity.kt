/*
 * Hosts web content through WebMainActivity with an AppCompat-themed base context and memoized
 * view lookups. attachBaseContext wraps the context from LoginResultHandler.wrapContext in
 * ThemeConfigContext, which pins later override configurations to that context's configuration;
 * findCachedView fills a lazy id-to-view map that clearViewCache empties.
 */
package com.bytedance.ttgame.module.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper

import gsdk.impl.webview.DEFAULT.WebMainActivity
import gsdk.impl.webview.DEFAULT.LoginResultHandler

class CustomByteWebActivity : WebMainActivity() {

    /**
     * Wraps the module context in an AppCompat theme that keeps the module context's configuration.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = LoginResultHandler.wrapContext(newBase)
        val res = context.resources
        super.attachBaseContext(ThemeConfigContext(res.configuration, context, context, R.style.Base_Theme_AppCompat_Empty))
    }

    class ThemeConfigContext(
        private val configuration: Configuration,
        private val context: Context,
        base: Context, themeRes: Int
    ) :
        ContextThemeWrapper(base, themeRes) {

        // Any override configuration is replaced by the wrapped context's configuration.
        @SuppressLint("NewApi")
        override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
            overrideConfiguration?.apply {
                // setTo overwrites the override in place, so any requested change is discarded; a
                // null override reaches super unchanged.
                setTo(configuration)
            }
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var v = viewCache!![i]
        // A stored null counts as a miss, so an id absent from the layout is searched again on
        // every call.
        if (v == null) {
            v = findViewById(i)
            viewCache!![i] = v
        }
        return v
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
