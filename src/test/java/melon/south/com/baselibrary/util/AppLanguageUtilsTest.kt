/*
 * Checks that AppLanguageUtils.changeAppLanguage replaces the first locale of the application's
 * resource configuration: from the English app name to traditional Chinese for "zh-hant", then
 * back to English for "en".
 */
package melon.south.com.baselibrary.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppLanguageUtilsTest {

    @Test
    fun changeAppLanguageSwitchesTheAppResourcesLocale() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Cloud Printer", app.getString(com.melbebex.android.jccloudprinter.R.string.app_name))
        AppLanguageUtils.changeAppLanguage(app, "zh-hant")
        // Locale.TRADITIONAL_CHINESE is the zh-TW locale, so "zh-hant" has to resolve to that
        // exact language and country pair.
        assertEquals(Locale.TRADITIONAL_CHINESE, app.resources.configuration.locales[0])
        AppLanguageUtils.changeAppLanguage(app, "en")
        assertEquals(Locale.ENGLISH, app.resources.configuration.locales[0])
    }
}
