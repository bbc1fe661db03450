/*
 * Keeps the state of the connected label printer and decides whether it may print RFID labels.
 * setConnectDevice stores the device and may request a print strategy. initRFID reads the label
 * data the printer reports, and the cache and request methods fetch the server record for that
 * serial number into serviceRfidLabelInfoWrapper. The print checks work in order: printerUsable
 * can allow printing outright from the strategy; otherwise the server record is compared with the
 * SDK counts, or only the SDK counts are used when offline or when the request fails. Callback
 * forms report 0 to allow and 1 to block, while suspend forms return true to allow.
 */
package com.melbebex.print.draw.proxy

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.print.DeviceInfo
import com.melbebex.print.draw.module.print.PDeviceInfo
import com.melbebex.print.draw.module.print.RFIDLabelInfo
import com.melbebex.print.draw.module.print.RFIDLabelInfoWrapper
import com.melbebex.print.draw.module.print.strategy.PrintStrategy
import com.melbebex.print.draw.print.PrintManager
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.logE
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.JCPrintApiManger

/**
 * Every constant below is a getter with a fixed value. The support checks compare the device's
 * fake field with 1 for paper, 2 for card and 3 for PAC.
 */
object RFIDConnectionProxyManager {

    /**
     * 打印机内部不带rfid
     */
    val PRINTER_RFID_NOT:Int
        get() = 0

    /**
     * 打印机内部带rfid 标签纸
     */
    val PRINTER_RFID_PAPER:Int
        get() = 1

    /**
     * 打印机内部带rfid 标签卡
     */
    val PRINTER_RFID_CARD:Int
        get() = 2

    /**
     * 打印机内部带rfid 材质
     */
    val PRINTER_RFID_PAC:Int
        get() = 3

    /**
     * 打印模式，默认打印机一直在打印纸打印的状态
     */
    val CUSTOM_PRINT_MODE_PAPER:Int
        get() = 1
    /**
     * 打印模式，打印机可以根据设置切换打印模式
     */
    val CUSTOM_PRINT_MODE_CARD:Int
        get() = 2

    /**
     * The JVM getter is renamed so the explicit getConnectedDevice() below does not clash with the
     * property's generated getter of the same signature; both return the same field. Null means no
     * printer is connected, and every support check then reports false.
     */
    @get:JvmName("connectedDeviceValue") var connectedDevice:PDeviceInfo? = null
    fun getConnectedDevice() = connectedDevice // callers read it both ways

    /**
     * When the device's securityAction is 2, printerUsable allows printing before any strategy or
     * label check.
     */
    val isShowTemplate: Boolean
        get() = connectedDevice?.securityAction == 2

    /**
     * 打印策略
     */
    var printStrategy:PrintStrategy? = null

    /**
     * Order matters here. The old strategy is dropped first so printerUsable cannot apply a
     * previous printer's rules, and the device is stored before requestPrintStrategy because that
     * request reads connectedDevice's name and support flags. The density preference falls back to
     * "5" unless the device gives a positive default; a default of 8, for example, is stored as
     * "8".
     */
    fun setConnectDevice(pDeviceInfo:PDeviceInfo){
        LogUtils.e("RFIDConnectionProxy","connect device : deviceInfo = ${pDeviceInfo.any2Json()}")
        printStrategy = null
        connectedDevice = pDeviceInfo
        //保存密度
        var density = "5"
        if (pDeviceInfo != null && pDeviceInfo.solubility_set_default > 0){
            density = pDeviceInfo.solubility_set_default.toString()
        }
        PreferencesUtils.put("print_density", density)

        // A print strategy is requested only for devices flagged isMachineWithRFID.
        if (pDeviceInfo.isMachineWithRFID()) requestPrintStrategy()
    }

