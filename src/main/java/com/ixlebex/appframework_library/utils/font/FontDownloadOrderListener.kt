/*
 * Relays the download callbacks of one font in a batch to a caller-supplied listener and, when
 * that font finishes, starts the next font in the list. Each event reaches the listener on the
 * main thread as a (list, index, status, progress) call. The status is -2 when the download was
 * interrupted, -1 for any other error, 1 while in progress and 0 when done with progress 100.
 * Fonts therefore download one at a time, in list order. An exception ends the chain, because only
 * onEnd moves on to index + 1.
 */
package com.ixlebex.appframework_library.utils.font

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.utiliylibray.util.FileDisposable
import com.ixlebex.utiliylibray.util.FileDownloadListener
import com.ixlebex.utiliylibray.util.any2Json
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FontDownloadOrderListener(
    private val file: File,
    private val listener: (fontCodeNeedDownload: List<FontLibBean>, index: Int, status: Int, progress: Int) -> Unit,
    private val fontCodeNeedDownload: List<FontLibBean>,
    private val index: Int,
    private val fontLibBean: FontLibBean,
) : FileDownloadListener {
    override fun onException(e: Exception) {
        e.printStackTrace()
        // Removes the half-written file so that a broken download is not left on disk under the
        // font's file name.
        if (file.exists()) {
            file.delete()
        }
        // Does not call downloadFontsOrder, so the fonts after this index are not started after a
        // failure.
        GlobalScope.launch(Dispatchers.Main) {
            listener?.invoke(
                fontCodeNeedDownload,
                index,
                if (e is InterruptedException) {
                    -2
                } else {
                    -1
                },
                0
            )
        }
    }

    override fun onStart(disposable: FileDisposable) {
        val infoList = FontUtils.getFontInfoFromLocal()
        // The safe call with == true skips both a null list and an empty list, so nothing is
        // rewritten then.
        if (infoList?.isNotEmpty() == true) {
            infoList.find {
                it.code == fontLibBean.code
            }?.run {
                // Only the first stored entry with a matching code gets the time. The time is
                // stamped when the download starts, not when it finishes, as local time to the
                // second.
                downloadTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(Date())
            }
            val json = any2Json(infoList)
            if (json.isNotEmpty()) {
                FontUtils.writeJson(json)
            }
        }
    }

    /**
     * The raw byte or percent value from the downloader is passed through with status 1, narrowed
     * from Long to Int.
     */
    override fun onProgress(progress: Long) {
        GlobalScope.launch(Dispatchers.Main) {
            listener?.invoke(
                fontCodeNeedDownload,
                index,
                1,
                progress.toInt(),
            )
        }
    }

    override fun onEnd() {
        LogUtils.e("========", "下载成功--->${fontLibBean.name}, index:$index")
        GlobalScope.launch(Dispatchers.Main) {
            listener?.invoke(
                fontCodeNeedDownload,
                index,
                0,
                100
            )
            // Runs in the same coroutine after the status-0 callback, so the listener sees this
            // font finish before the next index starts.
            FontUtils.downloadFontsOrder(fontCodeNeedDownload, index + 1, listener)
        }
    }
}
