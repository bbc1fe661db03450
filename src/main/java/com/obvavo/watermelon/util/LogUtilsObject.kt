package com.obvavo.watermelon.util

/**
 * LogUtils.e/d/i as its callers write them; the messages go to the utilcode library's log.
 */
object LogUtils {
    @JvmStatic
    fun e(vararg contents: Any?) = com.blankj.utilcode.util.LogUtils.e(*contents)

    @JvmStatic
    fun d(vararg contents: Any?) = com.blankj.utilcode.util.LogUtils.d(*contents)

    @JvmStatic
    fun i(vararg contents: Any?) = com.blankj.utilcode.util.LogUtils.i(*contents)
}
