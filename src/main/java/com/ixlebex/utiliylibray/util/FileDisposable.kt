/*
 * Carries the outcome of a file download: its length, the file, a cancel flag, any exception and a
 * success flag. The successFull property and isSuccessFull() read and write the same field.
 */
package com.ixlebex.utiliylibray.util

import java.io.File

// 文件下载返回值
data class FileDisposable(
    var contentLength: Long = 0,
    var file: File? = null,
    var isCancel: Boolean = false,
    var error: Exception? = null,
    var isSuccessFull: Boolean = false
){
    /** isSuccessFull under the names FileUtils and some callers use. */
    var successFull: Boolean
        get() = isSuccessFull
        @JvmName("setSuccessFullValue") set(value) {
            isSuccessFull = value
        }

    @JvmName("isSuccessFullCall")
    fun isSuccessFull(): Boolean = isSuccessFull

    fun getErrorMsg(): String {
        // Falls back to a fixed text when no error is set or the error has no message.
        return error?.message ?: "unKnow error"
    }
}
