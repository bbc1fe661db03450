/*
 * Implements image upload by passing the bitmap and cache path straight to UploadImageUtils and
 * returning its string unchanged.
 */
package com.ixlebex.templatecoordinator.service

import android.graphics.Bitmap
import com.ixlebex.servicelibrary.templatecoordinator.IUploadImageService
import com.ixlebex.templatecoordinator.core.UploadImageUtils

class UploadImageServiceImpl:IUploadImageService {
    override suspend fun uploadImage(bitmap: Bitmap, cachePath: String): String {
        return UploadImageUtils.uploadImage(bitmap, cachePath);
    }



}
