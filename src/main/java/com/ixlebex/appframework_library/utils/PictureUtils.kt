/*
 * Saves a remote or in-memory image to a file and returns the path callers should use.
 * downloadPicture hands its bitmap to savePicture, which writes the file and passes the path on to
 * compressPictureIfNecessary. Each step returns the next step's result. The final string is the
 * compressed copy, the saved original, or an empty string when fetching or writing failed.
 */
package com.ixlebex.appframework_library.utils

import android.graphics.Bitmap
import com.ixlebex.utiliylibray.util.logE
import com.ixlebex.utiliylibray.util.logI
import com.ixlebex.utiliylibray.util.SuperUtils
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.ByteArrayOutputStream
import java.io.File

object PictureUtils {

    /**
     * Threshold in bytes (204,800). Only files strictly larger are compressed, so a file of
     * exactly 204,800 bytes comes back as is.
     */
    private const val COMPRESS_SIZE = 200 * 1024

    /**
     * 图片下载保存
     * @param imageUrl String
     * 图片链接
     * @param picturePath String
     * 图片保存的路径
     * @param compressDirectory String
     * 压缩图片的保存路径
     */
    fun downloadPicture(imageUrl: String, picturePath: String, compressDirectory: String): String {
        logI("PictureUtils", "downloadPicture: imageUrl = $imageUrl, picturePath = $picturePath, compressDirectory = $compressDirectory")
        try {
            // A null bitmap and a thrown exception both end in the empty-string return below, and
            // nothing is rethrown.
            val result = ImageLoader.getBitmap(SuperUtils.superContext, imageUrl)
            if (result != null) {
                logI("PictureUtils", "downloadPicture success")
                return savePicture(result, picturePath, compressDirectory)
            }
            logE("PictureUtils", "downloadPicture failed")
        } catch (e: Exception) {
            logE("PictureUtils", "downloadPicture failed")
            e.printStackTrace();
        }
        return ""
    }

    /**
     * 图片保存
     * @param bitmap Bitmap
     * 图片
     * @param picturePath String
     * 图片保存的路径
     * @param compressDirectory String
     * 压缩图片的保存路径
     */
    fun savePicture(bitmap: Bitmap, picturePath: String, compressDirectory: String): String {
        logI("PictureUtils", "savePicture: picturePath = $picturePath, compressDirectory = $compressDirectory")
        // Encoding finishes in memory before the target file is opened. A path ending in png (any
        // case) gets PNG, and every other path gets JPEG at quality 100.
        val baos = ByteArrayOutputStream()
        if (picturePath.lowercase().endsWith("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        }
        val picture = File(picturePath)
        if (!picture.parentFile.exists()) {
            picture.parentFile.mkdirs()
        }
        // Any existing file at the path is deleted first, so a save replaces it.
        if (picture.exists()) {
            picture.delete()
        }
        val fos = picture.outputStream()
        var isSaved = false
        try {
            baos.writeTo(fos)
            isSaved = true
        } catch (e: Exception) {
            if (picture.exists()) {
                picture.delete()
            }
            logE("PictureUtils", "savePicture failed")
            e.printStackTrace();
        } finally {
            baos.close()
            fos.close()
        }
        // Compression only follows a successful write, and its result, not picturePath, is what
        // the caller receives.
        if (isSaved) {
            logI("PictureUtils", "savePicture success")
            return compressPictureIfNecessary(picturePath, compressDirectory)
        }
        return ""
    }

    /**
     * 对图片进行压缩
     * @param picturePath String 图片的路径
     */
    fun compressPictureIfNecessary(picturePath: String, compressDirectory: String): String {
        if (compressDirectory.isEmpty()) { // 没有压缩路径不进行压缩
            logI("PictureUtils", "compressPictureIfNecessary: compressDirectory is empty")
            return picturePath
        }
        val file = File(picturePath)
        logI("PictureUtils", "compressPictureIfNecessary: picturePath = $picturePath")
        // For example, a 300 KB .jpg is compressed, while a 300 KB .GIF or a 150 KB .jpg comes
        // back unchanged.
        if (picturePath.isNotEmpty() &&
            !(picturePath.lowercase().endsWith(".gif")) && file.exists() && file.length() > COMPRESS_SIZE
        ) { // 图片size大于设定的值, 但文件不是gif就进行压缩
            logI("PictureUtils", "compressPictureIfNecessary: pictureSize = ${file.length()}")
            if (!File(compressDirectory).exists()) {
                File(compressDirectory).mkdirs()
            }
            // Luban's get() compresses synchronously and returns a list of output files. Only the
            // first is used, since a single path was loaded.
            val compressFile = Luban.with(SuperUtils.superContext)
                .load(picturePath)
                .setTargetDir("$compressDirectory/")
                .setCompressListener(getListener())
                .get().firstOrNull()

            // If Luban yields no file, the uncompressed original path is returned.
            if (compressFile == null) {
                logE("PictureUtils", "compressPictureIfNecessary: compressFile is empty")
                return picturePath
            }
            logI("PictureUtils", "compressPictureIfNecessary: compressFile path = ${compressFile.absolutePath}, compressFile size = ${compressFile.length()}")
            return compressFile.absolutePath
        }
        return picturePath
    }

    /**
     * The listener only logs and does not affect the returned path.
     */
    private fun getListener(): OnCompressListener {
        return object : OnCompressListener {
            override fun onStart() {
                logI("PictureUtils", "OnCompressListener start")
            }

            override fun onSuccess(file: File?) {
                logI("PictureUtils", "OnCompressListener success")
            }

            override fun onError(e: Throwable?) {
                logE("PictureUtils", "OnCompressListener failed")
                e?.printStackTrace()
            }
        }
    }
}
