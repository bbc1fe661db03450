/*
 * Holds a picture element on the print canvas: its bitmap, that bitmap as base64 bytes, a local
 * file path, a remote URL, a material id and image processing settings. Each companion factory
 * fills the bitmap and then calls create(), which sizes the view and adds reviewImage. When a
 * download or save is needed, that work runs in a GlobalScope coroutine, so the view is returned
 * with the placeholder bitmap and create() runs later on Main. toBean and fromBean move the fields
 * to and from a PictureItemModule, and copy duplicates the pixels into a new view.
 */
package com.melbebex.print.draw.view.element.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.PrintLibraryUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ScaleMode
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.utils.PictureUtils
import com.ixlebex.utiliylibray.util.BitmapUtils
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片素材
 */
class PictureItemView(context: Context) : BaseItemView(context) {

    private var imageView: ImageView

    var allowFreeDrag = false   //允许自由拖动

    /**
     * Width and height bounds run from 3 mm to 200 mm of physical size, converted to display
     * pixels.
     */
    override fun getItemDisplayMinWidth() = MultipleTranslateUtils.getDisplayPxByPhysicalMm(3f)
    override fun getItemDisplayMaxWidth() = MultipleTranslateUtils.getDisplayPxByPhysicalMm(200f)
    override fun getItemDisplayMinHeight() = MultipleTranslateUtils.getDisplayPxByPhysicalMm(3f)
    override fun getItemDisplayMaxHeight() = MultipleTranslateUtils.getDisplayPxByPhysicalMm(200f)

    var localUrl = ""   //本地路径
    internal var imageUrl = ""   //原图路径
    private var materialId = ""   //素材id
    /**
     * The default of 127 is also the fallback when a module's imageProcessingValue list has no
     * first entry.
     */
    private var imageProcessingType = 1
    var imageProcessingValue = 127

    /**
     * A local file that exists is decoded at once. Otherwise the download runs on IO and create()
     * runs later on Main, after this method has returned. imageWidth and imageHeight are only used
     * for the blank bitmap made when there is no path or the file does not decode.
     */
    private fun loadImage(imageWidth: Int, imageHeight: Int) {
        if (localUrl.isNotEmpty() && File(localUrl).exists()) {
            bitmap = BitmapFactory.decodeFile(localUrl) ?: Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
            bitmapBase64Data = BitmapUtils.bitmap2Base64(bitmap).toByteArray()
            create()
        } else {
            // GlobalScope is not tied to the view's lifecycle, so this coroutine keeps running
            // after the view is removed, and it still writes to the view's fields.
            GlobalScope.launch(Dispatchers.Main) {
                // localUrl takes whatever path downloadPicture returns; an empty string leads to
                // the blank bitmap branch below.
                localUrl = withContext(Dispatchers.IO) {
                    var imageDir = PrintLibraryUtils.elementFile(false)
                    if (!imageDir.exists()) {
                        imageDir.mkdirs()
                    }
                    // The file name depends only on id_2, the same name toBean and create(context,
                    // bitmap) use, so all three write to one file per id_2.
                    val file = File(imageDir, "element_img" + id_2 + ".png")
                    val filePath = file.absolutePath
                    val compressPictureDir = PrintLibraryUtils.elementCompressDir(false)
                    PictureUtils.downloadPicture(imageUrl, filePath, compressPictureDir)
                }
                if (localUrl.isNotEmpty()) {
                    bitmap = BitmapFactory.decodeFile(localUrl) ?: Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
                    bitmapBase64Data = BitmapUtils.bitmap2Base64(bitmap).toByteArray()
                } else {
                    bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
                    bitmapBase64Data = BitmapUtils.bitmap2Base64(bitmap).toByteArray()
                }
                create()
            }
        }
    }

