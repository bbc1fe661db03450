/*
 * Provides per-language element folders under the app files directory, plus bitmap helpers for
 * printing: JPEG size measurement, matrix scaling, loading by URL and preparing gallery images.
 * getImageFromChoose reads a picked photo's bounds, derives a rotation from its orientation, then
 * decodes and rotates the image. It then passes the result through compressImageFromBitmap, which
 * re-encodes it as JPEG and decodes again with a sample size from computeSampleSize. The final
 * image is optionally converted to grey.
 */
package com.melbebex.print.draw.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.blankj.utilcode.util.ImageUtils
import com.melbebex.print.draw.R
import com.luck.picture.lib.entity.LocalMedia
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/*
* 打印相关工具类
* */
object PrintLibraryUtils {

    /**
     * 迁移库
     */
    fun elementFile(isCloud: Boolean): File {
        // The path is files/jc/<language>[/cloud]/element, so each language and the cloud variant
        // get separate folders.
        return File(SuperUtils.superContext.filesDir, "jc/" + TextHookUtil.instance.languageName + (if (isCloud) "/cloud" else "") + "/element")
    }

    /**
     * 压缩库
     */
    fun elementCompressDir(isCloud: Boolean): String {
        return File(SuperUtils.superContext.filesDir, "jc/" + TextHookUtil.instance.languageName + (if (isCloud) "/cloud" else "") + "/element_compress").absolutePath
    }


    @JvmStatic
    fun getSize(bitmap: Bitmap?): Int {
        val outputImage = ByteArrayOutputStream()
        // A null bitmap writes nothing, giving 0.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputImage)
        return outputImage.size()
    }

    /**
     * 根据缩放比例缩放bitmap
     */
    @JvmOverloads
    @JvmStatic
    fun compressMatrix(bitmap: Bitmap, scale: Float = 0.5f): Bitmap {
        val matrix = Matrix()
        // The default 0.5 halves both sides, so 400x300 becomes 200x150, with filtering.
        matrix.setScale(scale, scale)
        val compressBitmap = Bitmap.createBitmap(bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true)
        return compressBitmap
    }

    @JvmStatic
    fun url2Bitmap(path: String, listener: (Bitmap?) -> Unit) {
        ImageLoader.getBitmap(SuperUtils.superContext, path, phResId = R.drawable.ic_pic_loading, listener = object : ImageLoader.BitmapLoadCallback {
            override fun loadSuccess(url: String, bitmap: Bitmap) = listener.invoke(bitmap)

            override fun loadFailed() {
                listener.invoke(null)
            }
        })
    }

    @JvmStatic
    fun compressImageFromBitmap(image: Bitmap, pixelW: Int, pixelH: Int): Bitmap? {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Because of integer division, only data over 512 KiB is re-encoded at quality 50.
        if (baos.toByteArray().size / 1024 > 512) {// 超过512KB时降低质量重新压缩
            baos.reset()// 重置baos即清空baos
            // 这里压缩50%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        }
        var isBm = ByteArrayInputStream(baos.toByteArray())// 把压缩后的数据baos存放到ByteArrayInputStream中
        val newOpts = BitmapFactory.Options()
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565
        /*--- 开始计算缩放值,取较小值---*/
        BitmapFactory.decodeStream(isBm, null, newOpts)
        newOpts.inJustDecodeBounds = false
        // The shorter requested side becomes the minimum side length, and the requested area
        // becomes the pixel cap.
        val scale = if (pixelH > pixelW) pixelW else pixelH
        newOpts.inSampleSize = computeSampleSize(
            newOpts,
            scale,
            pixelW * pixelH)
        // A fresh stream is needed because the bounds pass consumed the first one.
        isBm = ByteArrayInputStream(baos.toByteArray())
        val bitmap = BitmapFactory.decodeStream(isBm, null, newOpts)
        // The input bitmap is recycled, so callers must not use it afterwards.
        if (bitmap != image && !image.isRecycled) {
            image.recycle()
        }
        return bitmap
    }

    @JvmStatic
    fun computeSampleSize(options: BitmapFactory.Options,
                          minSideLength: Int, maxNumOfPixels: Int): Int {
        val initialSize = computeInitialSampleSize(options, minSideLength,
            maxNumOfPixels)
        var roundedSize: Int
        // Small sizes round up to a power of two and larger ones to a multiple of 8. For example,
        // 3 gives 4 and 9 gives 16.
        if (initialSize <= 8) {
            roundedSize = 1
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8
        }
        return roundedSize
    }

    @JvmStatic
    private fun computeInitialSampleSize(options: BitmapFactory.Options,
                                         minSideLength: Int, maxNumOfPixels: Int): Int {
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()
        // lowerBound is the smallest factor that keeps the pixel count within the cap. upperBound
        // is the largest factor that keeps both sides at least minSideLength. A value of -1
        // disables either bound.
        val lowerBound = if (maxNumOfPixels == -1) 1 else Math.ceil(Math.sqrt(w * h / maxNumOfPixels)).toInt()
        val upperBound = if (minSideLength == -1) 128 else Math.min(Math.floor(w / minSideLength),
            Math.floor(h / minSideLength)).toInt()
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound
        }
        // Example: bounds of 1000x800 with minSide 800 and a cap of 800000 give a lower bound of 1
        // and an upper bound of 1, so there is no subsampling.
        return if (maxNumOfPixels == -1 && minSideLength == -1) {
            1
        } else if (minSideLength == -1) {
            lowerBound
        } else {
            upperBound
        }
    }

    /**
     * 压缩 相册 图片
     *
     * @param media
     * @return
     */
    fun getImageFromChoose(media: LocalMedia, toGray: Boolean = true): Bitmap? {
        // Uses the compressed path when the picker compressed the image, otherwise the cropped
        // path.
        val path = if (media.isCompressed) {
            media.compressPath
        } else {
            media.cutPath
        }
        //自动矫正倾斜
        val newOpts = BitmapFactory.Options()
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, newOpts)
        var angle = 0
        // Codes 3, 6 and 8 match EXIF orientation codes. Rotation applies only when the file
        // bounds relate to the media size as expected. For example, orientation 6 with media
        // 3000x4000 and file bounds 4000x3000 rotates by 90.
        if (media.orientation > 0) {
            val w = media.width
            val h = media.height//竖着的时候，w<h
            val orientation = media.orientation
            when (orientation) {
                3 -> if (newOpts.outWidth == w && newOpts.outHeight == h) {
                    angle = 180
                }
                6 -> if (newOpts.outWidth == h && newOpts.outHeight == w) {
                    angle = 90
                }
                8 -> if (newOpts.outWidth == h && newOpts.outHeight == w) {
                    angle = 270
                }
            }
        }
        // Decodes at the file's full bounds and returns null if decoding fails.
        val bitmap = ImageUtils.getBitmap(path, newOpts.outWidth, newOpts.outHeight)
            ?: return null
        // Rotates about the centre and recycles the unrotated bitmap.
        val rotateBitmap = ImageUtils.rotate(bitmap, angle, bitmap.width / 2f, bitmap.height / 2f, true)

        return compressImageFromBitmap(rotateBitmap, rotateBitmap.width, rotateBitmap.height).let {
            // toGray with recycle set to true frees the colour bitmap.
            if (toGray) ImageUtils.toGray(it, true)
            else it
        }
    }
}