    /**
     * Fills in missing hardware and software versions from PrintManager only when they are empty.
     * A value that parses as an integer, such as "12", is cleared again. A value that fails to
     * parse, such as "V1.2", survives because the parse exception skips the clearing line. An
     * exception from PrintManager leaves the field empty, and the support checks then return false
     * unless their version list is empty.
     */
    fun requestDeviceVersionInfoIfNecessary() {
        LogUtils.e("RFIDConnectionProxy","requestDeviceVersionInfoIfNecessary")
        connectedDevice?.let {
            if (it.hardwareVersion.isEmpty()) {
                try {
                    it.hardwareVersion = PrintManager.getHardWareVersion()
                    //纯数字的版本号视为无效，清空
                    Integer.parseInt(it.hardwareVersion)
                    it.hardwareVersion = ""
                } catch (e: Exception) {
                }
            }

            if (it.softwareVersion.isEmpty()) {
                try {
                    it.softwareVersion = PrintManager.getSoftwareVersion()
                    //纯数字的版本号视为无效，清空
                    Integer.parseInt(it.softwareVersion)
                    it.softwareVersion = ""
                } catch (e: Exception) {
                }
            }
            LogUtils.e("FixBug","printerHardWareVersion: ${it.hardwareVersion}, softwareVersion: ${it.softwareVersion}")
        }
    }

    /**
     * Replaces connectedDevice with the first stored profile in "devices_prop_sp" whose name
     * matches. The profile becomes a PDeviceInfo through a JSON round trip, then name, address,
     * versions and offsets are copied from the current device, so only the stored model properties
     * change. With no device connected, nothing is replaced even if a profile with an empty name
     * matches.
     */
    fun updateConnectDeviceInfoIfNecessary() {
        var findDevice: DeviceInfo? = null
        val devicesProps = PreferencesUtils.getArray("devices_prop_sp", DeviceInfo::class.java)
        for (device in devicesProps) {
            if (device.name == connectedDevice?.name ?: "") {
                findDevice = device
                break
            }
        }

        findDevice?.let {
            LogUtils.e("RFIDConnectionProxy","update device : findDevice = ${it.any2Json()}")
            val deviceInfo = it.any2Json().json2Any(PDeviceInfo::class.java) as PDeviceInfo
            deviceInfo.deviceName = connectedDevice?.deviceName ?: ""
            deviceInfo.address = connectedDevice?.address ?: ""
            deviceInfo.hardwareVersion = connectedDevice?.hardwareVersion ?: ""
            deviceInfo.softwareVersion = connectedDevice?.softwareVersion ?: ""
            deviceInfo.vOffset = connectedDevice?.vOffset ?: 0f
            deviceInfo.hOffset = connectedDevice?.hOffset ?: 0f

            connectedDevice?.let {
                LogUtils.e("RFIDConnectionProxy","update device : findDevice = ${deviceInfo.any2Json()}")
                connectedDevice = deviceInfo
            }
        }
    }

    /**
     * rfid 标签信息
     */
    internal var sdkRFIDLabelInfo: RFIDLabelInfo = RFIDLabelInfo()

    /**
     * Returns the live object, not a copy. clearRFIDInfo swaps in a fresh instance rather than
     * clearing this one, so a caller holding the old reference keeps its stale data.
     */
    fun getRFIDLabelInfo() = sdkRFIDLabelInfo

    /**
     * sdk是否含有rfid标签
     */
    var sdkHasRFIDLabel = false

    /**
     * 后台返回rfid标签信息
     */
    internal var serviceRfidLabelInfoWrapper: RFIDLabelInfoWrapper? = null

    /**
     * rfid sdk类型判断
     */
    fun checkDeviceSupportRFID(): Boolean {
        // True when any of the three support checks matches; any exception they throw is swallowed
        // and reported as unsupported.
        var isSupport = false
        try{
            isSupport = isSupportRFID() || isSupportCard() || isSupportPAC()
            LogUtils.e("RFIDConnectionProxy","initSdkType() 打印机是否支持rfid：$isSupport")
        }catch (e: Exception) {
        }
        return isSupport
    }

    /**
     * Runs the suspend initRFID on Main in GlobalScope, so the work outlives the caller. callBack
     * runs after it finishes, also when the device lacks RFID support and nothing was loaded.
     */
    fun initRFID(callBack: (() -> Unit)? = null){
        GlobalScope.launch(Dispatchers.Main) {
            initRFID()
            callBack?.invoke()
        }
    }

