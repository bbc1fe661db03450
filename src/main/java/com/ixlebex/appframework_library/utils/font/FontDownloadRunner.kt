/*
 * Downloads one font's URL into the given file and relays the listener's events. Progress,
 * completion and failure are posted on the main thread to the callback that
 * FontUtils.downloadStatusArray holds under the bean's id. That callback is dropped after
 * completion or failure. At start, the stored font list gets this code's download time. At the
 * end, the file is renamed to the font file name. After either completion or failure, this job is
 * removed from FontUtils.started and FontUtils.start is called with FontUtils.jobs so queued
 * downloads continue.
 */
package com.ixlebex.appframework_library.utils.font

import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.utiliylibray.util.FileDisposable
import com.ixlebex.utiliylibray.util.FileDownloadListener
import com.ixlebex.utiliylibray.util.FileUtils
import com.ixlebex.utiliylibray.util.any2Json
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.FileUtils as BlankjFileUtils

/**
 * job is the entry this runner holds in FontUtils.started and is removed when the download ends or
 * fails.
 */
internal class FontDownloadRunner(private val fontLibBean: FontLibBean, private val file: File, private val job: Job) {
    fun run() {
        FileUtils.writeFile2Disk(
            fontLibBean.url,
            File(file.absolutePath),
            object : FileDownloadListener {
                override fun onException(e: Exception) {
                    e.printStackTrace()
                    // Deletes the partial file so a failed download leaves nothing at this path.
                    if (file.exists()) {
                        file.delete()
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        // Any exception thrown by the UI callback is printed here instead of
                        // escaping the main-thread coroutine.
                        try {
                            FontUtils.downloadStatusArray.get(fontLibBean.id)?.onDownloadFailed(
                                    e.message ?: "下载字体失败"
                            )
                            FontUtils.downloadStatusArray.remove(fontLibBean.id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This runs at once on the listener's thread, without waiting for the
                    // main-thread callback posted above.
                    FontUtils.started.remove(job)
                    FontUtils.start(FontUtils.jobs)
                }

                override fun onStart(disposable: FileDisposable) {
                    // The time is recorded when the download starts, and only if the stored list
                    // already contains this code.
                    val fontBeans = FontUtils.getFontInfoFromLocal()
                    if (fontBeans.isNotEmpty()) {
                        val fontBean = fontBeans.firstOrNull { it.code == fontLibBean.code }
                        fontBean?.downloadTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

                        val json = fontBeans.any2Json()
                        if (json.length > 0) {
                            FontUtils.writeJson(json)
                        }
                    }
                }

                override fun onProgress(progress: Long) {
                    GlobalScope.launch(Dispatchers.Main) {
                        // The Long progress is narrowed with toInt before it reaches the UI
                        // callback.
                        FontUtils.downloadStatusArray.get(fontLibBean.id)?.onDownloadProgress(
                                progress.toInt()
                        )
                    }
                }

                override fun onEnd() {
                    // The file keeps its directory and takes the name FontUtils derives from the
                    // font code.
                    BlankjFileUtils.rename(file, FontUtils.getFontFileName(fontLibBean.code))
                    GlobalScope.launch(Dispatchers.Main) {
                        try {
                            FontUtils.downloadStatusArray.get(fontLibBean.id)?.onDownloadFinished()
                            FontUtils.downloadStatusArray.remove(fontLibBean.id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Frees this job's slot before FontUtils.start is called again, so the next
                    // queued font can begin.
                    FontUtils.started.remove(job)

                    FontUtils.start(FontUtils.jobs)
                }
            })
    }
}
