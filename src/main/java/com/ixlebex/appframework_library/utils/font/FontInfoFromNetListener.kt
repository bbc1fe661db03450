/*
 * Merges a font list fetched from the server with the download times stored locally, saves the
 * result as JSON and publishes it. A font keeps a download time only when a local entry has the
 * same code and its font file exists in customFontFile. The merged list becomes
 * FontUtils.fontBeanList and is passed to the listener.
 */
package com.ixlebex.appframework_library.utils.font

import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.any2Json
import java.io.File

class FontInfoFromNetListener(
    private val listener: ((success: Boolean, fontBeanList: ArrayList<FontLibBean>, message: String) -> Unit)?
) : JCTResponseListener<ArrayList<FontLibBean>> {
    override fun onSuccess(body: ArrayList<FontLibBean>) {
        val fontBeanListLocal = FontUtils.getFontInfoFromLocal()
        // Copies downloadTime from the local entry with the same code, or "" when there is none.
        // The pass is skipped when either list is empty.
        if (body.isNotEmpty() && fontBeanListLocal.isNotEmpty()) {
            body.forEachIndexed { index, fontLibBean ->
                fontLibBean.downloadTime = fontBeanListLocal.find {
                    it.code == fontLibBean
                        .code
                }?.downloadTime ?: ""
            }
        }
        // The second pass clears the time for fonts whose file is missing, even if the local
        // record still had one.
        body.forEachIndexed { index, fontLibBean ->
            val file = File(
                FontUtils.customFontFile,
                FontUtils.getFontFileName(
                    fontLibBean
                        .code
                )
            )
            if (!file.exists()) {
                fontLibBean.downloadTime = ""
            }
        }
        // Writing is skipped when serialization gives "", but the cache and the listener are still
        // updated.
        val json = any2Json(body)
        if (json.isNotEmpty()) {
            FontUtils.writeJson(json)
        }
        FontUtils.fontBeanList = body
        listener?.invoke(true, body, "")
    }

    override fun onError(message: String) {
        listener?.invoke(false, arrayListOf(), message)
    }
}
