/*
 * Looks up the server-side RFID label info by the serial number of the printer label cached in
 * RFIDConnectionProxyManager.
 */
package com.melbebex.print.draw.proxy

import unnamed.JCPrintApiManger

suspend fun fetchServiceRfidLabelInfo() =
    JCPrintApiManger.getRfidInfo(RFIDConnectionProxyManager.sdkRFIDLabelInfo.serial_number)
