/*
 * Holds one download's result: total size, the saved file, cancel and success flags, and the
 * failure, whose message errorMsg returns or a fixed fallback text when absent.
 */
package com.obvavo.watermelon.util

import java.io.File

data class FileDisposable(
    var contentLength:Long = 0,//文件总大小
    var file:File? = null,//下载成功的文件
    var isCancel:Boolean = false,//是否取消下载
    var error:Exception? = null,//失败原因
    var isSuccessFull:Boolean = false//是否下载成功
) {
    val errorMsg: String
        get() = error?.message?:"unKnow error"
}
