package com.pelvalor.languagelibrary.utils

import com.pelvalor.languagelibrary.LanguageResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageUtilTest {

    @After
    fun tearDown() {
        TextHookUtil.getInstance().init(null)
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
    }

    private fun pack(vararg entries: Pair<String, String>) = LanguageResult().apply {
        lang = entries.associate { (key, text) -> key to LanguageResult.LanguageValue().apply { value = text } }
    }

    @Test
    fun keyIsLookedUpInThePackThenInStringResourcesElseShownAsIs() {
        val context = RuntimeEnvironment.getApplication()
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_EN
        TextHookUtil.getInstance().init(pack("app00944" to "Datenschutz"))
        assertEquals("Datenschutz", LanguageUtil.findLanguageString("app00944", context))

        // Not in the pack: the built-in string of the same name.
        TextHookUtil.getInstance().init(pack("app00001" to "Other"))
        assertEquals("Cloud Printer", LanguageUtil.findLanguageString("app_name", context))

        // Neither in the pack nor a string resource: the key itself.
        assertEquals("app00944", LanguageUtil.findLanguageString("app00944", context))
        // Plain text is no key and stays as it is.
        assertEquals("Receipts", LanguageUtil.findLanguageString("Receipts", context))
    }
}
