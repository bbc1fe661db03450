/*
 * Bridge for the shop page's JavaScript. Every method except getPrinterType posts a JSActionEvent,
 * tagged with its JSAction and the script's string, to the default EventBus, so subscribers do the
 * actual work. getPrinterType instead returns the last Bluetooth device name directly.
 */
package com.jc.repositories.webview.library.view.webview

import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.LogUtils

import melon.south.com.baselibrary.bluetooth.BluetoothUtil

import org.greenrobot.eventbus.EventBus

class JCShopScriptInterface {

    /**
     * 返回App的productHome界面
     */
    @JavascriptInterface
    fun backHome(result: String) {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_BACK_HOME, result))
    }

    /**
     * 被购物网页证书扫一扫
     */
    @JavascriptInterface
    fun jcdy_shopScan() {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_SHOP_SCAN, ""))
    }

    /**
     * 被购物网页证书扫一扫
     */
    @JavascriptInterface
    fun jcdy_shopScan(str: String) {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_SHOP_SCAN, str))
    }

    /**
     * 被购物网页进入到小票详情页传详情地址
     */
    @JavascriptInterface
    fun jcdy_Enter_Detail(str: String) {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_ENTER_DETAIL, str))
    }

    /**
     * 被购物网页离开小票详情页
     */
    @JavascriptInterface
    fun jcdy_Leave_Detail(str: String) {
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_LEAVE_DETAIL, str))
    }

    /**
     * 改变主题色
     */
    @JavascriptInterface
    fun jcdy_StatusBar_Color(data: String) {
        // The string is passed on unchanged, and the subscriber handling JS_THEME reads it.
        EventBus.getDefault().post(JSActionEvent(JSAction.JS_THEME, data))
    }

    /**
     * 获取上次连接的打印机名称
     */
    @JavascriptInterface
    fun getPrinterType(): String {
        val model = BluetoothUtil.getLastDeviceName()
        LogUtils.e("js获取lastDeviceName： $model")
        return model
    }
}
