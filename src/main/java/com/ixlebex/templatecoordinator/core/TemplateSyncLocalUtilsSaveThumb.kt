/*
 * Writes a bitmap as the template's thumbnail on the IO dispatcher, deleting the file recorded in
 * local_thumb first and then creating and filling thumbFile.
 */
package com.ixlebex.templatecoordinator.core

import android.graphics.Bitmap
import com.ixlebex.utiliylibray.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.local.module.TemplateModule
import java.io.File
import java.io.FileOutputStream

/** Replaces the stored thumbnail of the template with the given bitmap as PNG. */
suspend fun TemplateSyncLocalUtils.saveThumbTask(newTemplateModule: TemplateModule, thumpBitmap: Bitmap) {
    withContext(Dispatchers.IO) {
        // An empty local_thumb means no earlier thumbnail is recorded, so nothing is deleted.
        if (newTemplateModule.local_thumb.isNotEmpty()) {
            val oldThumb = File(newTemplateModule.local_thumb)
            if (oldThumb.exists()) {
                oldThumb.delete()
            }
        }
        val thumbFile = newTemplateModule.thumbFile
        if (!thumbFile.exists()) {
            FileUtils.createFile(thumbFile.absolutePath)
        }
        val fos = FileOutputStream(thumbFile)
        try {
            thumpBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        } finally {
            fos.close()
        }
        // local_thumb is set only after the write completes, and the module is not persisted here.
        newTemplateModule.local_thumb = thumbFile.absolutePath
    }
}
