/*
 * A WebView whose constructors all pass the given context through getFixedContext first, so on API
 * 21 and 22 the view is built on a derived context instead of the caller's own.
 */
package com.jc.repositories.webview.library.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView : WebView {
    constructor(context: Context) : super(getFixedContext(context))

    constructor(context: Context, attrs: AttributeSet) : super(getFixedContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        getFixedContext(context),
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        getFixedContext(context),
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        privateBrowsing: Boolean
    ) : super(
        getFixedContext(context),
        attrs,
        defStyleAttr,
        privateBrowsing
    )

    companion object {
        fun getFixedContext(context: Context): Context {
            // Both ends are included: API 21 and 22 get a context made from the given one with a
            // new Configuration() applied, while API 20 or 23 get the argument unchanged.
            if (Build.VERSION.SDK_INT in 21..22) {
                return context.createConfigurationContext(Configuration())
            }
            return context
        }
    }

}
