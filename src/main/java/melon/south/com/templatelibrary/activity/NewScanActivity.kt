/*
 * Runs a camera scanner for one-dimensional barcodes and sends each decoded code down one of two
 * paths. When opened with the from_goods_repo extra, it returns the raw text to the caller.
 * Otherwise it sends the selected mode toggle's id and the result to ScanViewModel. The view model
 * answers through its dataSource LiveData with an error, a lookup result or an OCR template, and
 * the handle methods turn that into navigation. selectedView, fromGoodRepo and isTorchOn are
 * shared by the listeners, the scan callback and the observer.
 */
package melon.south.com.templatelibrary.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider

import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.google.gson.Gson
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ScanOptions
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsForRecommActivityConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.activity.viewmodel.ActionType
import melon.south.com.templatelibrary.activity.viewmodel.ScanResultData
import melon.south.com.templatelibrary.activity.viewmodel.ScanViewModel
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import melon.south.com.templatelibrary.widgets.ToggleView

import org.greenrobot.eventbus.EventBus

class NewScanActivity : BaseActivity() {

    /**
     * The mode toggle that is checked now. Its id goes with every scan to the view model.
     * checkLanguage must assign it before modeSelect or the callback reads it.
     */
    protected lateinit var selectedView: ToggleView
    /**
     * The torch button flips the camera based on this local flag, not on a state read back from
     * the camera.
     */
    private var isTorchOn: Boolean = false
    var barcodeScannerView: DecoratedBarcodeView? = null
    /**
     * Read from the "from_goods_repo" extra. When true, the barcode text is returned directly and
     * the mode toggles are hidden.
     */
    private var fromGoodRepo: Boolean = false

