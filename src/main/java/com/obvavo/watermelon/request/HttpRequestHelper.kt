/*
 * Singleton holding the shared Retrofit setup: base URL, timeouts, a log switch, and static header
 * and parameter maps that are exposed by reference. The Retrofit instance is built lazily on the
 * first getRetrofit or createService call. Setters must therefore run before that call, because
 * later changes to the URL, timeouts or log switch do not reach the built instance. Setters ignore
 * null arguments.
 */
package com.obvavo.watermelon.request

import com.project.watermelon.kotlin.R
import com.obvavo.watermelon.util.SuperUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 请求帮助类
 */
object HttpRequestHelper {

    private var mBaseUrl: String? = null
    /**
     * If initRetrofit throws, for example because no base URL is set, lazy does not cache the
     * failure and retries on the next access.
     */
    private val mRetrofit by lazy { initRetrofit() }

    // 静态请求参数
    private val mParameters = HashMap<String, String>()
    val parameter: HashMap<String, String>
        get() = mParameters

    // 静态请求头
    private val mHeads = HashMap<String, String>()
    val head: HashMap<String, String>
        get() = mHeads
    //连接超时时间
    private var mConnectTimeout: Long = 10
    //读取超时时间
    private var mReadTimeout: Long = 30
    //写入超时时间
    private var mWriteTimeout: Long = 30

    //是否显示日志
    private var isShowLog = false

    /**
     * A null argument leaves the current value untouched, and the setters below behave the same
     * way.
     */
    fun setBaseUrl(baseUrl: String?) = baseUrl?.let { mBaseUrl = it }

    fun setConnectTimeout(connectTimeout: Long?) = connectTimeout?.let { mConnectTimeout = it }

    fun setReadTimeout(readTimeout: Long?) = readTimeout?.let { mReadTimeout = it }

    fun setWriteTimeout(writeTimeout: Long?) = writeTimeout?.let { mWriteTimeout = it }

    fun setShowLog(isShowLog: Boolean?) = isShowLog?.let { this.isShowLog = it }

    /**
     * Returns the previous value for the key, or null when the value is null and nothing is
     * stored.
     */
    fun addHead(key: String, value: String?) = value?.let { mHeads.put(key, it) }

    fun addParameter(key: String, value: String?) = value?.let { mParameters.put(key, it) }

    fun removeHead(key: String) = mHeads.remove(key)

    fun removeAllHead() = mHeads.clear()

    fun removeParameter(key: String) = mParameters.remove(key)

    fun removeAllParameter() = mParameters.clear()

    /**
     * 初始化Retrofit
     */
    internal fun initRetrofit(): Retrofit {
        // With no base URL the let block is skipped, so retrofit stays null and the exception
        // below is thrown.
        val retrofit = mBaseUrl?.let {
            val instance = CommParamsInterceptorUtil.getInstance()
            HttpLoggingInterceptor()
            // Interceptors run in the order they are added, so LogInterceptor sees the request as
            // the common-parameter interceptor passes it on.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                .writeTimeout(mWriteTimeout, TimeUnit.SECONDS)
                .addInterceptor(instance.create().build()) //添加公共参数
                .cookieJar(instance.cookieJar)
                .apply { if (isShowLog) addInterceptor(LogInterceptor()) }
                .build()
            // Retrofit uses the first factory that accepts a type, so String and primitive return
            // types go to the scalars converter before Gson.
            Retrofit.Builder()
                .baseUrl(it)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())//添加转换器
                .addConverterFactory(GsonConverterFactory.create())//添加解析
                .build()
        }
        if (retrofit == null) {
            // The exception message is read from a string resource.
            throw NullPointerException(SuperUtils.superContext.getString(R.string.base_url))
        } else {
            return retrofit
        }
    }

    fun getRetrofit(): Retrofit = mRetrofit

    /**
     * The first call triggers the lazy build.
     */
    fun <T> createService(tClass: Class<T>): T {
        return mRetrofit.create(tClass)
    }

    /**
     * 创建post请求
     */
    @Deprecated(message = "user SuperRequest.post()", replaceWith = ReplaceWith("SuperRequest.post()"))
    @JvmStatic
    fun post() = SuperRequest.post()

    /**
     * 创建get请求
     */
    @Deprecated(message = "user SuperRequest.get()", replaceWith = ReplaceWith("SuperRequest.get()"))
    @JvmStatic
    fun get() = SuperRequest.get()
}
