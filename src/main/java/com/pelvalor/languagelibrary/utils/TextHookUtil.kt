/*
 * Holds the app's language state in one shared instance: the chosen language code and its Locale,
 * the loaded LanguageResult, and the listeners to tell when it changes. It also maps the device
 * locale to one of ten supported codes. The Chinese checks read the current default locale, while
 * the other languages read the stored systemLocal. setLanguageAndPost stores new content and
 * notifies each registered listener once. Listeners are dropped after that and must register again
 * to hear the next change.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.pelvalor.languagelibrary.utils

import android.os.Build
import android.os.LocaleList
import com.blankj.utilcode.util.LogUtils
import com.pelvalor.languagelibrary.LanguageResult
import java.util.Locale

class TextHookUtil private constructor() {
    /**
     * Assigning also sets locale: "zh" or "zh-cn" map to SIMPLIFIED_CHINESE, since "zh-cn"
     * contains them; "zh-cn-t" is not contained and becomes Locale("zh"); "en" becomes
     * Locale("en").
     */
    var languageName = LANGUAGE_ZH_CN
        set(value) {
            (if (LANGUAGE_ZH_CN.contains(value)) Locale.SIMPLIFIED_CHINESE else Locale(value.split("-")[0])).apply { locale = this }
            field = value
        }
    /**
     * Changed only through setChTw; when true it forces isChTw to true whatever the locales say.
     */
    private var chTw = false

    /**
     * Starts as Locale("zh") rather than SIMPLIFIED_CHINESE, because languageName's setter does
     * not run for its initial value.
     */
    var locale: Locale = Locale("zh")
        private set

    var language:LanguageResult? = null

    /**
     * List order is notification order; registerContextChange puts entries at the front.
     */
    val array:ArrayList<TextChangeListener> by lazy { arrayListOf() }

    /** The checks below, read as properties, and the accessors called as functions. */
    val isChTw: Boolean
        /**
         * JvmName is needed here because the getter would otherwise compile to isChTw(), the same
         * JVM signature as the function below; the same holds for the other three.
         */
        @JvmName("isChTwValue") get() = isChTw()

    val isChina: Boolean
        @JvmName("isChinaValue") get() = isChina()

    val isSimpleChinese: Boolean
        @JvmName("isSimpleChineseValue") get() = isSimpleChinese()

    val languageCode: String
        @JvmName("languageCodeValue") get() = getLanguageCode()

    @JvmName("localeValue")
    fun getLocale(): Locale = locale

    @JvmName("languageNameValue")
    fun getLanguageName(): String = languageName

    companion object {
        const val LANGUAGE_ZH_CN = "zh-cn"
        const val LANGUAGE_ZH_TW = "zh-cn-t"
        const val LANGUAGE_EN = "en"
        const val LANGUAGE_JA = "ja"
        const val LANGUAGE_FR = "fr"
        const val LANGUAGE_KO = "ko"
        const val LANGUAGE_RU = "ru"
        const val LANGUAGE_GE = "de"
        const val LANGUAGE_ES = "es"
        const val LANGUAGE_IT = "it"

        const val IS_ZH_TW = "is_zh_tw"

        /**
         * Renaming the getter lets Java call instance(), and avoids a clash with getInstance()
         * below.
         */
        @get:JvmName("instance")
        val instance: TextHookUtil
            get() = SingletonViewHolder.instance

        fun getInstance(): TextHookUtil = instance

        //是否支持当前语言
        fun isSupportLanguages(lang: String): Boolean {
            // Exact, case-sensitive matches only, so "zh" or "EN" give false.
            return LANGUAGE_ZH_CN == lang
                    || LANGUAGE_ZH_TW == lang
                    || LANGUAGE_EN == lang
                    || LANGUAGE_JA == lang
                    || LANGUAGE_RU == lang
                    || LANGUAGE_KO == lang
                    || LANGUAGE_FR == lang
                    || LANGUAGE_IT == lang
                    || LANGUAGE_GE == lang
                    || LANGUAGE_ES == lang
        }
    }

    fun setChTw(chTw: Boolean) {
        this.chTw = chTw
    }

    fun isChTw(): Boolean {
        // True when the system locale is Traditional script (hant), whatever the app language is,
        // or when the app language equals "zh-cn-t" ignoring case, or when set through setChTw.
        return chTw || isSystemTaiwan() || LANGUAGE_ZH_TW.equals(languageName, true)
    }

    fun isChina(): Boolean {
        // The contains("zh") check already covers both Chinese codes; isChTw adds the cases where
        // the system locale uses Traditional script.
        return LANGUAGE_ZH_CN == languageName || isChTw() || languageName.contains("zh")
    }

    fun isSimpleChinese(): Boolean {
        return LANGUAGE_ZH_CN == languageName
    }

    /**
     * Always false.
     */
    fun isArialCountry():Boolean{
        return false
    }

    private fun isSystemRussian(): Boolean {
        return isThisCountry("ru")
    }

    private fun isSystemItaly(): Boolean {
        return isThisCountry("it")
    }

    private fun isSystemGerman(): Boolean {
        return isThisCountry("de")
    }

    private fun isSystemSpanish(): Boolean {
        return isThisCountry("es")
    }

    private fun isSystemKorea(): Boolean {
        return isThisCountry("ko")
    }

    private fun isSystemFrance(): Boolean {
        return isThisCountry("fr")
    }

    private fun isSystemJapanese(): Boolean {
        return isThisCountry("ja")
    }

    private fun isSystemMainland(): Boolean {
        val locale = getLangLocale().toString().toLowerCase()
        // For example, "zh_CN" lowercases to "zh_cn" and matches, while "zh_TW_#Hant" matches
        // neither "cn" nor "hans".
        return if (isSystemChinese()) locale.contains("cn") || locale.contains("hans") else false
    }

    private fun isSystemTaiwan(): Boolean {
        return if (isSystemChinese()) {
             getLangLocale().toString().toLowerCase().contains("hant")
        } else false
    }

    private fun isSystemChinese(): Boolean {
        return getLangLocale().language.equals("zh", true)
    }

    /**
     * Captured when the instance is built; a later device locale change is seen by isThisCountry
     * only after refreshSystemLocale.
     */
    var systemLocal: Locale = getLangLocale()
        private set

    //保存系统语言
    fun refreshSystemLocale(locale: Locale) {
        systemLocal = locale
        val countryCode = systemLocal.country
        val countryCode_display = systemLocal.displayCountry
        val language = systemLocal.language
        val language_display = systemLocal.displayLanguage
        // Logs the locale's parts at error level, for diagnostics only.
        LogUtils.e("countryCode: $countryCode, countryCode_display: $countryCode_display, " +
                "language: $language, language_display: $language_display")
    }

    /**
     * True for both Chinese codes, Korean and Japanese.
     */
    fun isAppLanguageSpecial() = languageName == LANGUAGE_ZH_CN ||
            languageName == LANGUAGE_ZH_TW ||
            languageName == LANGUAGE_KO ||
            languageName == LANGUAGE_JA
    
    /**
     * 获取语言时，适配区分中文简体和繁体
     */
    fun getLanguageCode(): String {
        // Order matters: any Chinese locale that fails the mainland check falls to "zh-cn-t", so
        // "zh_HK" gives Traditional while "zh_CN" gives Simplified.
        return if (isSystemMainland()) {
            LANGUAGE_ZH_CN
        } else if (isSystemTaiwan() || isSystemChinese()) {
            LANGUAGE_ZH_TW
        } else if (isSystemKorea()) {
            LANGUAGE_KO
        }else if (isSystemFrance()) {
            LANGUAGE_FR
        } else if (isSystemRussian()) {
            LANGUAGE_RU
        } else if (isSystemItaly()) {
            LANGUAGE_IT
        } else if (isSystemGerman()) {
            LANGUAGE_GE
        } else if (isSystemSpanish()) {
            LANGUAGE_ES
        }  else if (isSystemJapanese()) {
            LANGUAGE_JA
        } else {
            LANGUAGE_EN
        }
    }

    fun getLangLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later, this takes the first entry of the user's preferred locale list.
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
    }

    private fun isThisCountry(countryCode: String): Boolean {
        // Compares the language part of systemLocal, ignoring case, not its country.
        return systemLocal.language.equals(countryCode, true)
    }

   fun init(context: LanguageResult?){
        language = context
    }

    fun setLanguageAndPost(languageResult: LanguageResult) {
        init(languageResult)
        postChange()
    }

    fun postChange() {
        // Copies and clears the list before calling, so each registration fires once, and
        // listeners that register or unregister inside languageUpdate do not disturb the loop.
        ArrayList<TextChangeListener>().apply {
            addAll(array)
            array.clear()
            forEach {
                it.languageUpdate()
            }
            clear()
        }
    }

    interface TextChangeListener {
        fun languageUpdate()// 刷新页面
    }

    fun registerChange(textChangeListener: TextChangeListener){
        array.run {
            // A listener already in the list, judged by equals, is not added again.
            if(!contains(textChangeListener)){
                add(textChangeListener)
            }
        }
    }

    //加入前方
    fun registerContextChange(textChangeListener: TextChangeListener){
        array.run {
            if(!contains(textChangeListener)){
                // Inserting at index 0 makes this listener be notified before earlier ones on the
                // next postChange.
                add(0,textChangeListener)
            }
        }
    }

    fun unregisterChange(textChangeListener: TextChangeListener){
        array.remove(textChangeListener)
    }

    private object SingletonViewHolder {
        /**
         * Created on the first access to instance; JVM class initialization builds it exactly
         * once.
         */
        val instance = TextHookUtil()
    }
}
