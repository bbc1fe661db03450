/*
 * Holds the shared display multiple that scales millimetres to screen pixels, and converts between
 * the two through the image SDK. initDisplayMultiple stores the multiple for later conversions and
 * rendering. getDisplayMultiple(Float, Float) computes a multiple for a preview area without
 * storing it. The file also maps a text size to the nearest entry of a fixed size table and reads
 * the print resolution from the connected, last saved or Wi-Fi device.
 */
package com.melbebex.print.draw.util

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.print.PDeviceInfo
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.json2Any
import unnamed.WifiConnectionProxyManager
import kotlin.math.abs

object MultipleTranslateUtils {

@JvmField var physicalTextSizeList = arrayListOf(1.8f, 1.9f, 2.3f, 2.6f, 3.2f, 3.7f, 4.2f, 4.9f, 5.3f, 5.6f, 6.3f, 7.8f, 8.5f, 9.2f, 12.7f, 14.8f, 19f, 22.2f, 25.4f)
@JvmField var displayMultiple = 1f

fun getDisplayMultiple() = displayMultiple

fun getPhysicalTextSizeList() = physicalTextSizeList
private var printMultiple = 8f

/**
 * A zero width or display width leaves the previous multiple in place.
 */
fun initDisplayMultiple(templatePhysicalWidth: Float, templateDisplayWidth: Int) {
    if (templatePhysicalWidth != 0f && templateDisplayWidth != 0) {
        displayMultiple = JcImageSdkApi.getDisplayMultiple(templatePhysicalWidth, templateDisplayWidth)
    }
}

fun getDisplayMultiple(templatePhysicalWidth: Float, templatePhysicalHeight: Float): Float {
    // The preview area is the screen width minus 56dp by a fixed height of 251dp.
    var displayWidth: Int = SizeUtils.getScreenSize(SuperUtils.superContext).x - SizeUtils.dp2px(56f)
    val displayHeight = SizeUtils.dp2px(251f).toFloat()

    // 模板比显示区域更高时，按显示高度计算显示宽度
    if (!(templatePhysicalWidth / templatePhysicalHeight >= displayWidth / displayHeight)) {
        displayWidth = (templatePhysicalWidth * displayHeight / templatePhysicalHeight).toInt()
    }

    return if (templatePhysicalWidth != 0f && displayWidth != 0)
        JcImageSdkApi.getDisplayMultiple(templatePhysicalWidth, displayWidth)
    else
        1f
}

/**
 *  返回字号字列表索引
 */
fun getPositionFromPhysicalTextSize(textSize: Float): Int {
    val size = physicalTextSizeList.size
    if (size > 0) {
        repeat(size) loop@{ index ->
            val value = physicalTextSizeList[index]
            if (textSize == value) {
                return index
            }
        }
    }
    // With no exact match, the closest size wins. Ties keep the earlier index, because only a
    // strictly smaller distance replaces it. For example, 3.0 is 0.2 from 3.2, giving index 4.
    var minMod = Math.abs(textSize - physicalTextSizeList[0])

    val listSize = physicalTextSizeList.size

    var findIndex = 0
    if (listSize > 0) {
        repeat(listSize) { index ->
            val itemMode = Math.abs(textSize - physicalTextSizeList[index])
            if (itemMode < minMod) {
                minMod = Math.abs(textSize - physicalTextSizeList[index])
                findIndex = index
            }
        }

    }



    return findIndex

}

/*
* 将物理尺寸转换成显示尺寸
* */
fun getDisplayPxByPhysicalMm(physicalMm: Float): Int {
    // The SDK receives the absolute value and the sign is restored afterwards, so negative offsets
    // convert symmetrically.
    val displayMm = JcImageSdkApi.mmToPixel(abs(physicalMm), displayMultiple)
    return if (physicalMm >= 0) {
        displayMm
    } else -displayMm
}

/*
* 将显示尺寸换成物理尺寸
* */
fun getPhysicalMmByDisplayPx(displayPx: Int): Float {
    var displayMm = JcImageSdkApi.pixelToMm(abs(displayPx), displayMultiple)
    if (displayPx < 0) displayMm = -displayMm
    return displayMm
}

/*
* 获取当前连接设备的打印精度
* */
fun getAccuracyFromDevice(): Int {
    //默认203
    var accuracy = 203
    try {
        // A non-numeric accuracy name is caught and leaves the default of 203.
        accuracy = RFIDConnectionProxyManager.connectedDevice?.paccuracyName?.toInt() ?: 203
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return accuracy
}

/*
*根据设备获取当前打印精度
* 兼容 WiFi
* */
fun freshPrintMultiple() {
    // Order of sources: the RFID connected device; else the saved last-device JSON, if both name
    // and address are stored; else the Wi-Fi selected device. Any missing value becomes 8.
    printMultiple = if (RFIDConnectionProxyManager.connectedDevice == null) {
        val deviceName = PreferencesUtils.getString("last_device_info", "")
        val deviceAddress = PreferencesUtils.getString("last_device_address", "")
        if (deviceAddress.isNullOrBlank() || deviceName.isNullOrBlank()) {
            WifiConnectionProxyManager.getSelectDevice()?.paccuracy?.toFloat() ?: 8f
        } else {
            val deviceInfo = deviceName.json2Any(PDeviceInfo::class.java)
            deviceInfo?.paccuracy?.toFloat() ?: 8f
        }
    } else {
        RFIDConnectionProxyManager.connectedDevice?.paccuracy?.toFloat() ?: 8f
    }
    if (0f == printMultiple) printMultiple = 8f
    LogUtils.e("刷新打印倍率：$printMultiple")
}

fun getRate(templateWidth: Float, templateMMWidth: Float): Float {
    return templateWidth / templateMMWidth
}
}
