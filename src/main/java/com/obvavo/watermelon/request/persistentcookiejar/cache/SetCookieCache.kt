package com.obvavo.watermelon.request.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * Cookies in memory, one per name, domain and path: a newer cookie replaces the older one.
 */
class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[key(it)] = it }
    }

    fun removeAll(oldCookies: Collection<Cookie>) {
        oldCookies.forEach { cookies.remove(key(it)) }
    }

    fun clear() {
        cookies.clear()
    }

    override fun iterator(): Iterator<Cookie> = ArrayList(cookies.values).iterator()

    companion object {
        fun key(cookie: Cookie): String =
            (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path + "|" + cookie.name
    }
}
