/*
 * Builds barcode and QR code bitmaps by describing a single element in a preview bean, serialising
 * the bean to JSON and asking the image SDK to render it. The requested pixel size is converted to
 * millimetres with the shared display multiple from MultipleTranslateUtils. getImageObjectFromRGBA
 * turns the SDK's RGBA result into a Bitmap and yields null when the SDK returns nothing or no
 * pixel data. Both the millimetre conversion and the rendering read displayMultiple, so it should
 * be initialised before these calls.
 */
package com.melbebex.print.draw.util

import com.melbebex.print.draw.util.MultipleTranslateUtils.displayMultiple
import com.melbebex.print.draw.util.MultipleTranslateUtils.getPhysicalMmByDisplayPx
import com.melbebex.print.draw.util.MultipleTranslateUtils.physicalTextSizeList
import android.graphics.Bitmap
import com.melbebex.print.draw.view.element.ItemReviewBean
import com.google.zxing.BarcodeFormat
import com.jingchen.jcimagesdk.ImageParam
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.JCBarcodeFormat
import com.ixlebex.appframework_library.common.module.template.item.qrcode.JCQrCodeFormat
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.utiliylibray.util.BitmapUtils
import com.ixlebex.utiliylibray.util.any2Json

object ImageSdkUtils {

    fun createBarcode(format: BarcodeFormat, content: String, width: Int, height: Int): Bitmap? {
        val itemReview = ItemReviewBean()
        val barcodeItemModule = BarcodeItemModule()
        barcodeItemModule.type = "barcode"
        // Pixels go back to millimetres because the element model is in physical units. The SDK
        // converts them to pixels again with the same multiple.
        barcodeItemModule.width = getPhysicalMmByDisplayPx(width)
        barcodeItemModule.height = getPhysicalMmByDisplayPx(height)
        barcodeItemModule.fontSize = physicalTextSizeList[4]
        barcodeItemModule.value = content
        // Formats with no JC equivalent fall back to Code128.
        val jcFormat = JCBarcodeFormat.getJCBarcodeFormatByFormat(format) ?: JCBarcodeFormat.Code128
        barcodeItemModule.codeType = jcFormat.codeValue
        barcodeItemModule.textPosition = 0
        barcodeItemModule.textHeight = physicalTextSizeList[4] + 0.5f
        itemReview.elements.add(barcodeItemModule)
        // Registers the default font so the SDK has a font for the barcode's text.
        itemReview.usedFonts[FontUtils.getDefaultFontKey()] = FontUtils.getDefaultFontFileName()
        val result = JcImageSdkApi.generateBarcodePreviewImage(itemReview.any2Json(), displayMultiple)
        return getImageObjectFromRGBA(result)
    }

    fun createQrCode(content: String, pixel: Int): Bitmap? {
        val itemReview = ItemReviewBean()
        val qrElement = QrCodeItemModule()
        qrElement.type = "qrcode"
        qrElement.width = getPhysicalMmByDisplayPx(pixel)
        qrElement.height = getPhysicalMmByDisplayPx(pixel)
        qrElement.codeType = JCQrCodeFormat.QR_CODE.codeValue
        qrElement.value = content
        itemReview.elements.add(qrElement)
        val param = JcImageSdkApi.generateQrCodePreviewImage(itemReview.any2Json(), displayMultiple)
        return getImageObjectFromRGBA(param)
    }


    fun getImageObjectFromRGBA(param: ImageParam?): Bitmap? {
        param ?: return null
        return param.data?.let { data ->
            BitmapUtils.bitmapFromRgba(param.width, param.height, data, param.channels)
        }
    }

}
