/*
 * SuperRequest builds a single HTTP call through a Retrofit ApiService and sends it according to a
 * type that is fixed when the instance is created. It collects parameters, headers, multipart file
 * parts or a raw JSON body through chained setters. Each instance starts with copies of
 * HttpRequestHelper's shared parameters and headers, so additions made for one request override
 * those defaults without changing them. getResult sends the call as a GET, a form POST, a
 * multipart POST or a JSON POST. request runs the call in a coroutine and reports to a callback,
 * while requestWithResult and justRequest are suspend wrappers that return null or false on error.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.obvavo.watermelon.request

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.utiliylibray.util.json2Any
import com.obvavo.watermelon.listener.HttpRequestCallBack
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Describe : 网络请求基类
 * 只有网络请求对象怎么管理都可以
 */
class SuperRequest private constructor(private val type: String) : IRequest {

    /**
     * These entries are copied into the callback's tag map when the launched coroutine starts, so
     * tags set after that do not reach that callback.
     */
    val mTag = HashMap<String, Any>()

    /**
     * Lazy, so the Retrofit service is only created on the first send.
     */
    private val mApi: ApiService by lazy { HttpRequestHelper.getRetrofit().create(ApiService::class.java) }
    private val mImages = ArrayList<MultipartBody.Part>() //请求图片转换的文件
    private val mParameter = HashMap<String, String>()
    private val mHeader = HashMap<String, String>()
    private var mUrl = ""
    private var mJSONParameter = ""

    /**
     * Shared defaults are copied first, so a later addParameter or addHeader with the same key
     * replaces the default.
     */
    init {
        mParameter.putAll(HttpRequestHelper.parameter)
        mHeader.putAll(HttpRequestHelper.head)
    }

    /**
     * A null value is skipped rather than stored, so any shared default for that key stays in
     * place.
     */
    fun addParameter(key: String, value: String?): SuperRequest {
        if (value != null)
            mParameter[key] = value
        return this
    }


    fun addParameter(value: Map<String, String>): SuperRequest {
        mParameter.putAll(value)
        return this
    }

    fun addHeader(key: String, value: String?): SuperRequest {
        if (value != null)
            mHeader[key] = value
        return this
    }

    fun addHeader(value: Map<String, String>): SuperRequest {
        mHeader.putAll(value)
        return this
    }


    fun setUrl(url: String): SuperRequest {
        mUrl = url
        return this
    }

