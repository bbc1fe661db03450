/*
 * OkHttp interceptor that logs each request and its response to Logcat at debug level, bodies
 * included, and returns the response unchanged. The request body is written into a separate buffer
 * for logging. The response body is fully buffered and read through a clone, so the caller still
 * receives the complete content.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.obvavo.watermelon.request

import android.util.Log
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class LogInterceptor : Interceptor {

    companion object {
        private val TAG = "LogInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var charset = Charset.forName("UTF-8")
        var requestString: String? = null
        val request = chain.request()
        val requestBody = request.body()
        // For a request without a body, such as a GET, the body is logged as null.
        if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val contentType = requestBody.contentType()
            // Uses the charset from the content type, falling back to UTF-8.
            val requestCharset = contentType?.charset(charset) ?: charset
            requestString = buffer.readString(requestCharset)
        }
        val requestLog = java.lang.String.format("request\nmethod:%s\nurl:%s\nheaders:%s\nbody:%s", request.method(), request.url(), request.headers(), requestString)
        Log.d(TAG, requestLog)
        val response = chain.proceed(request)
        val responseBody = response.body()
        var responseString: String? = null
        if (responseBody != null) {
            val source = responseBody.source()
            // Long.MAX_VALUE asks the source to buffer the entire body before it is read.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            val contentType = responseBody.contentType()
            charset = try {
                contentType?.charset(charset) ?: charset
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
                charset
            }
            // Reading a clone leaves the source buffer intact for whatever consumes the response
            // next.
            responseString = buffer.clone().readString(charset)
        }
        val responseLog = java.lang.String.format("response\n%s %s\nrequestUrl：%s\nrequestBody：%s\nresponseBody：%s", response.code(), response.message(), response.request().url(), requestString, responseString)
        Log.d(TAG, responseLog)
        return response
    }

}
