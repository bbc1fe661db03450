/*
 * Base view for one element on a label canvas. It holds the element's position, size, rotation,
 * lock and mirror state, and converts them to and from a BaseItemModuleEx in millimetres;
 * subclasses supply toBean, size limits and updateMirrorAttribute. updateReviewImage turns
 * getReviewBean into JSON, picks a JcImageSdkApi generator by itemType, and puts the resulting
 * bitmap into reviewImage and into the mirror's reviewImage. It then posts a mirror sync and a
 * parent redraw. Mirroring pairs two views: openMirror builds a copy turned 180 degrees about
 * centerPoint, each view refers to the other through mirrorItemView, and mirrorId carries the
 * partner's id.
 */
package com.melbebex.print.draw.view.element

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.util.ImageSdkUtils
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.util.UuidUtil
import com.melbebex.print.draw.util.printLog
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.expand.safeLet
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.utiliylibray.util.any2Json

import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.FileWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseItemView(context: Context) : RelativeLayout(context), IBaseItem {

    /**
     * Starts as a fresh random id; handleFromBean replaces it with the bean's id unless that id is
     * null or empty, and copy leaves the new instance with its own random id.
     */
    var id: String = UuidUtil.randomId

    /**
     * The same id under the name the callers read (View.getId() also stands as id on this class).
     */
    val id_2: String get() = id
    /**
     * Must be assigned before copy, handleToBean, updateReviewImage or getReviewBean run, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var itemType: ItemType
    /**
     * Position in display pixels, kept apart from layoutParams; handleToBean converts it to
     * millimetres, and copy shifts it by 16dp on each axis.
     */
    var actualLeftMargin = 0
    var actualTopMargin = 0

    /**
     * rota keeps this at a multiple of 90 below 360; a mirror always holds (rotateSum + 180) %
     * 360, so 90 on the source gives 270 on the mirror.
     */
    var rotateSum = 0

    var isLock = false

    var lifecycleListener: OnLifecycleListener? = null

    var customGestureListener: OnCustomGestureListener? = null

    var updateSelectStatusListener: OnUpdateSelectStatusListener? = null

    var lockStatusListener: OnLockStatusChangedListener? = null

    var isFromBean = false //是否由JSON转换而来的

    /**
     * 是否处理UP
     *
     */
    var handleTouchUp = false

    /**
     * 元素缩放的模式, see [ScaleMode]
     */
    open var scaleMode = ScaleMode.SCALE_RANDOM

    // VIP资源是否可用
    var hasVipRes = false

    /**
     * 预览图片
     */
    protected val reviewImage = ImageView(context).apply {
        // MATRIX draws the bitmap through the image matrix rather than fitting it to the view, so
        // the preview keeps the pixel size the SDK produced.
        scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * Size of the last preview bitmap that converted successfully; updateReviewImage also writes
     * it onto the mirror.
     */
    var bitmapW = 0
    var bitmapH = 0

    /**
     * 是否开启镜像
     */
    var isOpenMirror = false

    /**
     * 镜像Id, 未开启镜像默认""
     */
    var mirrorId = ""
        /**
         * Only this class changes it: openMirror sets it on both views, closeMirror clears it,
         * handleFromBean restores it.
         */
        private set

    /**
     * 镜像某个元素时panel的中点，所有的元素都有,用于计时镜像对称点
     */
    var centerPoint: Point? = null

    /**
     * 镜像复制出来的元素
     *
     */
    var mirrorItemView: BaseItemView? = null

    init {
        // Lets children such as reviewImage draw past this view's bounds.
        clipChildren = false
        clipToPadding = false
        mirrorId = ""
    }

    /**
     * Needs a public constructor taking only a Context; if the subclass lacks one, the exception
     * is caught and null is returned. The copy has a new id, no mirrorId, the same layout size and
     * flags, and sits 16dp right and down from the source.
     */
    override fun copy(): BaseItemView? {
        return try {
            val constructor = javaClass.getConstructor(Context::class.java)
            val temp = constructor.newInstance(context)
            temp.layoutParams = LayoutParams(layoutParams.width, layoutParams.height)
            temp.isLock = isLock
            temp.rotateSum = rotateSum
            temp.isFromBean = true
            temp.itemType = itemType
            temp.actualLeftMargin = actualLeftMargin + SizeUtils.dp2px(16f)
            temp.actualTopMargin = actualTopMargin + SizeUtils.dp2px(16f)
            temp.isOpenMirror = isOpenMirror
            temp
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same field transfer as copy, for subclasses that build the new instance themselves.
     */
    protected fun handleCopy(temp: BaseItemView) {
        temp.layoutParams = LayoutParams(layoutParams.width, layoutParams.height)
        temp.isLock = isLock
        temp.rotateSum = rotateSum
        temp.isFromBean = true
        temp.itemType = itemType
        temp.actualLeftMargin = actualLeftMargin + SizeUtils.dp2px(16f)
        temp.actualTopMargin = actualTopMargin + SizeUtils.dp2px(16f)
        temp.isOpenMirror = isOpenMirror
    }

    override fun rota() {
        // Wraps at a full turn: 270 + 90 equals 360, so the result is 0; 0 becomes 90.
        rotateSum = if (rotateSum + 90 == 360) 0 else rotateSum + 90
    }

    override fun amplification() {
    }

    override fun narrow() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fires on every attach and detach, so a view that is re-added calls onCreate again.
        lifecycleListener?.onCreate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleListener?.onDestroy()
    }

    abstract fun getItemDisplayMaxWidth(): Int

    abstract fun getItemDisplayMaxHeight(): Int

    abstract fun getItemDisplayMinWidth(): Int

    abstract fun getItemDisplayMinHeight(): Int

    open fun clearInput() { }

    // 模版使用和保存的时候的数据
    abstract fun toBean(): BaseItemModuleEx


    /**
     * Writes the fields shared by all elements; width and height come from the measured size, not
     * layoutParams, so they are 0 before the first layout.
     */
    fun handleToBean(baseItemModuleEx: BaseItemModuleEx) {
        baseItemModuleEx.id = id
        baseItemModuleEx.type = itemType.type

        baseItemModuleEx.x = MultipleTranslateUtils.getPhysicalMmByDisplayPx(actualLeftMargin)
        baseItemModuleEx.y = MultipleTranslateUtils.getPhysicalMmByDisplayPx(actualTopMargin)
        baseItemModuleEx.width = MultipleTranslateUtils.getPhysicalMmByDisplayPx(width)
        baseItemModuleEx.height = MultipleTranslateUtils.getPhysicalMmByDisplayPx(height)

        baseItemModuleEx.rotate = rotateSum
        // Stored as an int flag: locked gives 1, unlocked gives 0; handleFromBean reads it back
        // with == 1.
        baseItemModuleEx.isLock = if (isLock) 1 else 0
        baseItemModuleEx.isOpenMirror = isOpenMirror
        baseItemModuleEx.mirrorId = mirrorId
    }

    // 保存用于还原的详细数据
    open fun toSaveBean(): BaseItemModuleEx {
        // Defaults to the template bean; subclasses can add detail that is needed only for
        // restoring.
        return toBean()
    }


    fun handleFromBean(baseItemModuleEx: BaseItemModuleEx) {
        // A bean without an id gets a new random one, so every restored view still has an id.
        id = if (baseItemModuleEx.id.isNullOrEmpty()) UuidUtil.randomId else baseItemModuleEx.id

        // Only the size goes into layoutParams; the margins are stored in the actual* fields and
        // are applied elsewhere.
        layoutParams = LayoutParams(
                MultipleTranslateUtils.getDisplayPxByPhysicalMm(baseItemModuleEx.width),
                MultipleTranslateUtils.getDisplayPxByPhysicalMm(baseItemModuleEx.height))

        actualLeftMargin = MultipleTranslateUtils.getDisplayPxByPhysicalMm(baseItemModuleEx.x)
        actualTopMargin = MultipleTranslateUtils.getDisplayPxByPhysicalMm(baseItemModuleEx.y)
        rotateSum = baseItemModuleEx.rotate
        isLock = baseItemModuleEx.isLock == 1
        isFromBean = true
        isOpenMirror = baseItemModuleEx.isOpenMirror
        mirrorId = baseItemModuleEx.mirrorId
        // hasVipResource reads the subclass's current textStyle or dateInstant, so the flag
        // survives only if both the bean says so and the content present at this call uses a VIP
        // resource.
        hasVipRes = baseItemModuleEx.hasVipRes && hasVipResource()
    }

    /**
     * Print accuracy passed to the text, serial-number and time generators; outside a DrawActivity
     * it falls back to 8.
     */
    private fun getAccuracy() = if (context is DrawActivity) (context as DrawActivity).templatePaccuracy else 8f

    open fun updateReviewImage() {
        val start = System.currentTimeMillis()
        LogUtils.i("updateReviewImage", "++++++++++++++++++ updateReviewImage, getReviewBean")
        // Serialized once and shared by the debug dump and the SDK call.
        val reviewJson = any2Json(getReviewBean())
        // Debug builds only: the JSON is written to Constant.TEST_JSON_FILE on an IO coroutine
        // while the preview is still being generated.
        if (AppUtils.isAppDebug()) {
            GlobalScope.launch(Dispatchers.IO) {
                writeJson(reviewJson)
            }
        }
        val generateStart = System.currentTimeMillis()
        LogUtils.i("updateReviewImage", "++++++++++++++++++ updateReviewImage, displayMultiple=${MultipleTranslateUtils.getDisplayMultiple()}, printMultiple = ${getAccuracy()} , reviewJson = $reviewJson")
        // Any other item type yields null, which clears both previews below.
        val image = when (itemType) {
            ItemType.TEXT -> JcImageSdkApi.generateTextPreviewImage(reviewJson, MultipleTranslateUtils.getDisplayMultiple(), getAccuracy())
            ItemType.BARCODE -> JcImageSdkApi.generateBarcodePreviewImage(reviewJson, MultipleTranslateUtils.getDisplayMultiple())
            ItemType.QR_CODE -> JcImageSdkApi.generateQrCodePreviewImage(reviewJson, MultipleTranslateUtils.getDisplayMultiple())
            ItemType.PICTURE -> {
                // Only PictureItemView can reach this branch; the raw image bytes and their length
                // are passed with the JSON.
                val bitmapBase64Data = (this as PictureItemView).bitmapBase64Data
                JcImageSdkApi.generateImagePreviewImage(reviewJson, bitmapBase64Data, bitmapBase64Data.size.toLong(), MultipleTranslateUtils.getDisplayMultiple())
            }
            ItemType.FLOW -> JcImageSdkApi.generateSerialNumberPreviewImage(reviewJson, MultipleTranslateUtils.getDisplayMultiple(), getAccuracy())
            ItemType.TIME -> JcImageSdkApi.generateTimePreviewImage(reviewJson, MultipleTranslateUtils.getDisplayMultiple(), getAccuracy())
            ItemType.LINE -> JcImageSdkApi.generateLinePreviewImage(reviewJson, MultipleTranslateUtils.getDisplayMultiple())
            ItemType.SHAPE -> JcImageSdkApi.generateGraphPreviewImage(reviewJson, MultipleTranslateUtils.getDisplayMultiple())
            else -> null
        }
        LogUtils.i("updateReviewImage", "++++++++++++++++++ updateReviewImage, generateTime = ${System.currentTimeMillis() - generateStart}")
        try {
            // No generator result: both this preview and the mirror's preview are emptied.
            if (image == null) {
                reviewImage.setImageBitmap(null)
                mirrorItemView?.reviewImage?.setImageBitmap(null)
            } else {
                image.printLog()
                val bitmap = try {
                    // A failed conversion becomes null and takes the placeholder path instead of
                    // leaving the catch below.
                    ImageSdkUtils.getImageObjectFromRGBA(image)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                //生成图片失败
                if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
                    // Placeholder is a blank ALPHA_8 bitmap the size of the view, with 200 px for
                    // any side that is not laid out yet; width 0 and height 120 give 200 by 120.
                    val emptyWidth = if (width > 0) width else 200
                    val emptyHeight = if (height > 0) height else 200
                    val emptyBitmap = Bitmap.createBitmap(emptyWidth, emptyHeight, Bitmap.Config.ALPHA_8)
                    reviewImage.setImageBitmap(emptyBitmap)
                    mirrorItemView?.reviewImage?.setImageBitmap(emptyBitmap)
                } else {
                    val bitmapDrawable = BitmapDrawable(resources, bitmap)
                    // No filtering, so label pixels stay sharp when the drawable is scaled.
                    bitmapDrawable.paint.isFilterBitmap = false
                    bitmapW = bitmap.width
                    bitmapH = bitmap.height

                    reviewImage.setImageDrawable(bitmapDrawable)
                    // The mirror gets the same drawable instance, so both views show identical
                    // pixels.
                    mirrorItemView?.apply {
                        bitmapW = bitmap.width
                        bitmapH = bitmap.height
                        reviewImage.setImageDrawable(bitmapDrawable)
                    }

                    if (AppUtils.isAppDebug()) {
                        GlobalScope.launch(Dispatchers.IO) {
                            val bos = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                            writeBitmap(bos)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val totalCost = System.currentTimeMillis() - start
        // Runs on the UI thread after this call returns, so the mirror is resized from this view's
        // size after the new image is set.
        post {
            updateMirrorItem()
            (parent as? View)?.invalidate()
            (mirrorItemView?.parent as? View)?.invalidate()
        }
        LogUtils.i("updateReviewImage", "++++++++++++++++++ updateReviewImage, totalTime = $totalCost")
    }

    // 不同元素有不同的要求，但其本质是 ItemModuleBean，且只能有一个元素(是对应的那个元素类型的)
    open fun getReviewBean(): ItemReviewBean {
        val reviewBean = ItemReviewBean()
        // The element is sent unrotated and sized from layoutParams instead of the measured size.
        val itemModule = toBean().apply {
            width = MultipleTranslateUtils.getPhysicalMmByDisplayPx(layoutParams.width)
            // 线条不设置高度
            if (this@BaseItemView.itemType != ItemType.LINE) {
                // Negative layout heights such as WRAP_CONTENT or MATCH_PARENT fall back to 4 mm;
                // lines keep whatever height toBean produced.
                height = if (layoutParams.height > 0) {
                    MultipleTranslateUtils.getPhysicalMmByDisplayPx(layoutParams.height)
                } else {
                    4f
                }
            }
            // 预览图不带旋转
            rotate = 0
        }
        reviewBean.elements.add(itemModule)

        return reviewBean
    }

    /**
     * Deletes and re-creates the file, so it holds only the latest JSON; on any failure the
     * partial file is removed.
     */
    private fun writeJson(json: String) {
        val testJsonFile = Constant.TEST_JSON_FILE
        var fw: FileWriter? = null
        try {
            if (testJsonFile.exists()) {
                testJsonFile.delete()
            }
            testJsonFile.createNewFile()
            if (testJsonFile.exists()) {
                fw = FileWriter(testJsonFile, true)
                fw.write(json)
                fw.close()
            }
        } catch (e: Exception) {
            if (testJsonFile.exists()) {
                testJsonFile.delete()
            }
            e.printStackTrace()
        } finally {
            fw?.close()
        }
    }

    /**
     * Replaces Constant.TEST_THUMB_FILE with the PNG bytes and closes both streams when done.
     */
    private fun writeBitmap(bos: ByteArrayOutputStream) {
        val testJFile = Constant.TEST_THUMB_FILE
        if (testJFile.exists()) {
            testJFile.delete()
        }

        var mFileOutputStream: FileOutputStream? = null
        try {
            mFileOutputStream = FileOutputStream(testJFile)
            bos.writeTo(mFileOutputStream)
        } catch (e: Exception) {
            if (testJFile.exists()) {
                testJFile.delete()
            }
            e.printStackTrace()
        } finally {
            bos.close()
            mFileOutputStream?.close()
        }
    }

    /**
     * 是否存在镜像
     *
     */
    fun hasOpenMirror() = isOpenMirror && mirrorId.isNotBlank()

    /**
     * 是否为镜像元素
     *
     */
    fun isMirrorItem() = !isOpenMirror && mirrorId.isNotBlank()

    /**
     * 更新镜像分割线的中点
     *
     */
    fun freshCenterPoint(point: Point) {
        // Both views share the same Point instance.
        centerPoint = point
        mirrorItemView?.centerPoint = point

    }

    /**
     * 开启镜像模式
     *
     * @param center 镜像中点
     */
    fun openMirror(center: Point, needToast: Boolean): BaseItemView? {
        // Table elements cannot be mirrored: nothing changes, and a toast is shown only when
        // asked.
        if (this is TableItemView) {
            if (needToast) ToastUtils.showToast("app01423")
            return null
        }
        centerPoint = center
        // If copy fails, the blocks below do nothing and mirrorId ends up as an empty string,
        // while isOpenMirror still turns true.
        mirrorItemView = copy()
        mirrorItemView?.apply {
            // The mirror is marked as the copy: isOpenMirror false with a non-blank mirrorId,
            // which is what isMirrorItem tests; its mirrorItemView points back here.
            rotateSum = (this@BaseItemView.rotateSum + 180) % 360
            mirrorId = this@BaseItemView.id
            isOpenMirror = false
            mirrorItemView = this@BaseItemView
        }
        mirrorItemView?.centerPoint = centerPoint
        // If getMirrorCenter returns (500, 250) for an 80 by 40 element, the mirror's margins
        // become 460 and 230, centring it on that point.
        getMirrorCenter().also { point ->
            mirrorItemView?.actualLeftMargin = point.x - width / 2

            mirrorItemView?.actualTopMargin = point.y - height / 2
        }
        isOpenMirror = true
        // The id is taken from the mirror view, so the two views name each other.
        mirrorId = mirrorItemView?.id ?: ""
        return mirrorItemView
    }

    /**
     * 更新镜像元素对应的所有属性
     *
     */
    protected abstract fun updateMirrorAttribute()

    /**
     * Only the source side pushes state: rotation, lock, VIP flag, subclass attributes and this
     * view's measured size go to the mirror.
     */
    private fun updateMirrorItem() {
        if (isOpenMirror) {
            mirrorItemView?.apply {
                rotateSum = (this@BaseItemView.rotateSum + 180) % 360
                isLock = this@BaseItemView.isLock
                hasVipRes = this@BaseItemView.hasVipRes

                // Called on the source; the subclass copies its own content onto mirrorItemView.
                this@BaseItemView.updateMirrorAttribute()

                val layoutParams = LayoutParams(this@BaseItemView.width, this@BaseItemView.height)
                this@BaseItemView.mirrorItemView?.layoutParams = layoutParams
            }
        }
    }

    /**
     * 镜像集中，重新摆放镜像元素的位置
     *
     */
    fun relayoutMirrorItem() {
        (mirrorItemView?.parent as? ItemDecorView).safeLet(centerPoint) { decotrateItemView: ItemDecorView, mirrorCenter: Point ->
            getMirrorCenter().also { point ->
                val leftMargin: Int = point.x - width / 2 + decotrateItemView.baseMarginLeft
                // The decor view's margins include its base offsets, while the mirror's actual
                // margins below do not.
                val topMargin: Int = point.y - height / 2 + decotrateItemView.baseMarginTop
                val rightMargin: Int = leftMargin + width
                val bottomMargin: Int = topMargin + height

                val layoutParams = decotrateItemView.layoutParams

                (layoutParams as RelativeLayout.LayoutParams).also {
                    // Setting the frame directly moves the decor view at once; setMargins keeps it
                    // there on the next layout pass.
                    decotrateItemView.left = leftMargin
                    decotrateItemView.top = topMargin
                    decotrateItemView.right = rightMargin
                    decotrateItemView.bottom = bottomMargin
                    it.setMargins(leftMargin, topMargin, 0, 0)
                    decotrateItemView.layoutParams = it
                }

                // Stored without the decor base offsets, matching the coordinate space
                // handleToBean converts.
                mirrorItemView?.actualLeftMargin = point.x - width / 2

                mirrorItemView?.actualTopMargin = point.y - height / 2

                decotrateItemView.rotaByMirror()
            }
        }
    }

    /**
     * 对变化镜像位置或者偏移量后的镜像元素进行旋转
     *
     */
    fun reRotateMirrorItem() {
        // Only the source side acts; it resets the mirror's rotation to the opposite angle before
        // the decor view reapplies it.
        if (isOpenMirror) {
            mirrorItemView?.apply {
                rotateSum = (this@BaseItemView.rotateSum + 180) % 360
                (parent as? ItemDecorView)?.applyRotationRevokeRecover()
            }
        }
    }

    /**
     * 关闭镜像模式， 并且返回镜像元素
     *
     */
    fun closeMirror(): BaseItemView? {
        // Unlinks only this side; the returned view still has its mirrorId and its mirrorItemView
        // pointing here, so the caller must deal with it.
        val oldMirrorItemView: BaseItemView? = mirrorItemView
        mirrorItemView = null
        isOpenMirror = false
        mirrorId = ""
        return oldMirrorItemView
    }

    /**
     * 获取镜像元素的中点
     *
     */
    private fun getMirrorCenter(): Point {
        // Centre of this element in display pixels, from its actual margins plus half its measured
        // size.
        val point = Point(actualLeftMargin + width / 2, actualTopMargin + height / 2)
        // With no centerPoint the result is (0, 0).
        val mirrorCenter = centerPoint?.let {
            SizeUtils.calcRotatePoint(point, Point(it.x, it.y), 180f)
        } ?: Point()

        return mirrorCenter
    }

    fun hasVipResource(): Boolean {
        // A text element counts as VIP only through its font.
        if (this is TextItemView && FontUtils.isFontVip(textStyle)) {
            return true
        }
        if (this is TimeItemView) {
            // A time element counts as VIP when dateInstant is 1, or when its font is VIP.
            return dateInstant == 1 || FontUtils.isFontVip(textStyle)
        }
        return false
    }

    /**
     * Called from onAttachedToWindow and onDetachedFromWindow.
     */
    interface OnLifecycleListener {
        fun onCreate()

        fun onDestroy()
    }

    interface OnCustomGestureListener {
        fun onDoubleClick()

        fun onTouchDown()

        fun onTouchUp()
    }

    interface OnUpdateSelectStatusListener {
        fun updateSelectStatus(select: Boolean)
    }

    interface OnLockStatusChangedListener {
        fun lockStatusChanged(lock: Boolean)
    }

    companion object {
        private const val TAG = "BaseItemView"
    }
}
