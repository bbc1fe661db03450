/*
 * Persists online language data in SharedPreferences: a shared info file plus one file per
 * language code, each named by the prefix plus a key. The info file holds the last chosen code and
 * the full language list as JSON. Each per-language file holds that language's basic entry and its
 * content as JSON strings. Writes use commit(), so they finish before returning; reads parse with
 * json2Any or json2Array and give null when nothing is stored. getLastLanguage depends on
 * setLanguageSuccess having stored a code first.
 */
package com.pelvalor.languagelibrary.utils

import android.content.SharedPreferences
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.json2Array
import com.pelvalor.languagelibrary.LanguageListResult
import com.pelvalor.languagelibrary.LanguageResult

object LanguageSPHelper {
    private const val PREFIX_SP = "language_online_"
    private const val SP_LANGUAGE_INFO = "sp_language_info"
    private const val LAST_LANGUAGE = "last_language" //记录选择的是什么语言
    private const val LANGUAGE_CONTENT = "language_content"
    private const val LANGUAGE_KEY = "language_key"
    private const val LANGUAGE_LIST = "language_list"

    /**
     * For example, code "en" maps to the file "language_online_en", and the info file is
     * "language_online_sp_language_info".
     */
    private fun get(spKey: String): SharedPreferences {
        return PreferencesUtils.getSharedPreferences(PREFIX_SP + spKey)
    }

    /**
     * True only when a non-empty code is stored; a missing key reads as the "" default and gives
     * false.
     */
    fun hasSetLanguage() : Boolean {return !(get(SP_LANGUAGE_INFO).getString(LAST_LANGUAGE,"")?.run {length <=0 } ?:true)}

    fun getLastLanguage(): LanguageListResult? {
        // Returns null when no code was ever stored, without reading any per-language file.
        return if(hasSetLanguage()) getLanguage(getLastLanguageCode()) else null
    }

    fun getLastLanguageContent() : LanguageResult? {
        return getLanguageContent(getLastLanguageCode())
    }

    fun getLastLanguageCode(): String {
        return get(SP_LANGUAGE_INFO).getString(LAST_LANGUAGE,"")?:""
    }
    // 设置最近一次加载数据的语言
    fun setLanguageSuccess(languageCode:String) :Boolean{
        // Returns commit()'s result, so the caller learns whether the write actually reached
        // storage.
        return get(SP_LANGUAGE_INFO).edit().putString(LAST_LANGUAGE,languageCode).commit()
    }
    // 保存当前语言基本项
    fun saveLanguage(lk: LanguageListResult?) {
        // The target file comes from the entry's own code; a null entry writes nothing.
        lk?.run {
            get(this.code).edit().putString(LANGUAGE_KEY,lk.any2Json()).commit()
        }
    }
    // 保存当前语言基本项
    fun saveLanguage(languageCode:String, languageListResult: String?) {
        // The string is stored as given, without parsing; a null string writes nothing.
        languageListResult?.run {
            get(languageCode).edit().putString(LANGUAGE_KEY,this).commit()
        }
    }
    //获取基本项
    fun getLanguage(languageCode:String) : LanguageListResult? {
        // A parse failure is caught and printed, and the method falls through to return null.
        try {
            get(languageCode).getString(LANGUAGE_KEY,"")?.run {
                if(length >0){
                    return this.json2Any(LanguageListResult::class.java)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }
    // 保存当前语言的详细内容
    fun saveLanguageContent(languageCode: String,lc: LanguageResult?) {
        get(languageCode).edit().putString(LANGUAGE_CONTENT,lc.any2Json()).commit()
    }

    // 保存当前语言的详细内容
    fun saveLanguageContent(languageCode: String,languageResult: String?) {
        // A null string leaves any content stored earlier for that code unchanged.
        languageResult?.run {
            get(languageCode).edit().putString(LANGUAGE_CONTENT,this).commit()
        }
    }

    //获取详细内容
    fun getLanguageContent(languageCode: String) : LanguageResult? {
        // An empty stored string and a parse failure both give null.
        try {
            get(languageCode).getString(LANGUAGE_CONTENT,"")?.run {
                if(length >0){
                    return this.json2Any(LanguageResult::class.java)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }
    //存储所有语言
    fun saveLanguageList(list: List<LanguageListResult>) {
        // An empty list does not overwrite a list stored earlier.
        if(list.isNotEmpty()){
            get(SP_LANGUAGE_INFO).edit().putString(LANGUAGE_LIST,list.any2Json()).commit()
        }
    }
    //获取所有语言
    fun getLanguageList() : List<LanguageListResult>? {
        get(SP_LANGUAGE_INFO).getString(LANGUAGE_LIST,"")?.run {
            // An empty stored value gives null rather than an empty list; unlike the getters
            // above, this parse is not wrapped in try/catch.
            return if(isEmpty()) null else json2Array(LanguageListResult::class.java)
        }
        return null
    }
}
