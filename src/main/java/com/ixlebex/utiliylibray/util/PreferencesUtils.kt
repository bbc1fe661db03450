/*
 * Stores and reads values in the app's default SharedPreferences, reached through
 * SuperUtils.superContext. put picks a typed setter by the value's runtime type and turns any
 * other value into a string with any2Json. getAny and getArray read such values back by parsing
 * that string with fastjson. Every write is committed with apply.
 */
package com.ixlebex.utiliylibray.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException

object PreferencesUtils {
    private fun getSharedPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(SuperUtils.superContext)

    //region 普通类型的存储
    private fun putString(key: String, values: String) {
        val editor = getSharedPreferences().edit()
        editor.putString(key, values)
        editor.apply()
    }

    private fun putLong(key: String, values: Long) {
        val editor = getSharedPreferences().edit()
        editor.putLong(key, values)
        editor.apply()
    }

    private fun putBoolean(key: String, values: Boolean) {
        val editor = getSharedPreferences().edit()
        editor.putBoolean(key, values)
        editor.apply()
    }

    private fun putFloat(key: String, values: Float) {
        val editor = getSharedPreferences().edit()
        editor.putFloat(key, values)
        editor.apply()
    }

    private fun putInt(key: String, values: Int) {
        val editor = getSharedPreferences().edit()
        editor.putInt(key, values)
        editor.apply()
    }
    //endregion

    private fun putAny(key: String, any: Any?) {
        putString(key, any.any2Json())
    }

    /**
     * Only String, Long, Boolean, Float and Int are stored natively; a Double, null or any other
     * value goes to putAny. A value must be read with the getter that matches how it was stored,
     * because SharedPreferences throws ClassCastException on a type mismatch.
     */
    fun put(key: String, any: Any?) {
        when (any) {
            is String -> putString(key, any)
            is Long -> putLong(key, any)
            is Boolean -> putBoolean(key, any)
            is Float -> putFloat(key, any)
            is Int -> putInt(key, any)
            else -> putAny(key, any)//非普通数据类型的存储
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false) =
        getSharedPreferences().getBoolean(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0F) =
        getSharedPreferences().getFloat(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0) =
        getSharedPreferences().getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L) =
        getSharedPreferences().getLong(key, defaultValue)

    /**
     * A stored null is replaced by defaultValue, so callers never get null.
     */
    fun getString(key: String, defaultValue: String = "") =
        getSharedPreferences().getString(key, defaultValue) ?: defaultValue

    inline fun <reified T> getAny(key: String): T {
        val json = getString(key).let {
            if (it.isEmpty()) "" else it
        }
        // A malformed stored string raises JSONException, which is caught and answered by parsing
        // an empty string instead.
        return try {
            JSON.parseObject(json, T::class.java)
        } catch (ex: JSONException) {
            JSON.parseObject("", T::class.java)
        }
    }

    fun <T> getAny(key: String, tClass: Class<T>): T {
        return getString(key).json2Any(tClass)
    }

    inline fun <reified T> getArray(key: String): List<T> {
        // A missing or empty entry becomes "[]", so the parse yields an empty list.
        val json = getString(key).let {
            if (it.isEmpty()) "[]" else it
        }
        return JSON.parseArray(json, T::class.java)
    }

    fun <T> getArray(key: String, tClass: Class<T>): List<T> {
        return getString(key).json2Array(tClass)
    }


    fun remove(key: String) {
        val editor = getSharedPreferences().edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Opens a separate private preferences file named by key; the other methods here never touch
     * it.
     */
    fun getSharedPreferences(key: String): SharedPreferences =
        SuperUtils.superContext.getSharedPreferences(key, Context.MODE_PRIVATE)

    /**
     * Empties only the default preferences file, not files opened through
     * getSharedPreferences(key).
     */
    fun clearAll(){
        val editor = getSharedPreferences().edit()
        editor.clear().apply()
        editor.apply()
    }

}
