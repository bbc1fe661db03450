package com.ixlebex.utiliylibray.util

/**
 * Progress of FileUtils.writeFile2Disk(url, file, listener): onStart once the connection is open
 * (the disposable lets the caller cancel), onProgress in whole percent, then onEnd or onException.
 */
interface FileDownloadListener {
    fun onStart(disposable: FileDisposable)

    fun onProgress(progress: Long)

    fun onEnd()

    fun onException(e: Exception)
}
