/*
 * Converts Android bitmaps to and from JPEG or PNG byte streams, Base64 text, files, HTTPS
 * downloads and raw RGBA byte arrays, and scales or recolours them. The object holds no state, so
 * its functions can be called in any order. The download and callback file-writing helpers do
 * their blocking work on Dispatchers.Default. They then pass the bitmap or file, or null after any
 * exception, to a listener on the main thread. The suspend overload returns the file instead.
 */
package com.obvavo.watermelon.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.util.Base64
import com.ixlebex.utiliylibray.util.FileUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 位图的bitmap组件，输入，输出，边界调整等等
 */
object BitmapUtils {
    /**
     * Compression exceptions are swallowed, so on failure the caller just gets whatever bytes were
     * written, possibly none.
     */
    fun getOutputStreamByBitmap(bitmap: Bitmap, quantity: Int = 100): ByteArrayOutputStream {
        val outputStream = ByteArrayOutputStream()
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, outputStream)
        } catch (e: Exception) {
        }
        return outputStream
    }

    /**
     * Copies the JPEG bytes from getOutputStreamByBitmap into a new in-memory input stream.
     */
    fun getInputStreamByBitmap(bitmap: Bitmap, quantity: Int = 100): ByteArrayInputStream {
        val outputStream = getOutputStreamByBitmap(bitmap, quantity)
        return ByteArrayInputStream(outputStream.toByteArray())
    }

    /**
     * Uses the same factor on both axes with filtering on, so 0.5 turns a 200x100 bitmap into
     * about 100x50.
     */
    fun getScaleBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    // 反复按0.9缩小，直到字节数不超过size
    fun getScaleBitmap(bitmap: Bitmap, size: Int): Bitmap {
        // Each pass shrinks both sides by 0.9, so the byte count drops to about 81 percent per
        // step; 1,000,000 bytes becomes roughly 810,000, then 656,100, and recursion stops once it
        // is at or below size.
        if (bitmap.byteCount > size) {
            return getScaleBitmap(getScaleBitmap(bitmap, 0.9f), size)
        }
        return bitmap
    }

    /**
     * Stretches to exactly width by height, without keeping the aspect ratio.
     */
    fun getScaleBitmap(bitmap: Bitmap, width: Int, height: Int) =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /**
     * JvmOverloads lets Java callers leave out quantity.
     */
    @JvmStatic
    @JvmOverloads
    fun bitmap2Base64(bitmap: Bitmap, quantity: Int = 100): String {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, quantity, baos)
        val pngBytes = baos.toByteArray()
        return Base64.encodeToString(pngBytes, Base64.DEFAULT)
    }

    /**
     * Reverses bitmap2Base64 by using the same DEFAULT Base64 flags.
     */
    fun base642Bitmap(base64: String): Bitmap {
        val decode = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }

    fun writeUrl2Bitmap(path: String?, listener: (bitmap: Bitmap?) -> Unit) {
        // A null or empty path calls the listener with null at once, on the caller's thread,
        // without starting a coroutine.
        if (path == null || path.isEmpty()) return listener(null)
        GlobalScope.launch(Dispatchers.Main) {
            val bitmap = withContext(Dispatchers.Default) {
                try {
                    val imagePath = URL(path)
                    // The cast means only https URLs get as far as connect; any other scheme
                    // throws, and the catch below turns that into null.
                    val connetion: HttpsURLConnection =
                        imagePath.openConnection() as HttpsURLConnection
                    try {
                        connetion.doInput = true
                        connetion.connect()
                        connetion.inputStream.use { input -> BitmapFactory.decodeStream(input) }
                    } finally {
                        // Disconnects whether decoding succeeds or throws.
                        connetion.disconnect()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            logE("writeUrl2Bitmap", "bitmap is null ${bitmap == null}")
            // Runs on the main thread because the outer launch uses Dispatchers.Main.
            listener(bitmap)
        }
    }

    fun writeUrl2Path(
        path: String,
        bitmap: Bitmap,
        listener: (file: File?) -> Unit
    ) {
        // Writes the bitmap as JPEG at quality 100 into the file made by FileUtils.createFile; any
        // exception gives the listener null.
        GlobalScope.launch(Dispatchers.Main) {
            val file = withContext(Dispatchers.Default) {
                try {
                    val file = FileUtils.createFile(path)
                    FileOutputStream(file).use { fileOutputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    }
                    file
                } catch (e: Exception) {
                    null
                }
            }
            listener(file)
        }
    }

    /**
     * This suspend variant writes PNG rather than JPEG, and returns null for a null path, a null
     * bitmap or any exception.
     */
    suspend fun writeUrl2Path(path: String?, bitmap: Bitmap?): File? {
        if (path == null) return null
        if (bitmap == null) return null
        return withContext(Dispatchers.Default) {
            try {
                val file = FileUtils.createFile(path)
                FileOutputStream(file).use { fileOutputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                }
                file
            } catch (e: Exception) {
                null
            }
        }
    }

    @JvmStatic
    fun getEraseColorBitmap(bitmap: Bitmap) {
        Canvas(bitmap)
    }
    /**
     * 将bitmap的透明区域设置成白色的背景
     *
     * @param bitmap
     * @return
     */
    //调用前，需要先获得图像bitmap
    @JvmStatic
    fun convertImg2White(bitmap: Bitmap?): Bitmap {
        val bitmap1: Bitmap
        // With no input, returns a new 1x1 ARGB_8888 bitmap rather than null.
        if (bitmap == null) {
            bitmap1 = Bitmap.createBitmap(
                1, 1,
                Bitmap.Config.ARGB_8888
            )
            return bitmap1
        }
        bitmap1 = bitmap

        //新建一个宽和高与原图一样的bitmap
        val width = bitmap1.width
        val height = bitmap1.height
        val pixels = IntArray(width * height)
        //get pixels from Bitmap
        //调用getPixels接口从Bitmap读取像素信息，存入pixels数组中
        bitmap1.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in 0 until height) {
            for (j in 0 until width) {
                // Pixels are row-major with a stride equal to width, so column 3 of row 2 in a
                // 10-wide image is index 23.
                val index = j + i * width
                //像素信息重写
                val alpha = Color.alpha(pixels[index])
                // Only fully transparent pixels become opaque white; semi-transparent ones keep
                // their colour and alpha.
                if (alpha == 0) pixels[index] = Color.argb(255, 255, 255, 255)
            }
        }
        // The result is a new bitmap, and the input bitmap is left unchanged.
        val whiteBitmap = Bitmap.createBitmap(
            width, height,
            Bitmap.Config.ARGB_8888
        )
        //write pixels to Bitmap
        //写像素信息到新的Bitmap
        //调用setPixels，将处理后的像素信息写入新的Bitmap
        whiteBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return whiteBitmap
    }

    /**
     * Image bytes of channels bytes a pixel (red, green, blue, then alpha when there are four) to
     * an ARGB_8888 bitmap
     */
    fun bitmapFromRgba(width: Int, height: Int, data: ByteArray, channels: Int): Bitmap {
        // Pixel i starts at byte i*channels, so with four channels pixel 2 reads bytes 8 to 11 as
        // R, G, B, A. data must therefore hold width*height*channels bytes.
        val pixels = IntArray(width * height) { i ->
            val p = i * channels
            // Masking with 0xFF maps signed bytes onto 0 to 255, so byte -1 becomes 255; with
            // three channels, alpha is fixed at 255.
            val alpha = if (channels > 3) data[p + 3].toInt() and 0xFF else 0xFF
            Color.argb(alpha, data[p].toInt() and 0xFF, data[p + 1].toInt() and 0xFF, data[p + 2].toInt() and 0xFF)
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