    /**
     * 初始化rfid标签纸信息
     */
    suspend fun initRFID() {
        // Unsupported devices return here with sdkRFIDLabelInfo and sdkHasRFIDLabel left as they
        // were; only clearRFIDInfo resets them.
        if (!checkDeviceSupportRFID()) return

        LogUtils.e("RFIDConnectionProxy","initSdkRFIDLabel() 初始化打印机内标签纸信息：")
        //sdk获取是否含有rfid标签纸以及rfid本地数据
        withContext(Dispatchers.IO) {
            loadSdkRfidLabelInfo()
        }

        // A label counts as present only when the SDK gave a non-empty serial number.
        // checkCacheData, rfidPrintCheck and requestServiceRfidLabelIfNecessary all branch on this
        // flag.
        sdkHasRFIDLabel = !sdkRFIDLabelInfo.serial_number.isNullOrEmpty()

        LogUtils.e("RFIDConnectionProxy","rfid标签纸信息：${sdkRFIDLabelInfo.any2Json()}")
        LogUtils.e("RFIDConnectionProxy","是否含有rfid标签纸:  $sdkHasRFIDLabel")
    }

    internal var printRecordRequireInfo = PrintRecordRequireInfo()

    class PrintRecordRequireInfo{
        var isSupportRfid: Boolean = false
        var rfidType = 0
        var deviceName = ""
        var hardwareVersion = ""
        var softwareVersion = ""
        var address = ""
        var rfidSerialNumber = ""
    }

    /**
     * Copies the current state into printRecordRequireInfo; call it after initRFID so
     * rfidSerialNumber holds the loaded serial. rfidType is 1 for card printers and 0 otherwise,
     * and address is not set here.
     */
    fun updatePrintRecordInfo(){
        printRecordRequireInfo.deviceName = connectedDevice?.deviceName ?: ""
        printRecordRequireInfo.hardwareVersion = connectedDevice?.hardwareVersion ?: ""
        printRecordRequireInfo.softwareVersion = connectedDevice?.softwareVersion ?: ""
        printRecordRequireInfo.isSupportRfid = checkDeviceSupportRFID()
        printRecordRequireInfo.rfidType = if (isSupportCard()) 1 else 0
        printRecordRequireInfo.rfidSerialNumber = sdkRFIDLabelInfo.serial_number
    }

    /**
     * Drops the SDK label data, the server label data and the RFID template, so the next checks
     * must reload them. The connected device and printStrategy are kept.
     */
    fun clearRFIDInfo(){
        serviceRfidLabelInfoWrapper = null
        sdkRFIDLabelInfo = RFIDLabelInfo()
        sdkHasRFIDLabel = false
        rfidTemplateModuleLocal = null
    }

    /**
     * Stores density "-1" in place of the device's density. The label data and printStrategy are
     * not cleared here.
     */
    fun clearConnectDevice(){
        LogUtils.e("RFIDConnectionProxy","clearConnectDevice()")
        connectedDevice = null

        PreferencesUtils.put("print_density", "-1")
    }

    /**
     * Refreshes the server record when a label is present and the cache is missing or belongs to
     * another serial number. The listener is passed as callBack, so after a fetch it runs only if
     * the label check passes. With no label or a matching cache it runs at once, and on devices
     * without RFID support it is not called at all.
     */
    fun checkCacheData(listener: () -> Unit) {
        if (!checkDeviceSupportRFID()) return

        if (sdkHasRFIDLabel) {
            if (serviceRfidLabelInfoWrapper == null
                || sdkRFIDLabelInfo.serial_number != (serviceRfidLabelInfoWrapper?.serialNumber ?: "")
            ) getServiceLabelInfo(callBack = listener) else listener()
        } else {
            listener()
        }
    }

    /**
     * Makes the same decision as the callback version but discards the fetch's check result;
     * callers only wait for serviceRfidLabelInfoWrapper to be updated.
     */
    suspend fun checkCacheData() {
        if (!checkDeviceSupportRFID()) return

        if (sdkHasRFIDLabel) {
            if (serviceRfidLabelInfoWrapper == null
                || sdkRFIDLabelInfo.serial_number != (serviceRfidLabelInfoWrapper?.serialNumber ?: "")
            ) getServiceLabelInfo()
        }
    }

    /**
     * rfid打印检验
     */
    fun rfidPrintCheck(listener: (result: Int) -> Unit) {
        // Non-RFID printers and printers allowed by printerUsable pass. With a label present, a
        // cached server record is checked directly; otherwise checkLabel fetches the record online
        // or checks the SDK counts offline. An RFID printer without a label is blocked.
        if (checkDeviceSupportRFID()){
            if (RFIDConnectionProxyManager.printerUsable()) {
                listener(0)
                return
            }
            if (sdkHasRFIDLabel){ //含有rfid标签
                serviceRfidLabelInfoWrapper?.let {
                    serviceCheck(listener)
                } ?: checkLabel(listener)
            }else{ //不含rfid标签
                listener(1)
            }
        } else {//不支持rfid标签
            listener(0)
        }
    }

