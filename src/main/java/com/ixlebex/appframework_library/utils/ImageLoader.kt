/*
 * Loads images into ImageViews through GlideApp from URLs, byte arrays, bitmaps or resource ids,
 * fetches bitmaps either by callback or by blocking, and clears Glide's caches. Most show methods
 * build or pick a RequestOptions and pass it to showImageWithAny, which drops null or empty input
 * before starting the request. showImageWithFix adds a listener that resizes the view to the
 * loaded image's aspect ratio. Exceptions thrown while starting a request are printed and
 * swallowed. getMipmapToUri and clearCache read the context from SuperUtils.superContext rather
 * than taking one as a parameter.
 */
package com.ixlebex.appframework_library.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.expand.sizeChanged
import com.ixlebex.appframework_library.glide.GlideApp
import com.ixlebex.utiliylibray.util.SuperUtils
import java.security.MessageDigest

object ImageLoader {

    /**
     * Shared default: it keeps only the decoded, transformed resource in the disk cache and
     * prefers RGB_565, which uses two bytes per pixel instead of four. It sets no placeholder or
     * error drawable.
     */
    private val requestOptions =
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565)

    /**
     * Builds new options on every call, so the given error and placeholder drawables never reach
     * the shared requestOptions.
     */
    fun showImage(context: Context?, imageUrl: String?, targetView: ImageView, errResId: Int = R.drawable.ic_empty, phResId: Int = R.drawable.ic_empty) {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565).error(errResId).placeholder(phResId)
        showImageWithAny(context, imageUrl, targetView, options)
    }

    /**
     * Passes options through unchanged, so with the default nothing is drawn while loading or on
     * error.
     */
    fun showImage(context: Context?, imageUrl: String?, targetView: ImageView, options: RequestOptions = requestOptions) {
        showImageWithAny(context, imageUrl, targetView, options)
    }

    /**
     * The size override applies only when both sides are positive. For example, width 200 with
     * height 0 keeps Glide's normal sizing for the view.
     */
    fun showImageWithSize(context: Context?, imageUrl: String?, targetView: ImageView, width:Int=0,height:Int=0, options: RequestOptions = requestOptions) {
        // Copy before resizing so the shared or caller-owned options stay untouched
        val sizedOptions = if (width > 0 && height >0){
            options.clone().override(width,height)
        } else options
        showImageWithAny(context, imageUrl, targetView, sizedOptions)
    }

    /**
     * Same sizing rule as the URL overload, but for an already decoded Bitmap.
     */
    fun showImageWithSize(context: Context?, bitmap: Bitmap?, targetView: ImageView, width:Int=0,height:Int=0, options: RequestOptions = requestOptions) {
        // Copy before resizing so the shared or caller-owned options stay untouched
        val sizedOptions = if (width > 0 && height >0){
            options.clone().override(width,height)
        } else options
        showImageWithAny(context, bitmap, targetView, sizedOptions)
    }

    /**
     * An empty array is rejected by showImageWithAny, and the view keeps whatever it showed
     * before.
     */
    fun showImage(context: Context?, byteArray: ByteArray?, targetView: ImageView, options: RequestOptions = requestOptions) {
        showImageWithAny(context, byteArray, targetView, options)
    }

    /**
     * Zero or negative ids are ignored by showImageWithAny, and nothing is loaded.
     */
    fun showImage(context: Context?, resId: Int, targetView: ImageView, errResId: Int = R.drawable.ic_empty, phResId: Int = R.drawable.ic_empty) {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_RGB_565).error(errResId).placeholder(phResId)
        showImageWithAny(context, resId, targetView, options)
    }

    /**
     * The parameter named bitmap accepts any model. Types other than String, ByteArray, Bitmap and
     * Int return without loading, and the view is not cleared for any rejected input.
     */
    fun showImageWithAny(context: Context?, bitmap: Any?, targetView: ImageView, options: RequestOptions = requestOptions) {
        if (null == context || null == bitmap) {
            return
        }
        try {
            // Only non-empty strings/byte arrays, bitmaps and positive resource ids are loaded
            if (bitmap is String) {
                if (bitmap.isEmpty()) {
                    return
                }
            } else if (bitmap is ByteArray) {
                if (bitmap.isEmpty()) {
                    return
                }
            } else if (bitmap is Bitmap) {
            } else if (bitmap is Int){
                if (bitmap <= 0)
                return
            }else {
                return
            }
            // GlideApp.with(context) ties the request to the context's lifecycle. A destroyed
            // Activity makes Glide throw, and the catch below absorbs that.
            GlideApp.with(context)
                .load(bitmap).apply(options).into(targetView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a null url is rejected here, so an empty string still reaches Glide. When both width
     * and height are positive, width wins and the height argument is ignored.
     */
    fun showImageWithFix(context: Context?, imageUrl: String?, targetView: ImageView,width:Int=0,height:Int=0, options: RequestOptions= requestOptions) {
        if (null == context || null == imageUrl) {
            return
        }
        try {
            GlideApp.with(context)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Resize the view to the image's aspect ratio, keeping the given width or height fixed
                        if (resource != null) {
                            if (width > 0) {
                                // Example: width 300, 10px horizontal padding on each side and a
                                // 560x280 image give scale 280/560 = 0.5, so newH = 140 plus the
                                // vertical padding.
                                val scaleValue = (width - targetView.paddingStart - targetView.paddingEnd).toFloat() / resource.intrinsicWidth
                                val newH = (resource.intrinsicHeight * scaleValue).toInt() + (targetView.paddingTop + targetView.paddingBottom)
                                targetView.sizeChanged(width, newH)
                            } else if (height > 0) {
                                val scaleValue = (height - targetView.paddingTop - targetView.paddingBottom).toFloat() / resource.intrinsicHeight
                                val newW = (resource.intrinsicWidth * scaleValue).toInt() + (targetView.paddingStart + targetView.paddingEnd)
                                targetView.sizeChanged(newW, height)
                            }
                        }
                        // Returning false lets Glide still set the drawable on the view after the
                        // resize.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide, which shows the error
                        // drawable from options if one is set.
                        return false
                    }
                }).apply(options)
                .into(targetView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Results arrive only through listener. Nothing is delivered if context or url is null or if
     * starting the request throws. onLoadFailed ignores errorDrawable, so errResId changes nothing
     * the caller sees.
     */
    fun getBitmap(
        context: Context?, imageUrl: String?, errResId: Int = R.drawable.ic_empty, phResId: Int = R.drawable.ic_empty, listener: BitmapLoadCallback
    ) {
        if (null == context || null == imageUrl) {
            return
        }
        try {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565).error(errResId).placeholder(phResId)
            GlideApp.with(context).asBitmap().apply(options).load(imageUrl).into(object :
                SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // imageUrl is known to be non-null after the check above, so it is handed to
                    // the callback as a String.
                    listener.loadSuccess(imageUrl, resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    listener.loadFailed()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Blocks in submit().get() until decoding finishes, using Glide's defaults instead of
     * requestOptions. Glide refuses this call on the main thread, and that failure, like any
     * other, is caught and returns null.
     */
    fun getBitmap(context: Context?, imageUrl: String?):Bitmap? {
        if (null == context || TextUtils.isEmpty(imageUrl)) {
            return null
        }
        try {
            return  GlideApp.with(context).asBitmap().load(imageUrl).submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getMipmapToUri(resId: Int): String {
        val resources = SuperUtils.superContext.resources
        val uri =
            Uri.parse("android.resource://" + resources.getResourcePackageName(resId) + "/" + resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(resId))
        return   uri.toString()
    }

    fun clearCache(){
        // Glide requires clearMemory on the main thread and forbids clearDiskCache there, hence
        // the posted Runnable for one and a new Thread for the other.
        Handler(Looper.getMainLooper()).post { Glide.get(SuperUtils.superContext).clearMemory() }
        Thread { Glide.get(SuperUtils.superContext).clearDiskCache() }.start()
    }



    /**
     * Center-crops to the requested output size first, then rounds the corners of that cropped
     * bitmap by radius pixels. Both bitmaps come from the pool.
     */
    class RoundedCornerCenterCrop(val radius: Int = 0) : BitmapTransformation() {

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            val newBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
            return TransformationUtils.roundedCorners(pool, newBitmap, radius)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        }
    }

    /**
     * The async getBitmap calls one of these when its Bitmap request succeeds or fails.
     */
    interface BitmapLoadCallback {
        fun loadSuccess(url: String, bitmap: Bitmap)
        fun loadFailed()
    }
}
