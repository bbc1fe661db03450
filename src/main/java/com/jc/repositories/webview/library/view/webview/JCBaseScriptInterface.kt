/*
 * Exposes methods to page JavaScript. Navigation requests become JSActionEvent posts on the
 * default EventBus for a subscriber to act on, while getPrinterType answers at once with the last
 * Bluetooth device name.
 */
package com.jc.repositories.webview.library.view.webview

import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.LogUtils

import melon.south.com.baselibrary.bluetooth.BluetoothUtil

import org.greenrobot.eventbus.EventBus

class JCBaseScriptInterface {

    /**
     * 返回App的productHome界面
     */
    @JavascriptInterface
    fun goBack(str: String) {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_BACK_HOME, str))
    }

    /**
     * 查看文档
     */
    @JavascriptInterface
    fun goHardwareDoc(str: String) {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_HARDWARE_DOC, str))
    }

    /**
     * 下载App
     */
    @JavascriptInterface
    fun downloadApp(str: String) {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_DOWNLOAD_APP, str))
    }

    /**
     * 获取上次连接的打印机名称
     */
    @JavascriptInterface
    fun getPrinterType(): String {
        // Returned to the calling script as the call's result, with no event involved.
        val model = BluetoothUtil.getLastDeviceName()
        LogUtils.e("js获取lastDeviceName： $model")
        return model
    }

}
