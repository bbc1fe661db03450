/*
 * Stores cookies in a private preferences file under the cache's key, so a newer copy overwrites
 * the older entry.
 */
package com.obvavo.watermelon.request.persistentcookiejar.persistence

import android.content.Context
import com.obvavo.watermelon.request.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Persistent cookies in the app's preferences, one entry per cookie: its URL, a line break, and
 * its Set-Cookie text.
 */
class SharedPrefsCookiePersistor(context: Context) {
    private val preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> {
        // Entries that are not strings, have no parsable URL line, lack the cookie line or fail
        // Cookie.parse are dropped from the result, though left in storage.
        return preferences.all.values.mapNotNull { value ->
            val parts = (value as? String)?.split("\n", limit = 2) ?: return@mapNotNull null
            val url = parts[0].toHttpUrlOrNull() ?: return@mapNotNull null
            parts.getOrNull(1)?.let { Cookie.parse(url, it) }
        }
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = preferences.edit()
        cookies.forEach {
            // The URL is rebuilt from the cookie's own scheme, domain and path so that parsing it
            // later keeps the domain.
            val url = (if (it.secure) "https" else "http") + "://" + it.domain + it.path
            editor.putString(SetCookieCache.key(it), url + "\n" + it.toString())
        }
        // apply writes in the background.
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = preferences.edit()
        cookies.forEach { editor.remove(SetCookieCache.key(it)) }
        editor.apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
