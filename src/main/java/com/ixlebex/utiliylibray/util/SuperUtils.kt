/*
 * Keeps one shared Context, which init or setSuperContext must set before other calls, and uses it
 * for locale switching and dp-to-px conversion.
 */
package com.ixlebex.utiliylibray.util

import android.app.Application
import android.content.Context
import java.util.Locale

object SuperUtils {
    @get:JvmName("superContext")
    @set:JvmName("superContext")
    lateinit var superContext: Context

    /** superContext, for the callers that use accessor calls. */
    fun getSuperContext(): Context = superContext

    fun setSuperContext(context: Context) {
        superContext = context
    }

    fun init(application: Application) {
        this.superContext = application
    }

    fun updateContext(locale: Locale) {
        val configuration = superContext.resources.configuration
        configuration.setLocale(locale)
        // Later calls, dp2px included, use this localized context.
        superContext = superContext.createConfigurationContext(configuration)
    }

    /**
     * dp转换成为px
     * @param  dpValue   dp数值
     * @return           转换为px的值
     */
    fun dp2px(dpValue: Float): Int {
        val density = superContext.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 28.
        return (dpValue * density + 0.5f).toInt()
    }
}