    /**
     * True allows printing. isResumeCheck forces checkLabel even when a server record is cached,
     * so a resumed job does not rely on the cached counts.
     */
    suspend fun rfidPrintCheck(isResumeCheck: Boolean = false): Boolean {
        if (!checkDeviceSupportRFID()) return true
        if (RFIDConnectionProxyManager.printerUsable()) return true
        return when {
            sdkHasRFIDLabel -> {
                if (serviceRfidLabelInfoWrapper == null || isResumeCheck) {
                    checkLabel()
                } else {
                    serviceCheck()
                }
            }
            else -> false
        }
    }

    /**
     * 离线本地标签检验
     */
    internal fun localCheck(listener: (result: Int) -> Unit) {
        // Offline rule: printing is blocked once the printed count reaches allow_number_edit. With
        // a limit of 100, 100 printed reports 1 and 99 reports 0. Unlike rfidLabelCheck, it does
        // not take the larger of allow_number and allow_number_edit.
        LogUtils.e("RFIDConnectionProxy","localCheck() 离线sdk标签纸信息校验")
        sdkRFIDLabelInfo.let {
            LogUtils.e("RFIDConnectionProxy","已打印张数：${it.print_number}")
            LogUtils.e("RFIDConnectionProxy","最大允许张数：${it.allow_number}")
            LogUtils.e("RFIDConnectionProxy","已打印米数：${it.print_number}")
            LogUtils.e("RFIDConnectionProxy","最大允许米数：${it.allow_number}")
            if (it.print_number >= it.allow_number_edit) {
                listener(1)
            } else {
                listener(0)
            }
            return
        }
    }

    /**
     * Boolean form of the offline rule: true while print_number is below allow_number_edit.
     */
    private fun localCheck(): Boolean {
        LogUtils.e("RFIDConnectionProxy","localCheck() 离线sdk标签纸信息校验")
        sdkRFIDLabelInfo.let {
            LogUtils.e("RFIDConnectionProxy","已打印张数：${it.print_number}")
            LogUtils.e("RFIDConnectionProxy","最大允许张数：${it.allow_number}")
            LogUtils.e("RFIDConnectionProxy","已打印米数：${it.print_number}")
            LogUtils.e("RFIDConnectionProxy","最大允许米数：${it.allow_number}")
            return it.print_number < it.allow_number_edit
        }
    }

    /**
     * 检查接口是否缓存要请求rfid标签纸限制
     */
    fun requestServiceRfidLabelIfNecessary(cb: () -> Unit) {
        // cb runs at once when the strategy allows printing or no fetch is needed. A fetch happens
        // only with a label present, no cached record and a network connection; cb then runs only
        // if the fetched or fallback check returns 0.
        if (RFIDConnectionProxyManager.printerUsable()) {
            cb()
            return
        }
        if (sdkHasRFIDLabel && serviceRfidLabelInfoWrapper == null && NetworkUtils.isConnected()) {
            getServiceLabelInfo(callBack = cb)
        } else {
            cb()
        }
    }

    /**
     * The suspend form waits for the fetch and ignores its result.
     */
    suspend fun requestServiceRfidLabelIfNecessary() {
        if (RFIDConnectionProxyManager.printerUsable()) return
        if (sdkHasRFIDLabel && serviceRfidLabelInfoWrapper == null && NetworkUtils.isConnected()) {
            getServiceLabelInfo()
        }
    }

    /**
     * Maps rfidLabelCheck to 0 for pass and 1 for fail.
     */
    internal fun serviceCheck(listener: (result: Int) -> Unit) {
        if (rfidLabelCheck()) {
            listener(0)
        } else {
            listener(1)
        }
    }

    private fun serviceCheck(): Boolean = rfidLabelCheck()

