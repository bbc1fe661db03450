/*
 * Suspending upload of a bitmap with a cache path, returning a String result.
 */
package com.ixlebex.servicelibrary.templatecoordinator

import android.graphics.Bitmap

interface IUploadImageService {
    /**
     * 上传图片
     */
    suspend fun uploadImage(
        bitmap: Bitmap,
        cachePath: String
    ): String
}
