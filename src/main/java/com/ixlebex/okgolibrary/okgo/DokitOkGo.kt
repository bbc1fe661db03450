package com.ixlebex.okgolibrary.okgo

import android.app.Application
import com.ixlebex.okgolibrary.okgo.model.HttpHeaders
import com.ixlebex.okgolibrary.okgo.model.HttpParams
import com.ixlebex.okgolibrary.okgo.request.MethodRequest
import com.ixlebex.okgolibrary.okgo.request.base.Request
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Entry of the HTTP wrapper over okhttp: get/post/put/delete/patch make a request for a url,
 * sent later with execute. Every request carries the common headers and parameters, the user's
 * token as "Authorization" once signed in, and the app's language as "languageCode" unless the
 * request set it itself.
 */
class DokitOkGo private constructor() {

    var context: Application? = null
        private set

    val commonHeaders = HttpHeaders()
    val commonParams = HttpParams()

    private var cookieJar: CookieJar = CookieJar.NO_COOKIES
    private var client: OkHttpClient? = null

    fun init(app: Application): DokitOkGo {
        context = app
        return this
    }

    /**
     * Keeps the cookies servers set, in memory, and sends them back to their hosts.
     */
    fun cookieJar(): DokitOkGo {
        cookieJar = MemoryCookieJar()
        client = null
        return this
    }

    fun addCommonHeaders(headers: HttpHeaders): DokitOkGo {
        commonHeaders.put(headers)
        return this
    }

    fun addCommonParams(params: HttpParams): DokitOkGo {
        commonParams.put(params)
        return this
    }

    @Synchronized
    fun getOkHttpClient(): OkHttpClient {
        return client ?: OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .cookieJar(cookieJar)
            .apply { interceptors.forEach { addInterceptor(it) } }
            .build()
            .also { client = it }
    }

    /**
     * The headers every request starts with: the common ones, the token, the language.
     */
    fun requestHeaders(request: Request<*, *>): HttpHeaders {
        val headers = HttpHeaders()
        headers.put(commonHeaders)
        val token = HttpTokenUtils.getToken()
        if (token.isNotEmpty()) {
            headers.put("Authorization", token)
        }
        if (!request.isHasAddLanguageHeader) {
            headers.put("languageCode", TextHookUtil.getInstance().languageName)
        }
        return headers
    }

    /**
     * Cancels every request under way or waiting; their callbacks hear of it through onError.
     */
    fun cancelAll() {
        client?.dispatcher?.cancelAll()
    }

    private class MemoryCookieJar : CookieJar {
        private val cookies = mutableMapOf<String, List<Cookie>>()

        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            this.cookies[url.host] = this.cookies[url.host].orEmpty().filter { old ->
                cookies.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
            } + cookies
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            return cookies[url.host]?.filter { it.matches(url) } ?: emptyList()
        }
    }

    companion object {
        private const val TIMEOUT_SECONDS = 30L
        private val interceptors = mutableListOf<Interceptor>()
        private val sharedInstance by lazy { DokitOkGo() }

        @JvmStatic
        fun getInstance(): DokitOkGo = sharedInstance

        /**
         * Added to every client built from now on.
         */
        @JvmStatic
        fun addInterceptor(interceptor: Interceptor) {
            synchronized(sharedInstance) {
                interceptors.add(interceptor)
                sharedInstance.client = null
            }
        }

        @JvmStatic
        fun <T> get(url: String?): MethodRequest<T> = MethodRequest("GET", url)

        @JvmStatic
        fun <T> post(url: String?): MethodRequest<T> = MethodRequest("POST", url)

        @JvmStatic
        fun <T> put(url: String?): MethodRequest<T> = MethodRequest("PUT", url)

        @JvmStatic
        fun <T> delete(url: String?): MethodRequest<T> = MethodRequest("DELETE", url)

        @JvmStatic
        fun <T> patch(url: String?): MethodRequest<T> = MethodRequest("PATCH", url)

        /**
         * get and post for callers that read the raw reply and give no type.
         */
        @JvmStatic
        @JvmName("getUntyped")
        fun get(url: String?): MethodRequest<Any?> = MethodRequest("GET", url)

        @JvmStatic
        @JvmName("postUntyped")
        fun post(url: String?): MethodRequest<Any?> = MethodRequest("POST", url)
    }
}
