/*
 * Shows a scanned string and lets the user preview it as plain text, a one-dimensional barcode or
 * a QR code, then adds a matching element through addItemViewFun on confirm. The type field holds
 * the chosen mode. Each radio button sets it, renders its preview if needed, and calls
 * switchScanResultFun so only the matching preview and button are active. The QR bitmap is cached
 * in qrCodeBm, and the barcode is rendered at most once, guarded by hasLoaded. trimDeepBlank only
 * tests whether the result is whitespace-only; in that case the barcode gets an empty value and
 * the QR code gets "0".
 */
package com.melbebex.print.draw.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.melbebex.print.draw.R
import com.melbebex.print.draw.util.ImageSdkUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.google.zxing.BarcodeFormat
import com.ixlebex.appframework_library.common.module.template.item.barcode.JCBarcodeFormat
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.StringUtils
import com.pelvalor.languagelibrary.LanguageRadioButton
import com.pelvalor.languagelibrary.LanguageTextView
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Desc 扫码结果弹框
 */
class ScanResultDialog(
    private val resultString: String,
    private val format: BarcodeFormat,
    private val addItemViewFun: (BaseItemView) -> Unit,
    context: Context,
    themeResId: Int = R.style.Theme_LightDialog
) :
    Dialog(context, themeResId), View.OnClickListener {

    /**
     * 0文本 1单码 2qr码
     */
    private var type = 0
    /**
     * Cached QR bitmap that stays null until createQrCode succeeds, so a failed attempt is tried
     * again on the next tap.
     */
    private var qrCodeBm: Bitmap? = null
    private val requestOptions = RequestOptions()
        .error(R.drawable.bg_white)
        .placeholder(R.drawable.bg_white)

    // 已经显示的时候不再加载
    var hasLoaded = false

    /**
     * The back key and outside touches do not close the dialog; only the cancel and confirm
     * buttons dismiss it.
     */
    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_scan_result)
        // Content is filled and the text preview is shown before listeners are attached, since
        // type starts at 0.
        updateView()
        setListener()
    }

    override fun onClick(v: View?) {
        // Compares the clicked view with each looked-up view by identity.
        when (v) {
            findViewById<LanguageRadioButton>(R.id.btn_text) -> {
                type = 0
                switchScanResultFun()
            }
            findViewById<LanguageRadioButton>(R.id.btn_one_code) -> {
                type = 1
                showOneCode()
            }
            findViewById<LanguageRadioButton>(R.id.btn_qr_code) -> {
                type = 2
                showQrCode()
            }
            findViewById<LanguageTextView>(R.id.tvCancel) -> {
                dismiss()
            }
            findViewById<LanguageTextView>(R.id.tv_ensure) -> {
                var value = trimDeepBlank(resultString)
                // Whitespace-only input such as " \n" becomes "" for the barcode and "0" for the
                // QR code. Any other input uses the untrimmed original string.
                val codeVal = if (value.trim().isEmpty()) "" else resultString
                value = trimDeepBlank(resultString)
                val QRval = if (value.trim().isEmpty()) "0" else resultString
                // The element created follows the last selected mode, even if that preview never
                // rendered.
                when (type) {
                    0 -> {
                        addItemViewFun.invoke(TextItemView.create(context, resultString))
                    }
                    1 -> {
                        addItemViewFun.invoke(BarcodeItemView.create(context, codeVal, getFormat()))
                    }
                    else -> {
                        addItemViewFun.invoke(QrCodeItemView.create(context, QRval))
                    }
                }
                dismiss()
            }
        }
    }

    private fun updateView() {
        findViewById<TextView>(R.id.tv_content).text = resultString
        switchScanResultFun()
    }

    private fun setListener() {
        findViewById<LanguageRadioButton>(R.id.btn_text).setOnClickListener(this)
        findViewById<LanguageRadioButton>(R.id.btn_one_code).setOnClickListener(this)
        findViewById<LanguageRadioButton>(R.id.btn_qr_code).setOnClickListener(this)
        findViewById<LanguageTextView>(R.id.tvCancel).setOnClickListener(this)
        findViewById<LanguageTextView>(R.id.tv_ensure).setOnClickListener(this)
    }

    private fun switchScanResultFun() {
        findViewById<TextView>(R.id.tv_content).visibility = if (type == 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_content_onecode).visibility = if (type == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_content_qrcode).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LanguageRadioButton>(R.id.btn_text).isChecked = type == 0
        findViewById<LanguageRadioButton>(R.id.btn_one_code).isChecked = type == 1
        findViewById<LanguageRadioButton>(R.id.btn_qr_code).isChecked = type == 2
    }

    private fun showQrCode() {
        try {
            if (qrCodeBm == null) {
                val value = trimDeepBlank(resultString)
                val QRval = if (value.trim().isEmpty()) "0" else resultString
                // 400 is passed as the QR size, and the bitmap is built on the calling main
                // thread.
                qrCodeBm = ImageSdkUtils.createQrCode(QRval, 400)
                ImageLoader.showImageWithSize(
                    context,
                    qrCodeBm,
                    findViewById<ImageView>(R.id.iv_content_qrcode),
                    options = requestOptions
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        switchScanResultFun()
    }

    private fun showOneCode() {
        // Skipped when StringUtils.hasChinese reports true, which leaves the barcode preview
        // empty. hasLoaded is set before rendering, so a failed render is not retried.
        if (!StringUtils.hasChinese(resultString) && !hasLoaded) {
            try {
                hasLoaded = true
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                    // The bitmap is built on the IO dispatcher, and the launch block then loads it
                    // into the view on Main.
                    val bm = withContext(Dispatchers.IO) {
                        val value = trimDeepBlank(resultString)
                        val codeVal = if (value.trim().isEmpty()) "" else resultString
                        ImageSdkUtils.createBarcode(getFormat(), codeVal, 400, 200)
                    }
                    ImageLoader.showImageWithSize(
                        context,
                        bm,
                        findViewById<ImageView>(R.id.iv_content_onecode),
                        options = requestOptions
                    )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        switchScanResultFun()
    }

    /**
     * Maps the scanned zxing format through JCBarcodeFormat to the format used for rendering,
     * falling back to CODE_128 when no mapping is found.
     */
    fun getFormat(): BarcodeFormat {
        var defaultCodeFormat = BarcodeFormat.CODE_128
        if (format != null) {
            val jcBarcodeFormatByFormat = JCBarcodeFormat.getJCBarcodeFormatByFormat(format)
            if (jcBarcodeFormatByFormat != null) {
                defaultCodeFormat = jcBarcodeFormatByFormat.codeFormat
            }
        }
        return defaultCodeFormat
    }

    fun trimDeepBlank(text: String?): String {
        var strOps = text
        if (strOps == null) {
            strOps = ""
        }
        // The \\s* alternative matches every whitespace run, so this pass removes all whitespace,
        // and the second pass finds nothing left at the end. Null is treated as "".
        val p: Pattern = Pattern.compile("\\s*|\t|\r|\n")
        val m: Matcher = p.matcher(strOps)
        val after: String = m.replaceAll("")
        val p2: Pattern = Pattern.compile("(\\s*|\t|\r|\n)$")
        val m2: Matcher = p2.matcher(after)
        return m2.replaceAll("")
    }
}