    /**
     * Only the module fields are copied to the mirror, not the bitmap; because toBean is called, a
     * bitmap with no localUrl is written to disk as a side effect.
     */
    override fun updateMirrorAttribute() {
        val mirror = mirrorItemView
        if (mirror != null) {
            val module = toBean() as PictureItemModule
            (mirror as PictureItemView).apply {
                localUrl = module.localUrl
                imageUrl = module.imageUrl
                imageProcessingType = module.imageProcessingType
                // getOrElse(0) takes the first list entry, or 127 when the list is empty.
                imageProcessingValue = module.imageProcessingValue.getOrElse(0, defaultValue = { 127 })
                materialId = module.materialId
            }
        }
    }

    init {
        itemType = ItemType.PICTURE
        scaleMode = ScaleMode.SCALE_FIX
        imageView = ImageView(context)
    }

    /**
     * This 10x10 placeholder stays until a load replaces it; create() on it would give a square 10
     * mm view.
     */
    internal var bitmap: Bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565)   //图片数据
    var bitmapBase64Data = byteArrayOf()

    fun create() {
        // When isFromBean is set, the existing layoutParams are kept; otherwise the size follows
        // the bitmap's aspect ratio, with the shorter side fixed at 10 mm.
        if (!isFromBean) {
            val params: ViewGroup.LayoutParams = if (bitmap.width > bitmap.height) {
                //宽大于高，高度固定为10mm
                val height = MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f)
                // For example, a 300x150 bitmap gives height 10 mm and width 300/150*10 = 20 mm,
                // each converted to display pixels.
                val width = MultipleTranslateUtils.getDisplayPxByPhysicalMm(bitmap.width.toFloat() / bitmap.height * 10f)
                RelativeLayout.LayoutParams(width, height)
            } else {
                val width = MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f)
                val height = MultipleTranslateUtils.getDisplayPxByPhysicalMm(bitmap.height.toFloat() / bitmap.width * 10f)
                RelativeLayout.LayoutParams(width, height)
            }
            layoutParams = params
        }
        // reviewImage fills the view and is stretched with FIT_XY, so it follows the view's size
        // rather than the bitmap's own aspect ratio.
        reviewImage.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        reviewImage.scaleType = ImageView.ScaleType.FIT_XY
        updateReviewImage()
        addView(reviewImage)
    }

    override fun toBean(): BaseItemModuleEx {
        return PictureItemModule().apply {
            handleToBean(this)
            imageUrl = this@PictureItemView.imageUrl
            // With no local file yet, the bitmap is saved on the calling thread, and localUrl is
            // updated so later calls reuse that path.
            if (this@PictureItemView.localUrl.isEmpty()) {
                var imageDir = PrintLibraryUtils.elementFile(false)
                if (!imageDir.exists()) {
                    imageDir.mkdirs()
                }
                val file = File(imageDir, "element_img" + this@PictureItemView.id_2 + ".png")
                this@PictureItemView.localUrl = PictureUtils.savePicture(this@PictureItemView.bitmap, file.absolutePath, PrintLibraryUtils.elementCompressDir(false))
            }
            localUrl = this@PictureItemView.localUrl
            materialId = this@PictureItemView.materialId
            imageProcessingType = this@PictureItemView.imageProcessingType
            // The value is appended to the module's list; fromBean and updateMirrorAttribute read
            // back only index 0.
            imageProcessingValue.add(this@PictureItemView.imageProcessingValue)
        }
    }

    /**
     * Calls compressMatrix with 0.9 until getSize/1024 is at most 500; integer division means
     * 600000 gives 585 and loops again, while 512000 gives 500 and stops.
     */
    private fun getSaveBitmap(): Bitmap {
        var saveBitmap = bitmap
        var size = PrintLibraryUtils.getSize(saveBitmap)
        while (size / 1024 > 500) {
            saveBitmap = PrintLibraryUtils.compressMatrix(saveBitmap, 0.9f)
            size = PrintLibraryUtils.getSize(saveBitmap)
        }
        return saveBitmap
    }

    private fun fromBean(pictureItemModule: PictureItemModule) {
        handleFromBean(pictureItemModule)
        localUrl = pictureItemModule.localUrl
        imageUrl = pictureItemModule.imageUrl
        imageProcessingType = pictureItemModule.imageProcessingType
        imageProcessingValue = pictureItemModule.imageProcessingValue.getOrElse(0, defaultValue = { 127 })
        materialId = pictureItemModule.materialId
        // layoutParams must already be non-null here, because its width and height are read to
        // size the blank fallback bitmap.
        loadImage(layoutParams.width, layoutParams.height)
    }

    /**
     * The pixels are copied through a direct buffer, so the copy gets its own bitmap rather than
     * sharing this one.
     */
    override fun copy(): BaseItemView {
        val itemView: PictureItemView = super.copy() as PictureItemView
        val pixelBuffer = ByteBuffer.allocateDirect(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(pixelBuffer)
        val copyBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        itemView.bitmap = copyBitmap
        // copyPixelsToBuffer leaves the buffer position at the end; rewinding to 0 lets
        // copyPixelsFromBuffer read the pixels from the start.
        pixelBuffer.position(0)
        itemView.bitmap.copyPixelsFromBuffer(pixelBuffer)
        itemView.bitmapBase64Data = BitmapUtils.bitmap2Base64(itemView.bitmap).toByteArray()
        itemView.materialId = materialId
        itemView.imageUrl = imageUrl
        itemView.imageProcessingType = imageProcessingType
        itemView.imageProcessingValue = imageProcessingValue
        itemView.scaleMode = scaleMode
        itemView.allowFreeDrag = allowFreeDrag
        itemView.create()
        return itemView
    }

    companion object {
        /**
         * Builds from a material id, a URL and a local path; if the path is missing, the image is
         * downloaded, and a failed load falls back to a blank 10 mm square.
         */
        fun create(context: Context, id: Int, url: String, localPath: String): PictureItemView {
            val pictureItemView = PictureItemView(context)
            pictureItemView.materialId = id.toString()
            pictureItemView.imageUrl = url
            pictureItemView.localUrl = localPath
            pictureItemView.loadImage(MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f), MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f))
            return pictureItemView
        }

        /**
         * The bitmap is saved to disk on IO and then decoded back from the saved file; if saving
         * returns an empty path, the passed bitmap is used directly.
         */
        fun create(context: Context, bitmap: Bitmap): PictureItemView {
            val pictureItemView = PictureItemView(context)
            GlobalScope.launch(Dispatchers.Main) {
                pictureItemView.localUrl = withContext(Dispatchers.IO) {
                    //图片存储本地
                    val imageDir = PrintLibraryUtils.elementFile(false)
                    if (!imageDir.exists()) {
                        imageDir.mkdirs()
                    }
                    val file = File(imageDir, "element_img" + pictureItemView.id_2 + ".png")
                    PictureUtils.savePicture(bitmap, file.absolutePath, PrintLibraryUtils.elementCompressDir(false))
                }
                if (pictureItemView.localUrl.isEmpty()) {
                    pictureItemView.bitmap = bitmap
                    pictureItemView.bitmapBase64Data = BitmapUtils.bitmap2Base64(pictureItemView.bitmap).toByteArray()
                } else {
                    pictureItemView.bitmap = BitmapFactory.decodeFile(pictureItemView.localUrl)
                    pictureItemView.bitmapBase64Data = BitmapUtils.bitmap2Base64(pictureItemView.bitmap).toByteArray()
                }
                pictureItemView.create()
            }
            return pictureItemView
        }

        /**
         * Restores from a saved module; loading is immediate when the module's local file exists
         * and otherwise waits on a download.
         */
        fun create(context: Context, itemModule: PictureItemModule): PictureItemView {
            val pictureItemView = PictureItemView(context)
            pictureItemView.fromBean(itemModule)
            return pictureItemView
        }
    }
}
