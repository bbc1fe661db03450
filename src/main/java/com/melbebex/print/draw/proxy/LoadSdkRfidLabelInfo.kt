/*
 * Reloads the printer's RFID label info into the shared cache on the caller's thread, with no RFID
 * support check.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.print.draw.print.PrintManager

/**
 * 初始化rfid标签纸信息
 */
fun loadSdkRfidLabelInfo() {
    RFIDConnectionProxyManager.sdkRFIDLabelInfo = PrintManager.getRFIDLabelInfo()
}
