/*
 * Both callbacks have empty default bodies, so implementers override only the events they need.
 */
package com.melbebex.print.draw.proxy

interface PrintSettingsProxyListener{
    /**
     * 蓝牙状态变为关闭
     * */
    fun onStateOffRefreshUI(){}
    /**
     * 有设备已连接
     * */
    fun onConnectedRefreshUI(deviceName: String?){}
}
