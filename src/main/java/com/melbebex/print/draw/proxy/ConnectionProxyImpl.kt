/*
 * Logs each connection callback, and only some of them reach printSettingsProxyListener.
 * onConnected passes on the device name for a UI refresh. onClose, onDisConnect and onStateOff all
 * go through clearConnect to the off-state refresh. While the listener is null, only the logging
 * happens.
 */
package com.melbebex.print.draw.proxy

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.print.PDeviceInfo

/**
 * 连接代理
 */
class ConnectionProxyImpl : ConnectionProxyListener {


    override fun onConnectSuccess(address: String?, type: Int) {
        LogUtils.d("onConnectSuccess()")
    }

    override fun onCoverStatus(state: Int) {
        LogUtils.d("onCoverStatus()")
    }

    override fun onConnected(
        pDeviceInfo: PDeviceInfo,
        connectType: Int
    ) {
        LogUtils.d("onConnected()")
        printSettingsProxyListener?.onConnectedRefreshUI(pDeviceInfo.deviceName)
    }

    override fun onClose(deviceName: String?) {
        LogUtils.d("onClose()")
        clearConnect()
    }

    override fun onDisConnect(deviceName: String?) {
        LogUtils.d("onDisConnect()")
        clearConnect()
    }

    override fun onStateOn() {
        LogUtils.d("onStateOn()")
    }

    override fun onStateOff() {
        LogUtils.d("onStateOff()")
        clearConnect()
    }

    private fun clearConnect() {
        printSettingsProxyListener?.onStateOffRefreshUI()
    }

    /**
     * Set by the owner to receive UI refreshes, and skipped by the safe calls while it is null.
     */
    var printSettingsProxyListener: PrintSettingsProxyListener? = null
}
