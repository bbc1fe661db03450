/*
 * When the device supports RFID, reads the label info from the printer through PrintManager on the
 * IO dispatcher. It caches that info in RFIDConnectionProxyManager and sets whether a label is
 * present, then runs the optional callback.
 */
package com.melbebex.print.draw.proxy

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.print.PrintManager
import com.ixlebex.utiliylibray.util.any2Json

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 初始化rfid标签纸信息
 */
suspend fun initRfidLabelInfo(callBack: (() -> Unit)?) {
    // On a device without RFID support, the cached label info and sdkHasRFIDLabel keep whatever
    // values they had before.
    if (RFIDConnectionProxyManager.checkDeviceSupportRFID()) {
        LogUtils.e("RFIDConnectionProxy", "initSdkRFIDLabel() 初始化打印机内标签纸信息：")
        withContext(Dispatchers.IO) {
            RFIDConnectionProxyManager.sdkRFIDLabelInfo = PrintManager.getRFIDLabelInfo()
        }
        // A null or empty serial_number counts as no RFID label, so the flag becomes false.
        RFIDConnectionProxyManager.sdkHasRFIDLabel =
            RFIDConnectionProxyManager.sdkRFIDLabelInfo.serial_number?.isNotEmpty() ?: false
        LogUtils.e("RFIDConnectionProxy", "rfid标签纸信息：${RFIDConnectionProxyManager.sdkRFIDLabelInfo.any2Json()}")
        LogUtils.e("RFIDConnectionProxy", "是否含有rfid标签纸:  ${RFIDConnectionProxyManager.sdkHasRFIDLabel}")
    }
    // The callback runs in both branches, and only after the cached fields have been updated.
    callBack?.invoke()
}