    /**
     * Online rule that combines server and SDK counts. A record explicitly marked illegal fails.
     * Otherwise the printed count is the larger of the two sources, and the limit is the larger of
     * the server's allow_number and allow_number_edit, raised to the SDK limit if that is higher.
     * Example: SDK 80 printed, server 95 printed, server limits 100 and 120, SDK limit 100 gives
     * 95 < 120, which passes only when use_status is 1.
     */
    private fun rfidLabelCheck(): Boolean {
        if (serviceRfidLabelInfoWrapper?.isRFIDLabelLegal == false) {
            return false
        }
        val data = serviceRfidLabelInfoWrapper?.rfidLabelInfo
        LogUtils.e("RFIDConnectionProxy","rfidLabelCheck() 在线rfid标签纸信息校验")
        LogUtils.e("RFIDConnectionProxy","sdk数据：已打印张数：${sdkRFIDLabelInfo.print_number}")
        LogUtils.e("RFIDConnectionProxy","sdk数据：最大允许张数：${sdkRFIDLabelInfo.allow_number}")
        LogUtils.e("RFIDConnectionProxy","sdk数据：标签纸状态：${sdkRFIDLabelInfo.use_status}")
        LogUtils.e("RFIDConnectionProxy","服务器数据：已打印张数：${data?.print_number}")
        LogUtils.e("RFIDConnectionProxy","服务器数据：最大允许张数：${data?.allow_number}")
        LogUtils.e("RFIDConnectionProxy","服务器数据：最大允许张数(修正)：${data?.allow_number_edit}")
        LogUtils.e("RFIDConnectionProxy","服务器数据：标签纸状态：${data?.use_status} (0禁用，1启用)")

        /*从服务器获取标签纸数据和sdk读取标签纸数据相比，以较大值为参考*/
        val progressPrintNum = max(sdkRFIDLabelInfo.print_number, data?.print_number ?: 0f)
        //从服务器获取标签纸最大张数修正预警数据和本地再比较
        val progressAllowNum = max(data?.allow_number ?: 0f, data?.allow_number_edit ?: 0f)
        // A missing record or zero server limits fail here, so a null wrapper never passes this
        // check.
        if (progressAllowNum == 0f) {
            logE("RFIDConnectionProxy", "服务器数据异常")
            return false
        }
        val modifyAllowNum = max(sdkRFIDLabelInfo.allow_number, progressAllowNum)
        LogUtils.e("RFIDConnectionProxy","比较结果：最大已打张数：${progressPrintNum}")
        LogUtils.e("RFIDConnectionProxy","比较结果：比较最大允许张数结果：${modifyAllowNum}")
        LogUtils.e("RFIDConnectionProxy","比较结果：是否超出允许最大张数：${progressPrintNum > modifyAllowNum}")
        return progressPrintNum < modifyAllowNum && data?.use_status == 1
    }

    /**
     * 检查是否可以打印
     */
    fun printerUsable(): Boolean {
        // True allows printing without any label check. Without a strategy, or with one for
        // another device name, it returns false and the label checks decide.
        if (isShowTemplate) return true

        // A strategy with an empty bluetoothNumber never allows printing.
        printStrategy?.let { strategy ->
            if (strategy.bluetoothNumber.isNullOrEmpty()) return false
            // Inside rfidStatus, return@let only leaves that block. An enabled printer (status
            // true), or a current time outside the enableStartTime to enableDeadlineTime window,
            // falls through to the config checks. A disabled printer inside the window returns
            // true.
            if (strategy.bluetoothNumber == connectedDevice?.deviceName) {
                strategy.rfidStatus?.let {
                    //RFID打印机已启用
                    if (it.status) return@let
                    //判断禁用周期
                    if (!checkUnusableCycle(it.enableStartTime, it.enableDeadlineTime)) return@let
                    //判断当前是否处于禁用周期
                    return true
                }
                // Only enabled config entries count. Paper RFID printers pass when any enabled
                // type 1 entry has id 6. Card printers look only at the first enabled type 2 entry
                // and pass when its id is 9. PAC printers reach neither branch.
                var configList = strategy.printConfig?.let { list -> list.filter { config -> config.enabled } }
                if (isSupportRFID()) {
                    //判断当标签纸打印开始开关是否关闭
                    var labelSwitchList = configList?.let { list -> list.filter { c -> c.type == 1 } }
                    labelSwitchList?.let { switchList -> switchList.forEach { labelSwitch ->
                        //标签纸打印开始过滤开关是否开启
                        if (labelSwitch != null && labelSwitch.id == 6) return true
                    } }
                }else if (isSupportCard()){
                    var exitCardList = configList?.find { config -> config.type == 2 }
                    var type = exitCardList?.id
                    if (type == 9) return true
                }

            }
        }
        return false
    }


