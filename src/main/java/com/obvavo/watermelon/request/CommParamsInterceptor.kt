/*
 * OkHttp interceptor that stamps a fixed set of parameters onto each outgoing request, as headers
 * or as query parameters.
 */
package com.obvavo.watermelon.request

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the same parameters to every request: as headers (Type.HEADER) or as URL query
 * parameters (Type.QUERY).
 */
class CommParamsInterceptor private constructor(
    private val type: Builder.Type,
    private val params: Map<String, String>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        when (type) {
            Builder.Type.HEADER -> {
                val headers = Headers.Builder().addAll(request.headers)
                // removeAll runs first so the common value replaces a header of the same name
                // rather than duplicating it, and addUnsafeNonAscii accepts values with non-ASCII
                // characters, such as a model name, that add would reject.
                params.forEach { (key, value) -> headers.removeAll(key).addUnsafeNonAscii(key, value) }
                builder.headers(headers.build())
            }
            Builder.Type.QUERY -> {
                val url = request.url.newBuilder()
                // setQueryParameter drops any existing values of that name.
                params.forEach { (key, value) -> url.setQueryParameter(key, value) }
                builder.url(url.build())
            }
        }
        return chain.proceed(builder.build())
    }

    class Builder {
        enum class Type { HEADER, QUERY }

        /**
         * Header mode applies unless type() says otherwise.
         */
        private var type = Type.HEADER
        private val params = LinkedHashMap<String, String>()

        fun type(type: Type) = apply { this.type = type }

        /** A null value leaves the parameter out. */
        fun params(key: String, value: String?) = apply { if (value != null) params[key] = value }

        /**
         * Copies the map so later Builder calls do not change an interceptor already built.
         */
        fun build(): CommParamsInterceptor = CommParamsInterceptor(type, LinkedHashMap(params))
    }
}