    /**
     * 添加一个文件
     * @param key 这里key一般是image
     * @param value multipartFile文件
     */
    @Throws(UnsupportedEncodingException::class)
    fun addParameter(key: String, value: File): SuperRequest {
        // The file name is URL-encoded as UTF-8, so "a b.jpg" is sent as "a+b.jpg".
        val requestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), value)
        val multipartbody: MultipartBody.Part = MultipartBody.Part.createFormData(
            key,  //表单的字段名，比如如果我们语言的post接收参数的字段名是image
            URLEncoder.encode(value.name, "UTF-8"),  //文件名
            requestBody
        )
        // Any added part turns a POST into a multipart POST and makes a GET throw in getResult.
        mImages.add(multipartbody)
        return this
    }

    /**
     * 为请求设置一些个性化的数据
     */
    fun setTag(k: String, v: Any): Any? {
        // Returns the value previously stored under the key, or null if there was none.
        return mTag.put(k, v)
    }

    fun setTag(v: Any): Any? {
        // TAG is the key used when only a value is given.
        return mTag.put(TAG, v)
    }


    private suspend fun post(): String {
        return mApi.doPost(mUrl, mParameter, mHeader)
    }

    private suspend fun get(): String {
        return mApi.doGet(mUrl, mParameter, mHeader)
    }

    private suspend fun postWithFile(): String {
        return mApi.doPostFile(mUrl, mParameter, mImages, mHeader)
    }

    /**
     * Sets the raw body that only POST_JSON sends; a null keeps the earlier body, and a later call
     * replaces it.
     */
    fun addParameter(value: String?): SuperRequest {
        if (value != null)
            mJSONParameter = value
        return this
    }

    private suspend fun postJSON(): String {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJSONParameter)
        return mApi.doPostJSON(mUrl, requestBody, mHeader)

    }

    /**
     * 发送请求
     */
    override fun request(callBack: HttpRequestCallBack) {
        // The callback sees onFailed or onSuccessfully, then onComplete from the finally block,
        // including when the failure path returns early.
        GlobalScope.launch(Dispatchers.Main) {
            callBack.tag.putAll(mTag)
            try {
                var result: String? = null
                try {
                    result = getResult().toString()
                } catch (e: Exception) {
                    callBack.onFailed(e)
                    return@launch
                }
                // toString never yields null, so success is reported whenever getResult does not
                // throw.
                callBack.onSuccessfully(result ?: return@launch)
            } finally {
                callBack.onComplete()
            }
        }

    }

    /**
     * 发送请求
     */
    fun requestError(callBack: (Exception) -> Unit) {
        // Success is ignored here; only errors are forwarded.
        request(object : HttpRequestCallBack() {
            override fun onFailed(e: Exception) {
                callBack.invoke(e)
            }

            override fun onSuccessfully(s: String) {

            }
        })
    }


    /**
     * 发送请求
     */
    fun request(callBack: (String) -> Unit) {
        // Errors are dropped here; only the body is forwarded.
        request(object : HttpRequestCallBack() {
            override fun onFailed(e: Exception) {
            }

            override fun onSuccessfully(data: String) {
                callBack.invoke(data)
            }
        })
    }


    //简单封装几个常用请求方式

    @WorkerThread
    suspend fun <T> requestWithResult(tClass: Class<T>): T? {
        try {
            var body = getResult().toString()
            // An empty body becomes "" for String or "{}" for other types, so json2Any gets an
            // empty object instead of empty text.
            if (TextUtils.isEmpty(body)) {
                body = if (tClass == String::class.java) "" else "{}"
            }

            // For String the body is returned through an unchecked cast; other types are parsed
            // with json2Any.
            return if (tClass == String::class.java) body as T else json2Any(body, tClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @WorkerThread
    suspend fun justRequest(): Boolean {
        try {
            var body = getResult().toString()
            val result: HttpResult? = try {
                // The call counts as successful only if it parses to an HttpResult with
                // status_code 200; a null result, any other code or any caught exception gives
                // false.
                JSON.parseObject(if (body.isEmpty()) "" else body, HttpResult::class.java)
            } catch (e: JSONException) {
                JSON.parseObject("", HttpResult::class.java)
            }
            return result != null && result.status_code == 200
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    @WorkerThread
    @Throws(Exception::class)
    suspend fun getResult(): Any {

        // The type set by the factory methods decides how the stored parameters, parts and JSON
        // body are sent.
        return when (type) {
            GET -> {
                if (mImages.isNotEmpty()) {
                    throw RuntimeException("if you need post form please user post()!")
                }
                get()
            }
            POST -> {
                // A POST with file parts goes multipart; without them it sends the parameters as a
                // form POST.
                if (mImages.isEmpty()) post() else postWithFile()
            }

            POST_JSON -> {
                // This branch returns the response body, as the other branches do.
                postJSON()
            }

            else -> {
                post()
            }
        }


    }

    companion object {
        const val GET = "GET"
        const val POST = "POST"
        const val POST_JSON = "POST_JSON"
        const val TAG = "DEFAULT_TAG"

        /**
         * @return 获得一个get请求
         */
        @JvmStatic
        fun get(): SuperRequest {
            return SuperRequest(GET)
        }

        /**
         * @return 获得一个post请求
         */
        @JvmStatic
        fun post(): SuperRequest {
            return SuperRequest(POST)
        }

        fun postJSON(): SuperRequest {
            return SuperRequest(POST_JSON)
        }
    }

}
