/*
 * A canvas element that draws a 2D code for its `content` string into the inherited `reviewImage`
 * and can take that text from an imported spreadsheet cell. The companion factories build the view
 * with a fresh `ImportHandlerProxy`, fill `content`, `qrCodeFormat` and `correctLevel` from
 * arguments, a saved `QrCodeItemModule` or Excel data, and then call `create()`. `create()` sizes
 * the frame and draws. Import events go to `importHandler` and then through
 * `updateWithExcelContent`, which copies `excelContent` into `content`, redraws and notifies the
 * listener. `toBean` and `toSaveBean` turn the state back into a `QrCodeItemModule`.
 */
package com.melbebex.print.draw.view.element.image

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.manager.excel.ImportHandlerProxy
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemReviewBean
import com.melbebex.print.draw.view.element.ScaleMode
import com.google.zxing.BarcodeFormat
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.common.module.template.external.Task
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.qrcode.JCQrCodeFormat
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.utiliylibray.util.any2Json
import kotlin.math.min

/**
 * ImportHandler calls are delegated to `importHandler`, but the import, row and column methods are
 * overridden so that each change also refreshes `content` and the image.
 */
class QrCodeItemView(context: Context, private val importHandler: ImportHandler) :
    BaseItemView(context), ImportHandler by importHandler {

    companion object {
        fun create(context: Context): QrCodeItemView {
            return QrCodeItemView(context, ImportHandlerProxy()).apply { create() }
        }

        fun create(context: Context, content: String): QrCodeItemView {
            return QrCodeItemView(context, ImportHandlerProxy()).apply { this.content = content;create() }
        }

        /**
         * This calls `importHandler` directly, not the overriding method, so nothing is drawn
         * before `create()`. The import must come before `excelContent` is read.
         */
        fun create(context: Context, excelId: String, excelDataBean: ExcelDataBean): QrCodeItemView {
            return QrCodeItemView(context, ImportHandlerProxy()).apply {
                importHandler.handleImportExcel(excelId, excelDataBean)
                qrCodeFormat = JCQrCodeFormat.getJCQrCodeFormatByName(excelDataBean.barcode_type).codeFormat
                content = excelContent
                create()
            }
        }

        /**
         * The saved value is loaded first. It is replaced by `excelContent` only when the module's
         * import info marks an active import.
         */
        fun create(context: Context, itemModule: QrCodeItemModule, task: Task): QrCodeItemView {
            return QrCodeItemView(context, ImportHandlerProxy()).apply {
                fromBean(itemModule)
                setImportExcelInfo(itemModule.id, itemModule.value, task)
                if (hasImportExcel()) {
                    content = excelContent
                }
                create()
            }
        }
    }

    /**
     * Default text for new items. `clearInput` restores it when an import is cleared.
     */
    var content: String = "123456"
    /**
     * Display size bounds run from 3 mm to 100 mm on both axes, converted to pixels.
     */
    override fun getItemDisplayMinWidth(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(3f)
    override fun getItemDisplayMaxWidth(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(100f)
    override fun getItemDisplayMinHeight(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(3f)
    override fun getItemDisplayMaxHeight(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(100f)

    var qrCodeFormat: BarcodeFormat = BarcodeFormat.QR_CODE

    /**
     * The scale mode is fixed, and assignments are ignored.
     */
    override var scaleMode: ScaleMode
        get() = ScaleMode.SCALE_FIX
        set(scaleMode) {}

    private var mImageView = ImageView(context)

    /**
     * Not interpreted here. It is only carried between bean, copy and mirror.
     */
    var correctLevel: Int = 0

    init {
        itemType = ItemType.QR_CODE
    }

    /**
     * New items get a 10 mm by 10 mm frame, while items loaded from a bean keep their layout.
     * `updateQrCodeFormat` then adjusts the frame for the format before the image is drawn.
     */
    fun create() {
        if (!isFromBean) {
            layoutParams = RelativeLayout.LayoutParams(
                MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f),
                MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f)
            )
        }

        mImageView.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mImageView.scaleType = ImageView.ScaleType.FIT_XY

        reviewImage.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        updateQrCodeFormat(qrCodeFormat)
        updateReviewImage()

        addView(reviewImage)
    }

    fun updateBitmap() {
        updateReviewImage()
    }

    override fun copy(): BaseItemView {
        // The copy receives a copied handler proxy so that it keeps the import state. Fields are
        // set before `create()` so that the first draw uses them.
        return QrCodeItemView(context, copyHandlerProxy()).apply {
            this@QrCodeItemView.handleCopy(this)
            content = this@QrCodeItemView.content
            qrCodeFormat = this@QrCodeItemView.qrCodeFormat
            correctLevel = this@QrCodeItemView.correctLevel
            create()
        }
    }

    override fun toBean(): QrCodeItemModule {
        return QrCodeItemModule().apply {
            handleToBean(this)
            value = content
            codeType = JCQrCodeFormat.getJCQrCodeFormatByFormat(qrCodeFormat).codeValue
            correctLevel = this@QrCodeItemView.correctLevel
        }
    }

    /**
     * For mirrored items the saved value comes from the mirror's own save bean, with
     * `placeHolderContent` as a fallback. For imported items the live cell text is replaced by the
     * placeholder.
     */
    override fun toSaveBean(): QrCodeItemModule {
        return toBean().apply {
            if (isMirrorItem()) {
                try {
                    value = (mirrorItemView?.toSaveBean() as? QrCodeItemModule)?.value
                        ?: placeHolderContent
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (hasImportExcel()) {
                value = placeHolderContent
            }
        }
    }

    override fun getReviewBean(): ItemReviewBean {
        val reviewBean = super.getReviewBean()
        val qrCode = reviewBean.elements.filterIsInstance<QrCodeItemModule>().firstOrNull()
        // Only the preview bean is changed: an empty value becomes "0" while `content` itself is
        // left empty.
        if (qrCode?.value?.isEmpty() == true) {
            qrCode.value = "0"
        }
        return reviewBean
    }

    /**
     * Values pass through `toBean`, so the format is turned into a code value and back. The mirror
     * is not redrawn here.
     */
    override fun updateMirrorAttribute() {
        mirrorItemView?.let {
            val view = it as QrCodeItemView
            val module = toBean()
            view.content = module.value
            view.qrCodeFormat = JCQrCodeFormat.getJCQrCodeFormatByValue(module.codeType).codeFormat
            view.correctLevel = module.correctLevel
        }
    }

    private fun fromBean(qrCodeItemModule: QrCodeItemModule) {
        handleFromBean(qrCodeItemModule)
        content = qrCodeItemModule.value
        qrCodeFormat =
            JCQrCodeFormat.getJCQrCodeFormatByValue(qrCodeItemModule.codeType).codeFormat
        correctLevel = qrCodeItemModule.correctLevel
    }

    /**
     * Reached through the `ImportHandler` interface. The companion's Excel factory does not pass
     * through here.
     */
    override fun handleImportExcel(excelId: String, excelDataBean: ExcelDataBean) {
        importHandler.handleImportExcel(excelId, excelDataBean)
        val barCodeType = excelDataBean.barcode_type
        // The content is set before the format switch, so the frame is sized from the new text, and
        // the format is switched before the redraw, so the redraw uses the new code type.
        content = excelContent
        switchQrCodeType(barCodeType)
        updateWithExcelContent()
    }

    fun switchQrCodeType(barCodeType: String) {
        qrCodeFormat = JCQrCodeFormat.getJCQrCodeFormatByName(barCodeType).codeFormat
        updateQrCodeFormat(qrCodeFormat)
    }

    override fun handleImportExcel(excelId: String, columnNumber: Int) {
        importHandler.handleImportExcel(excelId, columnNumber)
        updateWithExcelContent()
    }

    override fun handleSwitchRow() {
        importHandler.handleSwitchRow()
        updateWithExcelContent()
    }

    override fun switchColumn(column: Int) {
        importHandler.switchColumn(column)
        updateWithExcelContent()
    }

    /**
     * The handler is reset and the default text redrawn only when an import exists.
     */
    override fun clearInput() {
        super.clearInput()
        if (hasImportExcel()) {
            importHandler.reset()
            content = "123456"
            updateReviewImage()
        }
    }

    /**
     * Every import change ends here: copy the cell text, redraw, then tell `importExcelListener`.
     */
    private fun updateWithExcelContent() {
        content = excelContent
        updateBitmap()
        importExcelListener?.updateWithExcelData()
    }

    /**
     * Requires `layoutParams` to be set already, since they are read and resized in place.
     */
    fun updateQrCodeFormat(qrCodeFormat: BarcodeFormat) {
        if (qrCodeFormat != BarcodeFormat.PDF_417) {
            // Square codes keep a square frame sized by the shorter side
            val length = min(layoutParams.width, layoutParams.height)
            layoutParams.width = length
            layoutParams.height = length
            this.qrCodeFormat = qrCodeFormat
        } else {
            // The format is assigned before `getReviewBean()` so that the serialized preview uses
            // PDF_417.
            this.qrCodeFormat = qrCodeFormat
            try {
                val jsonParam = any2Json(getReviewBean())
                // The frame takes the width and height of the preview image generated at the
                // current display multiple. If generation throws, the previous size stays.
                val imageParam = JcImageSdkApi.generateQrCodePreviewImage(
                    jsonParam,
                    MultipleTranslateUtils.getDisplayMultiple()
                )
                layoutParams.width = imageParam.width
                layoutParams.height = imageParam.height
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
