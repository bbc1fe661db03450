/*
 * Holds an app-wide Context that init sets to the application and updateContext can swap for a
 * copy with another locale. It also converts dp to px using the application's display density.
 */
package com.obvavo.watermelon.util

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.obvavo.watermelon.base.SuperApplication
import java.util.Locale

object SuperUtils {
    /**
     * Reading this before init or a setter runs throws UninitializedPropertyAccessException. The
     * JVM accessor names are changed so they don't clash with getSuperContext and setSuperContext
     * below.
     */
    @get:JvmName("superContext")
    @set:JvmName("superContext")
    lateinit var superContext: Context

    /** superContext, for the callers that use accessor calls. */
    fun getSuperContext(): Context = superContext

    fun setSuperContext(context: Context) {
        superContext = context
    }

    public fun init(application: SuperApplication) {
        this.superContext = application
        Utils.init(application)
    }
    /**
     * Sets the locale on the current context's configuration and replaces superContext with a
     * context built from it; SuperApplication.application is left as it was.
     */
    public fun updateContext(locale: Locale) {
        val configuration = superContext.resources.configuration
        configuration.setLocale(locale)
        superContext = superContext.createConfigurationContext(configuration)
    }

    /**
     * dp to px
     */
    fun dp2px(dpValue: Float): Int {
        // Adds 0.5 before truncating so the result rounds: at density 2.75, 10 dp gives 27.5 + 0.5
        // = 28 px.
        val scale = SuperApplication.application.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
