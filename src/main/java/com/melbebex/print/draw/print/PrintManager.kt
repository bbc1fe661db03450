/*
 * Holds one printer SDK instance in a singleton and forwards configuration, job control, status
 * queries, barcode helpers, firmware upgrade and RFID reads to it. getInstance must run first,
 * because until then the api field is null and nearly every forwarding call returns a fallback
 * instead (null, false, -1, 0, an empty string or a placeholder) rather than failing.
 * SimplePrintCallBack is the adapter that print jobs pass in: it turns SDK error codes into
 * display texts and sends paper faults down a separate path. Firmware upgrade progress is moved to
 * the main thread, and the upgrade result is reported through a single listener.
 */
package com.melbebex.print.draw.print

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.print.RFIDLabelInfo
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.www.jcprintersdk.JCAPI
import com.melbebex.www.jcprintersdk.callback.Callback
import com.melbebex.www.jcprintersdk.callback.PrintCallback
import com.melbebex.www.jcprintersdk.callback.UpDateDeviceSoftWareCallback
import com.melbebex.www.jcprintersdk.util.BarCodeUtil
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PrintManager {

    /**
     * Shared by every method below; it is null until getInstance has run, and each later
     * getInstance call replaces it.
     */
    private var api: JCAPI? = null

    var BLACK_HEIGHT = 5
    var hasRibbon = false
    const val COVER_OPEN = 0      //上盖开启
    const val COVER_CLOSE = 1     //上盖关闭
    const val CONSUMABLE_THERMAL = 1     //热敏纸
    const val CONSUMABLE_SYNTHETIC = 2   //合成纸
    const val CARD_PAPER = 6  //卡纸

    const val GAP_GAP = 1
    const val GAP_BLACK = 2
    const val GAP_NONE = 3
    const val GAP_HOLD = 4
    const val GAP_TRANSPARENT = 5

    const val GET_RFID_SUCCESSED = 1    //获取rfid成功标识
    const val GET_RFID_FAILED = 0       //获取rfid失败标识


    fun getInstance(context: Application, callBack: Callback) {
        // Each call replaces the previous instance; the SDK keeps its first callback unless it is set again.
        api = JCAPI.getInstance(callBack).apply { setCallBack(callBack) }
    }


    /**
     * The SDK reports a connection as the value 0 from isConnection(), so any other value, or a
     * missing instance, counts as not connected.
     */
    fun isConnected(): Boolean {
        return api != null
                && api?.isConnection() == 0
    }

    fun open(address: String): Boolean {
        return false
    }

    fun closed() = api?.close()

    /**
     * These setters return false when there is no SDK instance, whereas setPrintDensity further
     * down returns null in that case.
     */
    fun setPrinterDensity(printerDensity: Int) = api?.setPrinterDensity(printerDensity) ?: false

    fun setLabelType(type: Int) = api?.setLabelType(type) ?: false

    fun setPrinterSpeed(level: Int) = api?.setPrinterSpeed(level) ?: false

    fun setPrinterAutoShutdownTime(autoTime: Int) = api?.setPrinterAutoShutdownTime(autoTime)

    /**
     * Every layout argument after width and height is fixed at zero, so callers can only choose
     * the size.
     */
    fun startJob(width: Double, height: Double) = api?.startJob(width, height, 0, 0.0, 0.0, 0.0, 0.0)

    /**
     * A SimplePrintCallBack argument resolves to this overload, because Kotlin picks the more
     * specific parameter type over the PrintCallback overload below.
     */
    fun startJob(density: Int, paperType: Int, printMode: Int, callback: SimplePrintCallBack) = api?.startJob(density, paperType, printMode, callback)

    fun startPage() = api?.startPage()

    fun notifySDKIfBackground(isBackground: Boolean) = api?.setIsBackground(isBackground)

    fun getPrinterSn() = api?.printerSn ?: ""

    /**
     * -1 stands for "no SDK instance", so callers can tell it apart from a real shutdown time.
     */
    fun getAutoShutDownTime() = api?.autoShutDownTime ?: -1

    fun getPrinterMode() = api?.printerMode

    fun startJob(density: Int, paperType: Int, printMode: Int, callback: PrintCallback) = api?.startJob(density, paperType, printMode, callback)

    fun commit(json: String, printerImageProcessingInfo: String) = api?.commitJob(json, printerImageProcessingInfo)

    fun pauseJob() = api?.pausePrint()

    fun resumeJob() = api?.resumePrint()
    /**
     * 数据提交缓存
     */
    fun commitDataToBuffer(printDataList: MutableList<String>, printerInfoList: MutableList<String>, rfidList: MutableList<String> = mutableListOf()): Unit? = api?.commitData(printDataList, printerInfoList, rfidList)

    fun endJob(): Boolean? {
        return api?.endJob()
    }

    fun cancelJob(): Boolean? {
        return api?.cancelJob()
    }

    fun createQrCode(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    fun barcodeContentFormat(type: Int, content: String): String = BarCodeUtil.barcodeContentFormat(type, content)

    fun barcodeFormatCheck(type: Int, content: String): Int = BarCodeUtil.barcodeFormatCheck(type, content)

    fun getCheckNumber(type: Int, content: String): Int = BarCodeUtil.getCheckNumber(type, content)

    fun getSoftwareVersion(): String = api?.printerSoftWareVersion ?: ""


    fun getHardWareVersion(): String = api?.printerHardWareVersion ?: ""

    fun getPrintDensity(): Int {
        // -1 means no instance here and in getLabelType, so it can be told apart from a real
        // density or label type.
        return if (api == null) -1 else api!!.printerDensity
    }

    fun getLabelType(): Int {
        return if (api == null) -1 else api!!.labelType
    }

    fun createBarcodeCode() = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    fun createBarcodeCode(content: String, type: Int, width: Int, height: Int, fontSize: Double, position: Int): Bitmap {
        // The single fontSize is truncated to an Int and passed in both font-related positions, so
        // a value of 3.9 reaches the SDK as 3 and 3.
        return JCAPI.createBarCode(content, type, width, height, fontSize.toInt(), fontSize.toInt(), position)
    }


    fun getBarCodeStandardWidth() {
    }

    fun getDeviceVersion(): String {
        return ""
    }

    /**
     * When there is no instance, 8f is returned as the default scale factor.
     */
    fun getMultiple(): Float = api?.multiple ?: 8f
    fun hasRFIDBlindZone(): Boolean = api?.isHasRFIDBlindZone ?: false

    fun getPrinterType(): Int {
        // Returns -1 both when there is no instance and when the SDK gives no value; getPrintType
        // below returns 0 in those cases, so callers must compare against the right fallback.
        return if (api == null) -1 else api?.printerType ?: -1
    }

    fun setPrintDensity(density: Int): Int? {
        return api?.setPrinterDensity(density)

    }

    //检测条形码内容
    fun checkBarcodeContent(barcodeContent: String, barcodeType: Int): Int {
        // With no instance, the check returns 0 rather than calling the SDK.
        return if (api == null) 0 else api!!.checkBarcodeContent(barcodeContent, barcodeType)
    }

    fun getPrinterElctricity(): Int? {
        // 无p1s电源判定
        val connectedDevice = RFIDConnectionProxyManager.connectedDevice
        // The `!= false` test also treats a device whose name is null as having no power reading;
        // for example, a missing device or a name containing the model text returns -1 without
        // asking the SDK.
        val isNoPower = connectedDevice == null
                || connectedDevice.name?.contains("P1S", ignoreCase = true) != false
        return if (isNoPower) -1 else api?.printerElectricity

    }

    fun getPrintType(): Int = api?.printerType ?: 0


    //定位校准
    fun setPositioningCalibration(lableType: Int) = api?.setPositioningCalibration(lableType)

    //设置总纸张打印数量
    fun setTotalQuantityOfPrints(count: Int): Unit? = api?.setTotalQuantityOfPrints(count)

    //得到打印机的蓝牙地址
    fun getDeviceAddress(): String = api?.printerBluetoothAddress ?: "00:00:00:00"

    /**
     * Subclasses only implement printError and paperError; the deprecated overloads are empty, so
     * progress and errors are handled only through onProgress and the two-argument onError.
     */
    abstract class SimplePrintCallBack : PrintCallback {

        override fun onPageNumberReceivingTimeout() {
            LogUtils.e("PrintManager", "onPageNumberReceivingTimeout")
            // The timeout is reported as error -1 with state 3, the state that
            // getPrintStatusMessage describes as print finished.
            printError(-1, "app00742", "", 3)
        }

        @Deprecated("打印进度判断统一走onProgress回调")
        override fun onPrintProgress(errorCode: Int) {
        }

        @Deprecated("打印进度判断统一走onProgress回调")
        override fun onPrintPageCompleted(errorCode: Int) {
        }

        @Deprecated("打印进度判断统一走onProgress回调")
        override fun onPrintProgress(errorCode: Int, map: HashMap<String, Any>?) {
        }

        /**
         * 打印错误弹框
         */
        abstract fun printError(errorCoe: Int, errorMessage: String, tipMessage: String, status: Int)

        /**
         * 纸张状态
         */
        abstract fun paperError(errorCode: Int, printState: Int)

        @Deprecated("打印错误判断统一走onError回调")
        override fun onError(errorCode: Int) {

        }

        /**
         * Errors are split by code: 2 and 8 call paperError only, and every other code reaches
         * printError. tips[0] is either a bare language key or, through getFormatMessage, a
         * resolved text with the code appended. For example, code 16 produces the resolved
         * "app01258" text plus "[16]", with "app01259" as the tip.
         */
        override fun onError(errorCode: Int, printState: Int) {
            // Logs the code and state together with their descriptions from the two private lookup
            // tables below.
            LogUtils.e("onError回调-->errorCode=$errorCode, errMsg: ${getPrintErrorMessage(errorCode)}, PrintState=$printState, StateMsg=${getPrintStatusMessage(printState)}")
            val tips = when (errorCode) {
                1 -> arrayOf("app00624", "app01253")
                2 -> {
                    //缺纸
                    paperError(errorCode, printState)
                    arrayOf("app00625", "app01254")
                }
                3 -> arrayOf("app00626", "app01255")
                4 -> arrayOf("app00627", "app01256")
                5 -> arrayOf("app00628", "")
                6 -> arrayOf(getFormatMessage("app00629", errorCode), "")
                7 -> arrayOf("app00630", "")
                8 -> {
                    //出纸异常
                    paperError(errorCode, printState)
                    arrayOf("app00631", "app01257")
                }
                9 -> arrayOf("app01200", "")
                10 -> arrayOf("app00611", "app01256")
                11 -> arrayOf("app00618", "")
                12 -> arrayOf("app00615", "")
                13 -> arrayOf("app00616", "")
                14 -> arrayOf("app00617", "")
                15 -> arrayOf("app00619", "")
                16 -> arrayOf(getFormatMessage("app01258", errorCode), "app01259")
                17 -> arrayOf(getFormatMessage("app01258", errorCode), "")
                18 -> arrayOf(getFormatMessage("app01251", errorCode), "")
                19 -> arrayOf(getFormatMessage("app01252", errorCode), "")
                20 -> arrayOf(getFormatMessage("app01260", errorCode), "")
                21 -> arrayOf(getFormatMessage("app00629", errorCode), "")
                22 -> arrayOf("app01261", "app01262")
                23 -> arrayOf("app00728", "app01262")
                24 -> arrayOf(getFormatMessage("app01264", errorCode), "app01263")
                25 -> arrayOf(getFormatMessage("app01264", errorCode), "app01263")
                26 -> arrayOf(getFormatMessage("app01264", errorCode), "app01263")
                27 -> arrayOf("app00631", "")//出纸异常  (B3S)
                28 -> arrayOf(getFormatMessage("app01258", errorCode), "app01259")
                29 -> arrayOf(getFormatMessage("app01260", errorCode), "")
                30 -> arrayOf(getFormatMessage("app01252", errorCode), "")
                31 -> arrayOf(getFormatMessage("app01251", errorCode), "")
                32 -> arrayOf(getFormatMessage("app01245", errorCode), "")
                33 -> arrayOf(getFormatMessage("app01245", errorCode), "")
                34 -> arrayOf(getFormatMessage("app01260", errorCode), "")
                else -> arrayOf(LanguageUtil.findLanguageString("app01201", SuperUtils.superContext) + ": " + errorCode, "")
            }
            // Every tips array has two entries, so the size check always passes the second one; an
            // empty string means there is no tip.
            if (errorCode != 2 && errorCode != 8) {
                //不是缺纸和出纸异常,出纸异常需特殊处理，走paperError回调
                printError(errorCode, tips[0], if (tips.size > 1) tips[1] else "", printState)
            }
        }
    }

    private fun getFormatMessage(langCode: String, index: Int): String {
        // Appends the numeric code in brackets to the resolved language text, so the code stays
        // visible to the user.
        return LanguageUtil.findLanguageString(langCode, SuperUtils.superContext) + "[" + index + "]"
    }

    /**
     * 打印状态描述
     */
    private fun getPrintStatusMessage(printState: Int): String {
        // Only states 2 and 3 have a description; these texts go only into the onError log line.
        val tip = when (printState) {
            2 -> "打印暂停"
            3 -> "打印结束"
            else -> "不识别的状态码"
        }
        return tip
    }

    /**
     * 标签机器返回错误码描述
     */
    private fun getPrintErrorMessage(errorCode: Int): String {
        // The descriptions follow the same numbering as the switch in onError and are used only
        // for logging.
        val errorMsg = when (errorCode) {
            1 -> "盒盖打开"
            2 -> "缺纸"
            3 -> "电量不足"
            4 -> "电池异常"
            5 -> "手动停止（按键）"
            6 -> "数据错误"
            7 -> "温度过高"
            8 -> "出纸异常"
            9 -> "打印机忙碌"
            10 -> "没有检测到打印头"
            11 -> "环境温度过低"
            12 -> "打印头未锁紧"
            13 -> "未检测到碳带"
            14 -> "不匹配的碳带"
            15 -> "用完的碳带 "
            16 -> "不支持的纸张类型"
            17 -> "纸张类型设置失败"
            18 -> "打印模式设置失败"
            19 -> "设置浓度失败"
            20 -> "写入rfid失败"
            21 -> "边距设置失败 "
            22 -> "通讯异常"
            23 -> "打印机连接断开"
            24 -> "画板参数错误"
            25 -> "旋转角度错误"
            26 -> "json参数错误"
            27 -> "出纸异常（B3S）"
            28 -> "检查纸张类型"
            29 -> "RFID标签未进行写入操作"
            30 -> "不支持浓度设置"
            31 -> "不支持的打印模式"
            32 -> "标签材质设置失败"
            33 -> "不支持的标签材质设置"
            34 -> "不支持RFID写入"
            else -> "不识别的状态码"
        }
        return errorMsg
    }

    /**
     * Returns the same tip keys that onError pairs with codes 2 and 8, so a paperError handler can
     * show the matching tip; any other code gives an empty string.
     */
    fun getPaperErrorMsg(errorCoe: Int) = when (errorCoe) {
        2 -> "app01254"
        8 -> "app01257"
        else -> {
            ""
        }
    }

    /**
     * Returns null when there is no SDK instance, and in that case neither lambda is ever called.
     */
    fun update(newVersion: String, filePath: String, crc: String, listener: (String?) -> Unit, update: (String) -> Unit) =
        api?.setUpdateFirmwareRequest(newVersion, filePath, crc, object : UpDateDeviceSoftWareCallback {
            override fun onUpgradeProgress(message: String) {
                /**抛到主线程执行*/
                GlobalScope.launch(Dispatchers.Main) {
                    // Only progress messages are moved to the main thread; the success and failure
                    // callbacks below run on whatever thread the SDK uses.
                    update.invoke(message)
                }
            }


            override fun onUpgradeSuccess() {
                Log.e("onUpgradeSuccess", "-------------------")
                softwareState = 0
                // A null argument tells the listener the upgrade succeeded, while a failure passes
                // a language key instead.
                listener.invoke(null)
            }

            override fun onUpdateAbnormal(errorCode: Int) {
                Log.e("onUpdateAbnormal", "-------------------$errorCode")
                // Codes 2 and 5 share the same key, and any code not listed, such as 4, falls back
                // to the default key.
                val compatRes = when (errorCode) {
                    1 -> "app00743"
                    2 -> "app00706"
                    3 -> "app01114"
                    7 -> "app00705"
                    6 -> "app00712"
                    5 -> "app00706"
                    8 -> "app00701"
                    else -> "app00778"
                }
                listener.invoke(compatRes)
            }

        })

    /**
     * 固件升级状态，升级成功后置为0
     */
    var softwareState = 0

    // 查询当前耗材rfid卡的各个参数
    fun getRFIDLabelInfo(): RFIDLabelInfo {
        LogUtils.e("getRFIDLabelInfo", "-----start-------")
        val labelInfo = RFIDLabelInfo()
        // If the SDK has no instance or no parameter map, the RFIDLabelInfo is returned without
        // any field set from the SDK.
        api?.printerRfidParameter?.apply {

            // The casts assume the SDK stores these entries as String and Int; a value of another
            // type throws here.
            labelInfo.serial_number = get("RfidUuid") as String
            labelInfo.one_code = get("RfidBarCode") as String
            labelInfo.paperType = get("RfidConsumablesType") as Int
            // The total metres go through toString before parsing, so a numeric value of any type
            // becomes a Float, and the same figure fills both allow_number fields.
            labelInfo.allow_number = get("RfidAllPaperMetres").toString().toFloat()
            labelInfo.allow_number_edit = get("RfidAllPaperMetres").toString().toFloat()
            labelInfo.print_number = get("RfidUsedPaperMetres").toString().toFloat()
        }
        LogUtils.e("getRFIDLabelInfo", "-----end-------")
        return labelInfo
    }

    //用完的米数
    fun getRFIDUsedLabel(): Float {
        val usedMetres = api?.printerRfidParameter?.let {
            it.get("RfidUsedPaperMetres")
        }
        // A missing map or entry becomes the string "null", which fails to parse and so gives -1f,
        // as does any value that is not numeric.
        return try {
            usedMetres.toString().toFloat()

        } catch (e: Exception) {
            -1f
        }
    }

    /**
     * Reads the SDK record again on every access. It returns 0 when the record or the
     * RfidDefaultState key is missing, when the state is -2, or when the count entry is absent or
     * null.
     */
    val rfidReadTotalNumber: Int get() {
        try {
            val printRecord = api?.printerRfidSuccessTimes
            if (printRecord != null) {
                if (printRecord.containsKey("RfidDefaultState")) {
                    val state = printRecord["RfidDefaultState"] as Int
                    if (state != -2) {//如果为返回-2说明底层还没有进行读操作，直接返回0
                        return if (printRecord.containsKey("RfidReadTotalNumber") && printRecord["RfidReadTotalNumber"] != null)
                            printRecord["RfidReadTotalNumber"] as Int
                        else 0
                    }
                }
            }
        } catch (e: NumberFormatException) {
        }
        return 0
    }

    //返回rfid 的读取成功次数
    val rfidReadSuccessNumber: Int get() {
        try {
            val printRecord = api?.printerRfidSuccessTimes
            LogUtils.d("printRecord = $printRecord")
            if (printRecord != null) {
                if (printRecord.containsKey("RfidDefaultState")) {
                    val state = printRecord["RfidDefaultState"] as Int
                    if (state != -2) {//如果为返回-2说明底层还没有进行读操作，直接返回0
                        return if (printRecord.containsKey("RfidReadSuccessNumber") && printRecord["RfidReadSuccessNumber"] != null)
                            printRecord["RfidReadSuccessNumber"] as Int
                        else 0
                    }
                }
            }
        } catch (e: NumberFormatException) {
        }
        return 0
    }

}
