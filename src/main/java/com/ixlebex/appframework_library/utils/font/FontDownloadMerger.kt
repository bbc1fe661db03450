/*
 * Downloads every font in the code-to-URL map at once on the IO dispatcher into the custom font
 * directory, then awaits each download in turn. Each successful code stamps its matching
 * FontLibBean with the current time. Those times are then copied into the locally stored font
 * list, which is rewritten as JSON. The result is false if any download failed.
 */
package com.ixlebex.appframework_library.utils.font

import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.utiliylibray.util.FileDisposable
import com.ixlebex.utiliylibray.util.FileUtils
import com.ixlebex.utiliylibray.util.any2Json
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class FontDownloadMerger(
    private val fontCodeUrlMap: Map<String, String>,
    private val fontLibBeans: List<FontLibBean>
) {
    /**
     * Returns true only when every awaited download reports success, so an empty map returns true
     * and writes nothing.
     */
    suspend fun merge(scope: CoroutineScope): Boolean {
        var ret: Boolean
        val successContainer = mutableListOf<FontLibBean>()
        val tasks = mutableMapOf<String, Deferred<FileDisposable>>()
        fontCodeUrlMap.forEach {
            // All downloads are launched before any await, so they run concurrently in the
            // caller's scope.
            tasks[it.key] = scope.async(Dispatchers.IO) {
                FileUtils.downloadFile2Disk(it.value, File(FontUtils.customFontFile, FontUtils.getFontFileName(it.key)))
            }
        }
        ret = true
        tasks.forEach {
            val disposables = it.value.await()
            if (disposables.isSuccessFull()) {
                // A success whose code has no matching bean still counts as success but is neither
                // stamped nor saved.
                fontLibBeans.firstOrNull { bean -> bean.code == it.key }?.let { fontLibBean ->
                    fontLibBean.downloadTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                    successContainer.add(fontLibBean)
                }
            } else {
                ret = false
            }
        }
        val fontBeans = FontUtils.getFontInfoFromLocal()
        // Stored times change only when something succeeded and a local list exists; codes absent
        // from that list are skipped.
        if (successContainer.isNotEmpty() && fontBeans.isNotEmpty()){
            successContainer.forEach { font ->
                fontBeans.firstOrNull { it.code == font.code }?.let { it.downloadTime=font.downloadTime }
            }
            val json = fontBeans.any2Json()
            if (json.length>0){
                FontUtils.writeJson(json)
            }
        }
        return ret
    }
}