    /**
     * 检查是否处于禁用设备时间
     */
    private fun checkUnusableCycle(startTime: String?, endTime: String?): Boolean {
        // A time longer than 19 characters is cut to its first 19 and its 'T' separator becomes a
        // space, which turns an ISO form with fractions or a zone suffix into yyyy-MM-dd HH:mm:ss.
        // Shorter values are only trimmed. The current time is formatted in GMT, so the window
        // bounds must be GMT too.
        LogUtils.e("RFIDConnectionProxy","checkUnusableCycle()")
        var startStr = startTime?.trim()
        if (startTime != null && startTime.length > 19) {
            startStr = startTime.substring(startTime.length - startTime.length, 19).replace("T", " ")
        }
        var endStr = endTime?.trim()
        if (endTime != null && endTime.length > 19) {
            endStr = endTime.substring(endTime.length - endTime.length, 19).replace("T", " ")
        }
        LogUtils.e("RFIDConnectionProxy","打印机禁用周期检测：开始时间:$startStr, 结束时间:$endStr")
        val sd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sd.timeZone = TimeZone.getTimeZone("gmt")
        LogUtils.e("RFIDConnectionProxy","现在时间:${sd.format(Date())}")
        val isBetween = isBetween(startStr, endStr)
        LogUtils.e("RFIDConnectionProxy","打印机禁用周期检测结果，是否在禁用周期内：$isBetween")
        return isBetween
    }

    /**
     * Compares the strings lexically, which matches time order only because both sides use the
     * fixed-width, zero-padded format. A null bound is open, and equal bounds count as inside.
     */
    private fun isBetween(startTime: String?, endTime: String?): Boolean {
        val sd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sd.timeZone = TimeZone.getTimeZone("gmt")
        val formatTime = sd.format(Date())
        if (startTime != null && formatTime.compareTo(startTime) < 0) return false
        if (endTime != null && formatTime.compareTo(endTime) > 0) return false
        return true
    }

    /**
     * Online, this fetches and checks the server record; offline, it falls back to the SDK counts.
     */
    private fun checkLabel(listener: (result: Int) -> Unit) {
        if (NetworkUtils.isConnected()){
            getServiceLabelInfo(listener)
        }else{
            localCheck(listener)
        }
    }

    private suspend fun checkLabel(): Boolean {
        return if (NetworkUtils.isConnected()){
            getServiceLabelInfo()
        }else{
            localCheck()
        }
    }

    /**
     * Stores the answer and checks it on Main. Without a listener, callBack runs only when the check
     * returns 0, so a failing label never calls it.
     */
    private fun getServiceLabelInfo(listener: ((result: Int) -> Unit)? = null, callBack: (() -> Unit)? = null) {
        // The request is keyed by the serial number that initRFID loaded into sdkRFIDLabelInfo.
        JCPrintApiManger.getRfidInfo(sdkRFIDLabelInfo.serial_number, object : JCTResponseListener<RFIDLabelInfoWrapper> {
            override fun onSuccess(body: RFIDLabelInfoWrapper) {
                GlobalScope.launch(Dispatchers.Main) {
                    serviceRfidLabelInfoWrapper = body
                    serviceRfidLabelInfoWrapper?.let {//接口返回数据成功
                        it.rfidLabelInfo?.run {
                            // The server record takes the SDK's one_code. For card printers, both
                            // server limits are multiplied by 10 before the check (50 becomes
                            // 500).
                            one_code = sdkRFIDLabelInfo.one_code
                            if (isSupportCard()) {
                                allow_number *= 10
                                allow_number_edit *= 10
                            }
                            LogUtils.e("RFIDConnectionProxy","获取服务器的rfid标签信息")
                            LogUtils.e("RFIDConnectionProxy","已打印张数：${print_number}")
                            LogUtils.e("RFIDConnectionProxy","最大允许张数：${allow_number}")
                            LogUtils.e("RFIDConnectionProxy","最大允许张数(修正)：${allow_number_edit}")
                            LogUtils.e("RFIDConnectionProxy","标签纸状态：${use_status}")
                        }
                        serviceCheck(listener ?: { result ->
                            if (0 == result) callBack?.invoke()
                        })
                    } ?: localCheck(listener ?: { result ->
                        LogUtils.e("RFIDConnectionProxy","获取服务器rfid标签信息失败")
                        if (callBack != null && 0 == result) callBack.invoke()
                    })
                }
            }

            // On error the SDK counts decide. This path runs on the listener's calling thread
            // without switching to Main, and the cached wrapper keeps its previous value.
            override fun onError(message: String) {
                LogUtils.e("RFIDConnectionProxy","获取服务器rfid标签信息失败")
                localCheck(listener ?: { result ->
                    if (callBack != null && 0 == result) callBack.invoke()
                })
            }
        })
    }

