/*
 * Writes the given preview bitmap as PNG to a fixed cache path, deleting any earlier file first,
 * and returns whether the save succeeded.
 */
package com.melbebex.print.draw.activity

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.ixlebex.utiliylibray.util.FileUtils
import java.io.File

internal class SavePreviewCoroutine(private val preBitmap: Bitmap) {

    suspend fun execute() : Boolean {
        val previewFile = File(FileUtils.getCacheRootPath() + "/testData/thumb_preview.png")
        if (previewFile.exists()) previewFile.delete()
        return ImageUtils.save(preBitmap, previewFile, Bitmap.CompressFormat.PNG)
    }
}
