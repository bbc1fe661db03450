/*
 * Turns a decoded barcode into something for the scan page to show, depending on which of three
 * mode buttons is active. It may show a cloud template, goods info with a drawing template, or an
 * error key. `checkScanResult` is the entry point. It checks the text, sends it to the auto, scan
 * or OCR handler, and records a click statistic. The handlers call `TemplateSyncLocalUtils`
 * asynchronously, and their callbacks write into three private LiveData fields. `dataSource`
 * merges those fields into one stream of `PageData` for the page to observe.
 */
package melon.south.com.templatelibrary.activity.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.zxing.Result
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.baselibrary.module.TemplateExampleModuleNew
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.templatelibrary.R

/**
 * Description:
 * 扫描/ocr页面的viewModel
 * 包含流水监听
 * 各种业务操作 ：自动、扫描、ocr的业务操作
 */
class ScanViewModel : ViewModel() {

    companion object {
        private const val TEMPLATE_DAT_SOURCE_NAME = "template_scan_label_click"
        private const val SCAN_CODE_GOOD_DAT_SOURCE_NAME = "template_scan_commodity_click"
        private const val SCAN_CODE_DAT_SOURCE_NAME = "template_scan_scan_click"
    }

    // 扫码之后的数据源
    private val scanResultData = MutableLiveData<ScanResultData>()

    // 数据源
    private val ocrResultData = MutableLiveData<TemplateModule>()

    // 错误信息提示
    private val errorMsg = MutableLiveData<String>()

    // 流水监听
    val dataSource = MediatorLiveData<PageData>().apply {
        // 添加错误提示监听
        addSource(errorMsg) {
            // 数据发生变化 则刷新数据
            value = PageData(ActionType.SHOW_ERROR, errorMsg.value)
        }

        // 添加扫描条形码之后的监听
        addSource(scanResultData) {
            // All three sources write the same value, so an observer gets only the latest one; the
            // ActionType tells an error, a scan result and an OCR result apart.
            value = PageData(ActionType.GET_SCAN_RESULT, scanResultData.value)
        }

        addSource(ocrResultData) {
            value = PageData(ActionType.GET_OCR_RESULT, ocrResultData.value)
        }
    }

    /**
     * 检验扫码结果
     */
    fun checkScanResult(resId: Int,  rawResult: Result) {
        // With no decoded text, no mode handler runs and no click is recorded; the error key shown
        // depends only on whether the network is connected.
        if (rawResult.text == null) {
            if (!NetworkUtils.isConnected()) {
                errorMsg.value =
                    "app01139"
            } else {
                errorMsg.value =
                    "app01283"
            }
            return
        }

        // An id other than these three runs no handler but still reaches the click record below.
        when (resId) {
            R.id.tv_auto -> processAutoMode(rawResult)
            R.id.tv_scan -> processScanMode(rawResult)
            R.id.tv_ocr -> processOCRMode(rawResult)
        }
        StatisticsUtil.recordClickEvent(getEventTag(resId), true)
    }

    /**
     * value of EventTag
     */
    private fun getEventTag(resId: Int): String {
        var eventTag = ""

        // Each mode id maps to one of the three tag constants; any other id keeps the initial
        // value.
        when (resId) {
            R.id.tv_auto -> {
                eventTag = SCAN_CODE_DAT_SOURCE_NAME
            }
            R.id.tv_scan -> {
                eventTag = TEMPLATE_DAT_SOURCE_NAME
            }
            R.id.tv_ocr -> {
                eventTag = SCAN_CODE_GOOD_DAT_SOURCE_NAME
            }
        }
        return eventTag
    }

    // 自动识别模式
    private fun processAutoMode(result: Result) {
        val rawResultText = result.text
        // Auto mode first tries a cloud template; on failure a logged-in user falls through to the
        // goods lookup, while a logged-out user only gets an error key.
        TemplateSyncLocalUtils.getCloudTemplateByScanCode(
            rawResultText,
            true
        ) { success: Boolean, module: TemplateModule?, msg: String? ->
            if (success) {
                ocrResultData.value = module
            } else {
                if (!LoginDataEnum.isLogin()) {
                    errorMsg.value = "app00321"
                } else {
                    // query scanResult
                    queryScanResult(result)
                }
            }
        }
    }

    // 添加标签模式
    private fun processOCRMode(result: Result) {
        StatisticsUtil.saveEventData("click_index_scan_mode", true)
        val rawResultText = result.text
        TemplateSyncLocalUtils.getCloudTemplateByScanCode(
            rawResultText,
            true
        ) { success: Boolean, module: TemplateModule?, msg: String? ->
            if (success) {
                ocrResultData.value = module
            } else {
                // An OCR lookup failure with a null or empty message changes no LiveData, so the
                // page gets no feedback.
                if (!msg.isNullOrEmpty()) {
                    errorMsg.value = msg
                }
            }
        }
    }

    // 商品标签
    private fun processScanMode(result: Result) {
        StatisticsUtil.saveEventData("click_index_scan_print", true)
        queryScanResult(result)
    }

    /**
     * 查询扫码结果
     */
    private fun queryScanResult(result: Result) {
        val rawResultText = result.text

        // The connectivity check runs before the goods request, so an offline scan never calls
        // `getGoodsInfoByScanCode`.
        if (!NetworkUtils.isConnected()) {
            errorMsg.value =
                "app01139"
            return
        }

        TemplateSyncLocalUtils.getGoodsInfoByScanCode(rawResultText) { success: Boolean, data: TemplateExampleModuleNew?, msg: String? ->
            if (!success) {
                errorMsg.value = "app01160"
                return@getGoodsInfoByScanCode
            }

            // Null payloads are replaced with empty modules, so `one_code` can always be set and a
            // `ScanResultData` is always posted after a successful call.
            val newTemplate = data ?: TemplateExampleModuleNew()
            val exampleTemplate = newTemplate.template_info
            val goodsInfo = newTemplate.goods_info ?: TemplateExampleModule()
            //二维码赋值
            goodsInfo.one_code = rawResultText
            var drawData: IxlebexDrawData? = null
            // The goods template takes priority and is flagged with `hasGoodsTemplate`; otherwise
            // `AppDataUtil.rfidTemplateModule` is used; with neither, `drawData` stays null.
            if (exampleTemplate != null) {
                drawData = IxlebexDrawData()
                drawData.ixlebexTemplate = exampleTemplate.toTemplateModuleLocal()
                drawData.hasGoodsTemplate = true
                drawData.ixlebexGoodsInfo = goodsInfo.textMap
            } else if (AppDataUtil.rfidTemplateModule != null) {
                drawData = IxlebexDrawData()
                drawData.ixlebexTemplate = AppDataUtil.rfidTemplateModule!!.toTemplateModuleLocal()
                drawData.ixlebexGoodsInfo = goodsInfo.textMap
            }
            scanResultData.value =  ScanResultData(rawResultText, drawData, goodsInfo)
        }
    }
}