    /**
     * The fetch runs on IO, and its result replaces the cache even when null. A failed request
     * therefore also drops an older record, so later cache checks fetch again. A null result falls
     * back to the SDK counts.
     */
    private suspend fun getServiceLabelInfo(): Boolean {
        val wrapper = withContext(Dispatchers.IO) {
            fetchServiceRfidLabelInfo()
        }
        serviceRfidLabelInfoWrapper = wrapper
        return wrapper?.let {//接口返回数据成功
            /*从服务器获取标签纸数据和sdk读取标签纸数据相比，以较大值为参考*/
            it.rfidLabelInfo?.apply {
                one_code = sdkRFIDLabelInfo.one_code
                if (isSupportCard()) {
                    allow_number *= 10
                    allow_number_edit *= 10
                }
                LogUtils.e("RFIDConnectionProxy","获取服务器的rfid标签信息")
                LogUtils.e("RFIDConnectionProxy","已打印张数：${print_number}")
                LogUtils.e("RFIDConnectionProxy","最大允许张数：${allow_number}")
                LogUtils.e("RFIDConnectionProxy","最大允许张数(修正)：${allow_number_edit}")
                LogUtils.e("RFIDConnectionProxy","标签纸状态：${use_status}")
            }
            serviceCheck()
        } ?: run {
            logE("RFIDConnectionProxy", "获取服务器rfid标签信息失败")
            localCheck()
        }
    }

    /**
     * clearRFIDInfo resets this together with the label data.
     */
    var rfidTemplateModuleLocal: TemplateModuleLocal? = null

    fun upLoadPrintInfo(
        template: TemplateModuleLocal, isCloudTemplate: Boolean, printCount: Int,  // 打印张数
        printCardPaperLength: Double,  // 打印米数
        code: String,  // 标签纸编码
        printProgressMsg: String
    ) {
        // A zero count returns without recording anything. Otherwise the cached server
        // print_number rises at once (40 + 5 = 45), so the next serviceCheck sees the new total
        // without another fetch. The upload runs on IO through the six-argument overload, which
        // takes isCloudTemplate after printCardPaperLength, and nothing waits for it.
        LogUtils.e("RFIDConnectionProxy","upLoadPrintInfo")
        if (printCount == 0) {
            LogUtils.e("RFIDConnectionProxy","upLoadPrintInfo, printCount = 0")
            return
        }
        // Paper_number
        serviceRfidLabelInfoWrapper?.rfidLabelInfo?.run { print_number = serviceRfidLabelInfoWrapper?.rfidLabelInfo?.print_number?.plus(printCount) ?: 0f }
        GlobalScope.launch(Dispatchers.IO) {
            upLoadPrintInfo(template, printCount, printCardPaperLength, isCloudTemplate, code, printProgressMsg)
        }
    }

