/*
 * Builds one print record from the template, the saved login data, the connected or cached device
 * info and the RFID label counters, then hands it to a location lookup. It is an extension on
 * RFIDConnectionProxyManager and reads that manager's state: connectedDevice,
 * printRecordRequireInfo, printStrategy, sdkHasRFIDLabel and sdkRFIDLabelInfo. When a device is
 * connected, its live values win. Otherwise the cached printRecordRequireInfo values are used.
 */
package com.melbebex.print.draw.proxy

import android.os.Build
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.print.PrintManager
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.utils.IdMaker
import com.ixlebex.utiliylibray.util.PreferencesUtils
import java.text.SimpleDateFormat
import java.util.Date

fun RFIDConnectionProxyManager.upLoadPrintInfo(
    template: TemplateModuleLocal?,
    printCount: Int,
    printCardPaperLength: Double,
    isCloudTemplate: Boolean,
    code: String?,
    printProgressMsg: String?
) {
    val printRecordBean = PrintRecordBean()
    printRecordBean.status = 1
    printRecordBean.phone_brand = Build.BRAND
    printRecordBean.system_version = Build.VERSION.RELEASE
    printRecordBean.machine_type = ""

    // The JSON is read only for its "id". A missing id leaves user_id null, and a parse failure is
    // swallowed, so user_id stays unset.
    val mLoginData: String = PreferencesUtils.getString("loginData", "")
    if (mLoginData.isNotEmpty()) {
        try {
            val `object` = JSON.parseObject(mLoginData)
            val userId: Int? = `object`.getInteger("id")
            printRecordBean.user_id = userId?.toString()
        } catch (e: Exception) {

        }
    }

    // This runs before any of the version or device fields below are read.
    requestDeviceVersionInfoIfNecessary()
    val remoteTemplateInfo = template
    // With no template, templete_id, sourceId, width and height keep the bean's defaults. sourceId
    // becomes "" when profile, extrain or labelId is null.
    if (remoteTemplateInfo != null) {
        printRecordBean.templete_id = remoteTemplateInfo.id

        printRecordBean.sourceId = remoteTemplateInfo.profile?.extrain?.labelId ?: ""
        printRecordBean.width = remoteTemplateInfo.width.toString()
        printRecordBean.height = remoteTemplateInfo.height.toString()
    }
    // This plain count is overwritten below with a "count|length" pair on card-capable RFID
    // devices.
    printRecordBean.number = printCount.toString()
    LogUtils.e("RFIDConnectionProxy", "当前打印张数：" + printRecordBean.number);

    printRecordBean.system_type = "2"

    // 创建 SimpleDateFormat 对象并指定日期时间格式
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    // 获取系统当前时间戳
    val currentTimeMillis: Long = System.currentTimeMillis()

    // 将时间戳转换为日期时间字符串
    val dateTime = sdf.format(Date(currentTimeMillis))

    printRecordBean.add_time = dateTime
    printRecordBean.print_style = 1
    // Each device field falls back one by one to the cached info, so a connected device with a
    // null value still gets the cached one.
    printRecordBean.hardware_version = connectedDevice?.hardwareVersion ?: printRecordRequireInfo.hardwareVersion
    printRecordBean.firmware_version = connectedDevice?.softwareVersion ?: printRecordRequireInfo.softwareVersion
    printRecordBean.software_version = "5.1.3"
    printRecordBean.application_version = "5.1.3"
    printRecordBean.unique_value = IdMaker.nextId().toString()
    printRecordBean.paperLength = printCardPaperLength
    printRecordBean.recordSource = 1
    printRecordBean.isCloudTemplate = isCloudTemplate
    printRecordBean.one_code = code
    printRecordBean.printedProcess = printProgressMsg ?: ""
    printRecordBean.machine_id = connectedDevice?.deviceName ?: printRecordRequireInfo. deviceName
    printRecordBean.macNo = connectedDevice?.address?:printRecordRequireInfo.address
    // Without a print strategy or an RFID status, machineStatus is false.
    printRecordBean.machineStatus = printStrategy?.rfidStatus?.status?: false
    if (connectedDevice != null) {
        printRecordBean.record_type = if (checkDeviceSupportRFID()) 1 else 0
    }else {
        printRecordBean.record_type = if(printRecordRequireInfo.isSupportRfid) 1 else 0
    }
    //rfid相关信息
    if (connectedDevice != null) {
        if (checkDeviceSupportRFID()) {
            printRecordBean.record_type = 1
            //支持cardPrint
            if (isSupportCard()) {
                // The length is divided by 10 and formatted with 2 as the digit argument. For
                // example, count 3 and length 125.0 give "3|" followed by 12.5 formatted.
                printRecordBean.number = "${printCount}|${double2StringByPoint(printCardPaperLength / 10.0, 2)}"
                //有复合纸数据的时候
                if (sdkHasRFIDLabel) {
                    // The label's stored print_number is added to this job's length before
                    // dividing. For example, 200.0 + 125.0 gives 32.5.
                    printRecordBean.rfid_print_number = "0|${double2StringByPoint((sdkRFIDLabelInfo.print_number + printCardPaperLength) / 10.0, 2)}"
                    printRecordBean.rfid_serial_number = "-1|${sdkRFIDLabelInfo.serial_number}"
                }
                //复合纸数据获取失败
                else {
                    // When no label data was read, "-1|-1" and "0|0" are sent in place of the
                    // serial and the print number.
                    printRecordBean.rfid_serial_number = "-1|-1"
                    printRecordBean.rfid_print_number = "0|0"
                }
                // Card devices send pairs whose first part is 0, with the second part taken from
                // the PrintManager read counters.
                printRecordBean.success_times = "0|${PrintManager.rfidReadSuccessNumber}"
                printRecordBean.all_times = "0|${PrintManager.rfidReadTotalNumber}"
            } else {
                // Non-card devices send plain numbers. For example, 3 printed plus a stored 40
                // gives "43".
                printRecordBean.rfid_print_number = (printCount + sdkRFIDLabelInfo.print_number).toString()
                printRecordBean.rfid_serial_number = sdkRFIDLabelInfo.serial_number
                printRecordBean.success_times = PrintManager.rfidReadSuccessNumber.toString()
                printRecordBean.all_times = PrintManager.rfidReadTotalNumber.toString()
            }
        }
    } else {
        // With no connected device, rfid_print_number is never set. Only the serial is filled, as
        // "-1|serial" for rfidType 1, or as "-1|-1" when the serial is empty.
        if (printRecordRequireInfo.isSupportRfid && printRecordRequireInfo.rfidType == 1) {
            printRecordBean.rfid_serial_number = "-1|-1"
            if (printRecordRequireInfo.rfidSerialNumber.isNotEmpty()) {
                printRecordBean.rfid_serial_number = "-1|${printRecordRequireInfo.rfidSerialNumber}"
            } else {
                printRecordBean.rfid_serial_number = "-1|-1"
            }
        } else {
            // Any other cached case sends the raw serial string.
            printRecordBean.rfid_serial_number =  printRecordRequireInfo.rfidSerialNumber
        }
    }

    LogUtils.e("RFIDConnectionProxy", "sdk已打张数" + printRecordBean.rfid_print_number)
    LogUtils.e("RFIDConnectionProxy", "rfid纸序列号：" + printRecordBean.rfid_serial_number)

    LogUtils.e("RFIDConnectionProxy", "upLoadPrintInfo, getLocation")
    // The record is only handed to UploadPrintRecordCallback here. Nothing is uploaded directly in this
    // function.
    LocationOptionUtils.getLocation(UploadPrintRecordCallback(printRecordBean))
}
