/*
 * Scan screen that hands the first decoded barcode back to its caller and closes. The text is
 * stored under both "code" and "RESULT_QRCODE_STRING", and the format under "RESULT_QRCODE_TYPE".
 * The loading hooks are left empty.
 */
package melon.south.com.templatelibrary.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.zxing.Result
import com.obvavo.watermelon.util.LogUtils

import melon.south.com.baselibrary.mvp.MvpPresenter

class SearchScanActivity : BaseMvpScanActivity<MvpPresenter<*>>() {
    private var isFromPalette:Boolean = false
    override fun showLoadingProgress() {

    }

    override fun hideLoadingProgress() {

    }

    override fun scanResult(rawResult: Result) {
        val intent = Intent()
        intent.putExtra("code", rawResult.text)
        intent.putExtra("RESULT_QRCODE_STRING", rawResult.text)
        intent.putExtra("RESULT_QRCODE_TYPE", rawResult.barcodeFormat)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is read from the launching intent and only logged; the result path does not use
        // it.
        isFromPalette = intent.getBooleanExtra("isFromPalette",false)
        LogUtils.d("isFromPalette = $isFromPalette")
    }

}