    /**
     * 打印记录，获取已使用的标签纸百分比，返回值带百分号
     */
    fun getCardLength(): String {
        // Returns the share of the SDK limit already printed, rounded half up to two decimals: 45
        // printed of 120 gives 37.5, returned as "37.50%". A zero allow_number makes the division
        // or the BigDecimal conversion throw, so the result stays "0.00%".
        var cardLength = "0.00%"
        try {
            val a = sdkRFIDLabelInfo.print_number * 100 / (sdkRFIDLabelInfo.allow_number)
            cardLength = BigDecimal(a.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "%"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cardLength
    }

    /**
     * BigDecimal(Double) keeps the exact binary value, so a half that is not exactly representable
     * can round down: 2.675 with bit 2 gives "2.67".
     */
    internal fun double2StringByPoint(source: Double, bit: Int): String = BigDecimal(source).setScale(bit, BigDecimal.ROUND_HALF_UP).toPlainString()

    /**
     * 打印机是否支持rfid
     * 1.硬件版本号在不支持列表中，则当前打印机不支持RFID，不在则支持
     * 2.列表为空时全部显示支持RFID
     */
    fun isSupportRFID(): Boolean {
        // rfid_support_versions lists excluded hardware versions. With fake 1, an empty list
        // supports every version; otherwise the version must be known and absent from the list.
        // With list ["A"], version "B" is supported and "A" is not. Any other fake value, a
        // missing device, or an empty version with a non-empty list gives false.
        var result = false
        connectedDevice?.let {
            if (it.fake == PRINTER_RFID_PAPER && it.rfid_support_versions.isEmpty()) {
                LogUtils.e("RFIDConnectionProxy", "isSupportRfid(), support all version")
                return true
            } else {
                if (it.hardwareVersion.isEmpty()) {
                    logE("RFIDConnectionProxy", "hardwareVersion is Empty")
                    return false
                }
                // rfid_support_versions //版本号列表|String列表
                if (it.fake == PRINTER_RFID_PAPER) {
                    result = !it.rfid_support_versions.contains(it.hardwareVersion)
                    LogUtils.e("RFIDConnectionProxy", "${it.rfid_support_versions} ${it.hardwareVersion}")
                    LogUtils.e("RFIDConnectionProxy", "isSupportRfid() $result")
                }
            }
        } ?: logE("RFIDConnectionProxy", "isSupportRfid() connectedDevice is null")
        return result
    }

    /**
     * 是否支持rfid标签卡
     */
    fun isSupportCard(): Boolean {
        // Follows the same rule as isSupportRFID, applied to fake 2.
        var result = false
        connectedDevice?.let {
            if (it.fake == PRINTER_RFID_CARD && it.rfid_support_versions.isEmpty()) {
                LogUtils.e("RFIDConnectionProxy", "isSupportCard(), support all version")
                return true
            } else {
                if (it.hardwareVersion.isEmpty()) {
                    logE("RFIDConnectionProxy", "hardwareVersion is Empty")
                    return false
                }
                // rfid_support_versions //版本号列表|String列表
                if (it.fake == PRINTER_RFID_CARD) {
                    result = !it.rfid_support_versions.contains(it.hardwareVersion)
                    LogUtils.e("RFIDConnectionProxy", "isSupportCard() $result")
                }
            }
        } ?: logE("RFIDConnectionProxy", "isSupportCard() connectedDevice is null")
        return result
    }

    /**
     * 是否支持rfid材质
     */
    fun isSupportPAC(): Boolean {
        // Follows the same rule as isSupportRFID, applied to fake 3.
        var result = false
        connectedDevice?.let {
            if (it.fake == PRINTER_RFID_PAC && it.rfid_support_versions.isEmpty()) {
                LogUtils.e("RFIDConnectionProxy", "isSupportPAC(), support all version")
                return true
            } else {
                if (it.hardwareVersion.isEmpty()) {
                    logE("RFIDConnectionProxy", "hardwareVersion is Empty")
                    return false
                }
                // rfid_support_versions //版本号列表|String列表
                if (it.fake == PRINTER_RFID_PAC) {
                    result = !it.rfid_support_versions.contains(it.hardwareVersion)
                    LogUtils.e("RFIDConnectionProxy", "isSupportPAC() $result")
                }
            }
        } ?: logE("RFIDConnectionProxy", "isSupportPAC() connectedDevice is null")
        return result
    }

    /**
     * 打印机打印模式，1一直打印纸，2能够根据设置变成rfid卡或者打印纸模式
     */
    val printMode: Int get() {
        // Falls back to 1 when no device is connected.
        return connectedDevice?.getPrintMode() ?: 1
    }

    /**
     * The device name doubles as the Bluetooth number the strategy is requested for; nothing is
     * sent when no device is connected.
     */
    fun requestPrintStrategy() {
        connectedDevice?.deviceName?.let { getHttpPrintStrategy(it) }
    }

    /**
     * 获取打印策略
     */
    private fun getHttpPrintStrategy(bluetoothNumber: String) {
        // Type 2 is requested only for a card printer that is not also a paper RFID printer;
        // paper, PAC and other printers use type 1. A blank name stops before the request.
        val type = if (isSupportRFID() || !isSupportCard()) 1 else 2
        LogUtils.e("RFIDConnectionProxy", "getHttpPrintStrategy, type = $type, bluetoothNumber = $bluetoothNumber")
        if (bluetoothNumber.isNullOrBlank()) return
        JCPrintApiManger.getPrintStrategy(type, bluetoothNumber, HttpPrintStrategyListener())
    }

    /**
     * 是否为b3类机型
     */
    val isNoCallbackPrinter get() = connectedDevice?.isB3() ?: false
}
