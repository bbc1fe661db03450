package com.obvavo.watermelon.request.persistentcookiejar

import okhttp3.CookieJar

/**
 * A cookie jar that can drop the cookies of this session or all of its cookies.
 */
interface ClearableCookieJar : CookieJar {
    /** Drops the cookies that were not persisted. */
    fun clearSession()

    /** Drops every cookie, persisted ones too. */
    fun clear()
}
