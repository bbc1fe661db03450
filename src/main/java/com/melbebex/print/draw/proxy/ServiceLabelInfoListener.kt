/*
 * Handles the server's RFID label response. On success it stores the wrapper, fills in and scales
 * the embedded label info, then runs serviceCheck. On failure it clears the wrapper and runs
 * localCheck instead. Either check runs only when a listener was given, and the callback always
 * runs after it.
 */
package com.melbebex.print.draw.proxy

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.print.RFIDLabelInfo
import com.melbebex.print.draw.module.print.RFIDLabelInfoWrapper
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.logE

/**
 * 获取服务器的rfid标签纸信息
 */
class ServiceLabelInfoListener(
    private val listener: ((Int) -> Unit)?,
    private val callBack: (() -> Unit)?
) : JCTResponseListener<RFIDLabelInfoWrapper> {

    override fun onSuccess(body: RFIDLabelInfoWrapper) {
        RFIDConnectionProxyManager.serviceRfidLabelInfoWrapper = body
        // one_code is copied from the cached printer-side info, so it holds whatever was loaded
        // before this response arrived; a null rfidLabelInfo skips this whole block.
        body.rfidLabelInfo?.let { rfidLabelInfo: RFIDLabelInfo ->
            rfidLabelInfo.one_code = RFIDConnectionProxyManager.sdkRFIDLabelInfo.one_code
            // 允许打印张数乘以10
            if (RFIDConnectionProxyManager.isSupportCard()) {
                // For example, allow_number 50 and allow_number_edit 60 become 500 and 600 when
                // isSupportCard() is true.
                rfidLabelInfo.allow_number *= 10
                rfidLabelInfo.allow_number_edit *= 10
            }
            LogUtils.e("RFIDConnectionProxy", "获取服务器的rfid标签信息")
            LogUtils.e("RFIDConnectionProxy", "已打印张数：${rfidLabelInfo.print_number}")
            LogUtils.e("RFIDConnectionProxy", "最大允许张数：${rfidLabelInfo.allow_number}")
            LogUtils.e("RFIDConnectionProxy", "最大允许张数(修正)：${rfidLabelInfo.allow_number_edit}")
            LogUtils.e("RFIDConnectionProxy", "标签纸状态：${rfidLabelInfo.allow_number_edit}")
        }
        listener?.let { RFIDConnectionProxyManager.serviceCheck(it) }
        callBack?.invoke()
    }

    override fun onError(message: String) {
        // Setting the wrapper to null means no earlier server response stays cached after a failed
        // request.
        RFIDConnectionProxyManager.serviceRfidLabelInfoWrapper = null
        listener?.let { RFIDConnectionProxyManager.localCheck(it) }
        callBack?.invoke()
        logE("RFIDConnectionProxy", "获取服务器rfid标签信息失败: $message")
    }
}
