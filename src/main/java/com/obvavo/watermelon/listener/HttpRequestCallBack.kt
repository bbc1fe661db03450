/*
 * Abstract request callback: subclasses get a response string or an exception, plus an optional
 * completion hook.
 */
package com.obvavo.watermelon.listener

import java.util.HashMap

abstract class HttpRequestCallBack {

    internal val tag = HashMap<String, Any?>()

    /**
     * A missing key yields the literal string "null", never a Kotlin null.
     */
    fun getTag(): Any {
        return tag["DEFAULT_TAG"] ?: "null"
    }

    fun getTag(k: String): Any {
        return this.tag[k] ?: "null"
    }

    /**
     * 请求成功后返回
     */
    abstract fun onSuccessfully(data: String)

    /**
     *  发生异常
     */
    abstract fun onFailed(exception: Exception)

    /**
     *  完成
     */
    open fun onComplete() {
    }
}
