/*
 * Installs the text table that TextHookUtil uses for a language code. Online content comes first,
 * then content saved through LanguageSPHelper, then a bundled asset XML file. processOnlineData
 * saves non-empty online content and initialises TextHookUtil from its parsed LanguageResult. If
 * anything in that step throws, it falls back to loadCacheData for the same code. The language
 * list also prefers the saved copy and otherwise parses a bundled JSON asset.
 */
package melon.south.com.baselibrary.local.util

import android.text.TextUtils
import com.ixlebex.utiliylibray.util.AssetsUtil
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.json2Array
import com.pelvalor.languagelibrary.LanguageListResult
import com.pelvalor.languagelibrary.LanguageResult
import com.pelvalor.languagelibrary.utils.LanguageSPHelper
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SuperUtils

object LanguageCacheUtils {
    private fun getLocalDataJson(language: String): String {
        // The match is on the exact string, so an unlisted code such as "pt", or one with
        // different letter case such as "zh-CN", loads the English file.
        return when (language) {
            "zh-cn-t" -> AssetsUtil.getXML(
                "language_online_zh-cn-t.xml",
                SuperUtils.getSuperContext()
            )

            "zh-cn" -> AssetsUtil.getXML("language_online_zh-cn.xml", SuperUtils.getSuperContext())
            "de" -> AssetsUtil.getXML("language_online_de.xml", SuperUtils.getSuperContext())
            "es" -> AssetsUtil.getXML("language_online_es.xml", SuperUtils.getSuperContext())
            "fr" -> AssetsUtil.getXML("language_online_fr.xml", SuperUtils.getSuperContext())
            "it" -> AssetsUtil.getXML("language_online_it.xml", SuperUtils.getSuperContext())
            "ja" -> AssetsUtil.getXML("language_online_ja.xml", SuperUtils.getSuperContext())
            "ko" -> AssetsUtil.getXML("language_online_ko.xml", SuperUtils.getSuperContext())
            "ru" -> AssetsUtil.getXML("language_online_ru.xml", SuperUtils.getSuperContext())
            else -> AssetsUtil.getXML("language_online_en.xml", SuperUtils.getSuperContext())
        }
    }

    /**
     * 处理线上数据
     */
    fun processOnlineData(language: LanguageListResult, languageResult: String) {
        try {
            // Empty content changes nothing: nothing is saved and TextHookUtil keeps its current
            // table.
            if (!TextUtils.isEmpty(languageResult)) {
                //保存该语言的json数据
                LanguageSPHelper.saveLanguage(language)
                LanguageSPHelper.saveLanguageContent(language.code!!, languageResult)
                TextHookUtil.getInstance()
                    .init(languageResult.json2Any(LanguageResult::class.java))
            }
        } catch (e: Exception) {
            // Any exception, including one from parsing after the content was already saved, makes
            // TextHookUtil fall back to whatever loadCacheData finds for this code.
            loadCacheData(language.code!!)
        }
    }

    /**
     * Works like the overload above, but it takes only the code and saves just the content, not a
     * language entry.
     */
    fun processOnlineData(language: String, languageResult: String) {
        try {
            if (!TextUtils.isEmpty(languageResult)) {
                LanguageSPHelper.saveLanguageContent(language, languageResult)
                TextHookUtil.getInstance()
                    .init(languageResult.json2Any(LanguageResult::class.java))
            }
        } catch (e: Exception) {
            loadCacheData(language)
        }
    }

    /**
     * 加载缓存的多语言数据，没有缓存时使用本地文件
     */
    fun loadCacheData(languageCode: String) {
        val storedContent = LanguageSPHelper.getLanguageContent(languageCode)
        if (storedContent != null) {
            // Saved content is passed to init as stored. The fallback below is first parsed from
            // the bundled file for the code.
            TextHookUtil.getInstance().init(storedContent)
        } else {
            TextHookUtil.getInstance().init(getLocalLanguage(languageCode))
        }
    }

    /**
     * 获取本地的语言列表
     */
    private val localLanguageListCache: String?
        get() = AssetsUtil.getJson("language_list_local.json", SuperUtils.getSuperContext())

    /**
     * 获取语言列表
     */
    val languageList: MutableList<LanguageListResult>?
        get() {
            val languages = LanguageSPHelper.getLanguageList()
            // A saved list wins even when it is empty. Only a null from LanguageSPHelper makes the
            // getter read the bundled asset. The result is a new mutable list on each read.
            return (languages ?: localLanguageListCache.json2Array(LanguageListResult::class.java)).toMutableList()
        }

    /**
     * 判断是否有语言json缓存
     */
    fun checkHasLanguageCache(): LanguageResult? {
        // It returns content, not a flag: the saved content for the current code if there is any,
        // otherwise the parsed bundled file for that code.
        val code: String = TextHookUtil.getInstance().languageCode
        val result = LanguageSPHelper.getLanguageContent(code)
        //有当前语言缓存
        return if (result != null) {
            result
        } else getLocalLanguage(code)
    }

    private fun getLocalLanguage(code: String): LanguageResult? {
        return getLocalDataJson(code).json2Any(LanguageResult::class.java)
    }
}
