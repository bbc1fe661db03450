/*
 * Loads, scales, measures and rotates bitmaps, mostly for pictures chosen in the picture picker.
 * getImageFromChoose reads the chosen file, rotates it by the media's orientation, passes it to
 * compressImageFromBitmap and can gray it. That method re-encodes to JPEG and decodes again with a
 * sample size from computeSampleSize, which rounds computeInitialSampleSize. Several steps recycle
 * their input, so callers keep only the returned bitmap.
 */
package melon.south.com.loginlibrary.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.blankj.utilcode.util.ImageUtils
import com.luck.picture.lib.entity.LocalMedia
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.utiliylibray.util.SuperUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import melon.south.com.loginlibrary.R


object ImageChooseUtils {
    /**
     * Encodes at JPEG quality 100 into memory and returns the byte count. A null bitmap skips
     * encoding and gives 0.
     */
    @JvmStatic
    fun getSize(bitmap: Bitmap?): Int {
        val baos = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.size()
    }


    @JvmStatic
    @JvmOverloads
    fun compressMatrix(bitmap: Bitmap, scale: Float = 0.5F): Bitmap {
        val matrix = Matrix()
        //缩放比例
        matrix.setScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Loads through ImageLoader. The listener gets the bitmap on success or null on failure.
     */
    @JvmStatic
    fun url2Bitmap(path: String, listener: (Bitmap?) -> Unit) {
        ImageLoader.getBitmap(SuperUtils.getSuperContext(), path,
            errResId = R.drawable.ic_pic_loading, listener = object : ImageLoader.BitmapLoadCallback {
                override fun loadSuccess(url: String, bitmap: Bitmap) {
                    listener.invoke(bitmap)
                }

                override fun loadFailed() {
                    listener.invoke(null)
                }
            })
    }


    /**
     * @Parameter
     * 图片压缩
     */
    @JvmStatic
    fun compressImageFromBitmap(bitmap: Bitmap, pixelW: Int, pixelH: Int): Bitmap? {
        // Re-encodes to JPEG, reads only the bounds, picks a sample size, then decodes for real
        // into RGB_565, which uses two bytes per pixel and has no alpha.
        val options = BitmapFactory.Options() //图片的属性
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        // Uses integer division, so data of 525,312 bytes or more is re-encoded at quality 50
        // instead.
        if (baos.toByteArray().size / 1024 > 512) {  //判断如果图片大于512k,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset() //重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)//这里压缩50%，把压缩后的数据存放到baos中
        }
        var isBm =
            ByteArrayInputStream(baos.toByteArray()) //把压缩后的数据baos存放到ByteArrayInputStream中
        options.inJustDecodeBounds = true//如果设置为true,解码器将返回null,但是它的width/height/mine将会被设置好
        options.inPreferredConfig = Bitmap.Config.RGB_565//设置图片质量，565少一点但看不出差别
        //生成位图
        BitmapFactory.decodeStream(isBm, null, options)
        options.inJustDecodeBounds = false
        // 重新设置inSampleSize值
        options.inSampleSize =
            computeSampleSize(options, (if (pixelH > pixelW) pixelW else pixelH), pixelW * pixelH)
        // 解析位图
        isBm = ByteArrayInputStream(baos.toByteArray())
        val compressed = BitmapFactory.decodeStream(isBm, null, options)
        // The input is recycled whenever a different bitmap comes back, so callers must not use it
        // afterwards.
        if (compressed != bitmap && !bitmap!!.isRecycled()) {//bitmap.isRecycled() 判断图片是否回收
            bitmap!!.recycle() //主动回收
        }
        return compressed
    }


    /**
     * 计算inSampleSize：不大于8时取2的幂，否则取8的倍数
     */
    @JvmStatic
    fun computeSampleSize(options: BitmapFactory.Options, minSideLength: Int, maxNumOfPixels: Int): Int {
        // Rounds up to a power of two while the value is at most 8, and to a multiple of 8 above
        // that. For example, 5 becomes 8 and 10 becomes 16.
        var initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        var roundedSize: Int
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    @JvmStatic
    private fun computeInitialSampleSize(options: BitmapFactory.Options, minSideLength: Int, maxNumOfPixels: Int): Int {

        var w: Double = options.outWidth.toDouble();
        var h: Double = options.outHeight.toDouble();

        // -1 switches off either limit. For a 4000x3000 image, maxNumOfPixels 1,000,000 gives
        // lowerBound ceil(sqrt(12)) = 4, and minSideLength 500 gives upperBound min(8, 6) = 6, so
        // 6 is returned.
        var lowerBound: Int = if (maxNumOfPixels == -1) 1 else Math.ceil(Math.sqrt((w * h) / maxNumOfPixels)).toInt()
        var upperBound: Int =
            if (minSideLength == -1) 128 else Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength))
                .toInt()

        // The no-overlap case is checked first, so lowerBound wins whenever it exceeds upperBound.
        // With both limits at -1, the bounds are 1 and 128, giving 1.
        return when {
            upperBound < lowerBound -> { // return the larger one when there is no overlapping zone.
                lowerBound;
            }
            maxNumOfPixels == -1 && minSideLength == -1 -> {
                1;
            }
            minSideLength == -1 -> {
                lowerBound;
            }
            else -> {
                upperBound;
            }
        }
    }

    /*
    * 从图片选择器中选择的图片转为bitmap
    * */
    fun getImageFromChoose(media: LocalMedia, toGray: Boolean = true): Bitmap? {
        val file = if (media.isCompressed) {
            media.compressPath
        } else {
            media.cutPath
        }
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file, opts)
        // Orientation codes 3, 6 and 8 give 180, 90 and 270 degrees, but only when the file's
        // bounds equal the media's recorded size (swapped for 6 and 8). Otherwise the rotation is
        // 0.
        val rotation = if (media.orientation > 0) {
            val width = media.width
            val height = media.height
            when (media.orientation) {
                3 -> if (opts.outWidth == width && opts.outHeight == height) {
                    180
                } else 0
                6 -> if (opts.outWidth == height && opts.outHeight == width) {
                    90
                } else 0
                8 -> if (opts.outWidth == height && opts.outHeight == width) {
                    270
                } else 0
                else -> 0
            }
        } else 0
        var bitmap = ImageUtils.getBitmap(
            file,
            opts.outWidth,
            opts.outHeight
        ) ?: return null
        bitmap = ImageUtils.rotate(
            bitmap, rotation,
            bitmap.width / 2f,
            bitmap.height / 2f, true
        )
        // Passing the bitmap's own size makes minSideLength its shorter side and maxNumOfPixels
        // its area. The decoded bounds match that size, so both bounds are 1 and no downsampling
        // happens.
        val compressed = compressImageFromBitmap(bitmap,bitmap.width,bitmap.height)
        return if (toGray) ImageUtils.toGray(compressed, true) else compressed
    }

}