    private lateinit var scanViewModel: ScanViewModel
    /**
     * decodeSingle delivers only one result per call. Scanning has to be re-armed by calling
     * decodeSingle again, which handleQueryResult does.
     */
    private val callback = object :BarcodeCallback{
        override fun barcodeResult(result: BarcodeResult) {
            // Stops camera frames while this result is handled.
            barcodeScannerView?.pause()
            Log.d("IxlebexScanActivity","handleResult = ${result.text}")
            result.run{
                MainScope().launch {
                    showLoading()
                }
                // Returns the barcode text under "barCode" to the caller and closes without any
                // lookup.
                if (fromGoodRepo){
                    intent.putExtra("barCode",text)
                    setResult(4369,intent)
                    finish()
                }else{
                    // The lookup result arrives later through the dataSource observer set up in
                    // initView.
                    scanViewModel.checkScanResult(selectedView.id,result.result)
                }
            }
        }
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }

    }

    override fun bindLayout(): Int {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return R.layout.activity_new_scan_page
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        initAll()
        scanViewModel = ViewModelProvider(this).get(ScanViewModel::class.java)
        // Payloads with null data are ignored. Each cast assumes the action type carries the
        // matching payload: a String for errors, ScanResultData for lookups and TemplateModule for
        // OCR.
        scanViewModel.dataSource.observe(this){
            val result = it.data
            if (result!=null){
                when(it.actionType){
                    ActionType.SHOW_ERROR->{
                        showErrorMsg(result as String)
                    }
                    ActionType.GET_SCAN_RESULT->{
                        handleQueryResult(result as ScanResultData)
                    }
                    ActionType.GET_OCR_RESULT->{
                        handleOcrResult(result as TemplateModule)
                    }
                    else->{
                    }
                }
            }
        }
    }

    override fun doBusiness() {
        barcodeScannerView = findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView
        // Limits decoding to 1D formats, with no beep, an empty prompt and barcode image capture
        // on. The options only reach the view through the intent built below.
        val options = ScanOptions().also {
            it.setDesiredBarcodeFormats(ScanOptions.ONE_D_CODE_TYPES)
            it.setCameraId(0)
            it.setBeepEnabled(false)
            it.setPrompt("")
            it.setBarcodeImageEnabled(true)
        }

        barcodeScannerView?.initializeFromIntent(options.createScanIntent(this))
        barcodeScannerView?.decodeSingle(callback)
    }

    private fun initAll(){
        fromGoodRepo = intent.getBooleanExtra("from_goods_repo",false)
        setListener()
        // The mode toggles are offered only when TextHookUtil reports China and the screen was not
        // opened from the goods repo.
        checkLanguage(TextHookUtil.getInstance().isChina && !fromGoodRepo)
    }

    /**
     * Seeds selectedView with the other toggle so modeSelect does not return early. For ifChina
     * true, selectedView starts as tv_ocr, then modeSelect(tv_auto) unchecks OCR, checks auto and
     * shows "app01288". Otherwise OCR ends up checked, with a tip key that depends on
     * fromGoodRepo.
     */
    private fun checkLanguage(ifChina:Boolean){
        if (ifChina){
            selectedView = findViewById(R.id.tv_ocr)
            modeSelect(findViewById(R.id.tv_auto),"app01288")
        }else{
            selectedView = findViewById(R.id.tv_auto)
            modeSelect(findViewById(R.id.tv_ocr),if (!fromGoodRepo) "app01330" else "app01288")
        }
        (findViewById<Group>(R.id.mode_group)).visible(ifChina)
    }

    private fun setListener(){
        findViewById<ImageView>(R.id.ib_close).setOnNotDoubleClickListener {
            finish()
        }
        findViewById<ToggleView>(R.id.tv_auto).setOnNotDoubleClickListener {
            modeSelect(findViewById(R.id.tv_auto),"app01288")
        }
        findViewById<ToggleView>(R.id.tv_ocr).setOnNotDoubleClickListener {
            modeSelect(findViewById(R.id.tv_ocr),"app01330")
        }
        // Scan mode needs a logged-in user. The camera is paused while the login dialog is up.
        findViewById<ToggleView>(R.id.tv_scan).setOnNotDoubleClickListener {
            if (!LoginDataEnum.isLogin()){
                barcodeScannerView?.pause()
                showLoginDialog()
            }else{
                modeSelect(findViewById(R.id.tv_scan),"app01100")
            }
        }
        findViewById<ImageView>(R.id.ivCameraScanLight).setOnNotDoubleClickListener {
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
     * Does nothing when the view is already selected, so the tip text stays as it is. Otherwise it
     * moves the check mark and writes the tip key into tv_text.
     */
    private fun modeSelect(view:ToggleView,tips:String){
        if (view == selectedView){
            return
        }else{
            selectedView.setCheck(false)
            view.setCheck(true)
            selectedView = view
        }
        findViewById<LanguageTextView>(R.id.tv_text).text = tips
    }

    override fun onResume() {
        super.onResume()
        // The !! relies on doBusiness having assigned the scanner view before the activity
        // resumes.
        barcodeScannerView!!.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeScannerView!!.pause()
    }

    override fun onDestroy() {
        mLoading.dismiss()
        super.onDestroy()

    }

    /**
     * The scanner view gets the key first, and the default handling runs only if the scanner
     * declines it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return barcodeScannerView!!.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * With draw data, opens the drawing screen and re-arms single decoding so scanning continues
     * after returning. Without it, opens the result screen with the goods code and info, then
     * closes.
     */
    private fun handleQueryResult(scanResult:ScanResultData) {
        dismissLoading()
        if (scanResult.ixlebexDrawData!=null){
            SyncTemplatePresenter.startIxlebexDrawActivity(this, scanResult.ixlebexDrawData,true)
            barcodeScannerView?.decodeSingle(callback)
        }else{
            TemplateScanResultActivity.startActivity(this,scanResult.goodsCode,scanResult.applyGoodsInfo)
            finish()
        }
    }

    /**
     * For a null template, only the loading indicator is dismissed. Otherwise, with
     * "needTemplateIdCallback" the template id is returned to the caller. If that extra is absent,
     * a message opens the recommendation detail screen and a sticky event carries the template as
     * JSON, so a subscriber that registers later still receives it.
     */
    private fun handleOcrResult(ocrResult: TemplateModule?){
        dismissLoading()
        ocrResult?.run {
            if (intent.getBooleanExtra("needTemplateIdCallback",false)){
                intent.putExtra("ocrTemplateId",id)
                setResult(4369,intent)
            }else{
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateDetailsForRecommActivityConfig(this@NewScanActivity).also { conf->
                    conf.intent.putExtra("templateId",id)
                        .putExtra("isTemplateLabel",isLabel)
                        .putExtra("pageSource","首页")
                }))
                EventBus.getDefault().postSticky(LargeTemplateSendEvent("tag_template_detail_recomm_data", Gson().toJson(ocrResult)))
            }
            finish()
        }
    }

    /**
     * Any error ends the scan screen after the toast.
     */
    private fun showErrorMsg(error:String){
        dismissLoading()
        ToastUtils.showToast(error)
        finish()
    }

    /**
     * Accepting opens login for a result with request code 222. On RESULT_OK it switches to scan
     * mode and resumes the camera. Declining keeps the camera paused.
     */
    private fun showLoginDialog(){
        dismissLoading()
        CustomDialog.showLoginDialog(this) { isLogin->
            if (isLogin) {
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1,
                        LoginActivityConfig(this@NewScanActivity).also {
                            it.setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
                            it.setRequestCode(222) { resultCode, _ ->
                                if (resultCode == Activity.RESULT_OK) {
                                    // Guards against the toggle being absent when the login result
                                    // comes back.
                                    if (findViewById<ToggleView>(R.id.tv_scan)!=null){
                                        modeSelect(findViewById(R.id.tv_scan),"app01100")
                                    }
                                    barcodeScannerView?.resume()
                                }
                            }
                        })
                )
            }else{
                barcodeScannerView?.pause()
            }

        }
    }


}
