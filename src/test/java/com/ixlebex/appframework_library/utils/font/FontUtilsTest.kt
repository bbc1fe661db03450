package com.ixlebex.appframework_library.utils.font

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import melon.south.com.mainlibrary.start.AppTestSupport
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.melbebex.stub.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FontUtilsTest {

    private val server = StandInServer.startOnce()

    private fun font(id: Int, code: String) = JSONObject(true).fluentPut("id", id).fluentPut("code", code)
        .fluentPut("name", code).fluentPut("type", 1).fluentPut("path", server.url() + "/fonts/$code.ttf")

    /** Downloads one font and waits for its listener's last word: null when finished, else the failure. */
    private fun download(font: FontLibBean): String? {
        var result: String? = null
        var done = false
        // Registered before down is called so no callback is missed; the listener is keyed by the
        // font's id.
        FontUtils.downloadStatusArray.put(font.id, object : FontUtils.DownloadStatusListener {
            override fun onDownloadFinished() {
                done = true
            }

            override fun onDownloadProgress(progress: Int) {}

            override fun onDownloadFailed(errorMsg: String) {
                result = errorMsg; done = true
            }

            override fun onStartDownloadFailed(errorMsg: String) {
                result = errorMsg; done = true
            }
        })
        FontUtils.down(font)
        // Polls until done is set; a finished download leaves result null, while either failure
        // sets it to the message.
        AppTestSupport.await { done.takeIf { it } }
        return result
    }

    @Test
    fun fontListFromTheServerIsKeptAndAListedFontDownloadsIntoTheFontFolder() {
        val fontListRoute = "/api/content/fontlib/list"
        // Only Song gets a file route, so the Hei download below fails.
        server.route(fontListRoute) { JSONArray().fluentAdd(font(301, "Song")).fluentAdd(font(302, "Hei")) }
        server.route("/fonts/Song.ttf") { "glyphs" }
        try {
            AppTestSupport.startAsTheAppWould()
            var fonts: List<FontLibBean>? = null
            FontUtils.getFontInfoFromNet { ok, list, _ -> if (ok) fonts = list }
            assertEquals(listOf("Song", "Hei"), AppTestSupport.await { fonts }.map { it.code })
            // The fetched list is also saved locally, in the same order.
            assertEquals(listOf("Song", "Hei"), FontUtils.getFontInfoFromLocal().map { it.code })

            assertEquals(null, download(fonts!![0]))
            assertTrue(FontUtils.isFontDownload("Song"))
            assertTrue(File(FontUtils.customFontFile, "Song.ttf").length() > 0)
            assertTrue(FontUtils.getFontInfoFromLocal().first { it.code == "Song" }.downloadTime.isNotEmpty())

            // A file the server does not have leaves nothing behind.
            assertTrue(download(fonts!![1]) != null)
            assertFalse(FontUtils.isFontDownload("Hei"))
            assertFalse(File(FontUtils.customFontFile, "Hei.ttf_tmp").exists())
        } finally {
            server.route(fontListRoute) { JSON.parseArray(File("stubs/resources/server/fonts.json").readText()) }
        }
    }

    /** The label's preview as the editor asks the image library for it, its text in the font fontCode names. */
    private fun preview(fontCode: String): ByteArray = JcImageSdkApi.generatePrintPreviewImage(
        """{"width":40,"height":10,"elements":[{"type":"text","x":1,"y":1,"width":38,"height":8,
            "value":"Wg 123","fontCode":"$fontCode","fontSize":5}]}""", 8f, 203f, 0)!!.data

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDownloadedFontDrawsTheTextOfItsLabels() {
        AppTestSupport.startAsTheAppWould()
        var fonts: List<FontLibBean>? = null
        FontUtils.getFontInfoFromNet { ok, list, _ -> if (ok) fonts = list }
        // Relies on the default font list containing VipKai with a file the server serves.
        assertEquals(null, download(AppTestSupport.await { fonts }.first { it.code == "VipKai" }))

        // as the app's start sets its fonts up: the image library is handed the custom fonts folder, where
        // downloads go, and the system one
        runBlocking { initFontInfoTask(FontUtils.customFontFile.path, FontUtils.systemFontFilePath) }
        // If the downloaded font reached the image library, the VipKai preview differs byte for
        // byte from one naming a font not on disk.
        assertFalse(preview("VipKai").contentEquals(preview("NotDownloaded")))
    }
}
