/*
 * Shows a full-screen barcode scanner and hands the first decoded code to a subclass through
 * scanResult. Title and body text come from the intent extras named in IxlebexConstant, and two
 * buttons close the screen or toggle the torch. doBusiness finds the scanner view, sets its
 * formats and options, and starts a single decode through callback. The callback pauses the view
 * before passing the result on. The onResume and onPause overrides need barcodeScannerView to be
 * set first.
 */
package com.ixlebex.cloudprint.scan

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ScanOptions
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.cloudprint.scanlibrary.R
import com.pelvalor.languagelibrary.LanguageTextView

abstract class IxlebexScanActivity : BaseActivity() {

    var barcodeScannerView: DecoratedBarcodeView? = null
    /**
     * Local record of the torch state, starting off. Only the toggle listener changes or reads it;
     * it is never read back from the camera.
     */
    private var isTorchOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAll()
    }

    override fun bindLayout(): Int {
        // Android requires window features to be requested before content is added, so the title
        // bar is removed here, ahead of returning the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return R.layout.activity_niimot_scan
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        initAll()
    }

    override fun doBusiness() {
        // The cast throws if the view with this id is not a DecoratedBarcodeView.
        barcodeScannerView = findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView
        barcodeScannerView?.let {
            val formats =
                arrayListOf(
                    "UPC_A",
                    "UPC_E",
                    "EAN_8",
                    "EAN_13",
                    "RSS_14",
                    "CODE_39",
                    "CODE_93",
                    "CODE_128",
                    "ITF",
                    "RSS_14",
                    "RSS_EXPANDED",
                    "QR_CODE",
                    "DATA_MATRIX",
                    "PDF_417"
                )
            // These options are used only to build an intent for initializeFromIntent. They select
            // camera 0, turn off the beep, give an empty prompt and keep the barcode image.
            val scanOptions = ScanOptions().apply {
                setDesiredBarcodeFormats(formats)
                setCameraId(0)
                setBeepEnabled(false)
                setPrompt("")
                setBarcodeImageEnabled(true)
            }
            it.initializeFromIntent(scanOptions.createScanIntent(this))
            // Only one result is delivered to callback per decodeSingle call.
            it.decodeSingle(callback)
        }
    }

    private fun initAll() {
        checkData()
        setListener()
    }

    /**
     * A missing or empty extra blanks the matching view rather than leaving the layout's text. For
     * example, with no "content" extra, tv_text shows "".
     */
    private fun checkData() {
        var title = intent.getStringExtra(IxlebexConstant.TAG_TITLE)
        if (!TextUtils.isEmpty(title)) {
            findViewById<LanguageTextView>(R.id.tvTitle).text = title
        } else {
            findViewById<LanguageTextView>(R.id.tvTitle).text = ""
        }

        title = intent.getStringExtra(IxlebexConstant.TAG_CONTENT)
        if (!TextUtils.isEmpty(title)) {
            findViewById<LanguageTextView>(R.id.tv_text).text = title
        } else {
            findViewById<LanguageTextView>(R.id.tv_text).text = ""
        }
    }

    private fun setListener() {

        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            finish()
        }

        // The flag, not the camera, decides the action: with isTorchOn false, a tap sets it true
        // and turns the torch on.
        findViewById<LinearLayout>(R.id.ll_open).setOnNotDoubleClickListener {
            if (isTorchOn) {
                isTorchOn = false
                barcodeScannerView?.setTorchOff()
            } else {
                isTorchOn = true
                barcodeScannerView?.setTorchOn()
            }

        }
    }

    /**
     * The preview is paused before the subclass sees the result, so scanning stays stopped while
     * it is handled. Candidate result points are ignored.
     */
    protected val callback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            barcodeScannerView?.pause()
            scanResult(result.result)
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }
    }

    /**
     * Receives the decoded ZXing Result after the preview has been paused.
     */
    abstract fun scanResult(rawResult: Result)

    override fun onResume() {
        super.onResume()
        // barcodeScannerView must already be assigned by doBusiness here, or the !! throws; the
        // same holds in onPause.
        barcodeScannerView!!.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeScannerView!!.pause()
    }

    override fun onDestroy() {
        XPermissionUtils.clear()
        super.onDestroy()
    }
}
