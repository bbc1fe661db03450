/*
 * Kinds of request that page scripts can send to the app.
 */
package com.jc.repositories.webview.library.view.webview

enum class JSAction {
    JS_BACK_HOME, JS_SHOP_SCAN, JS_ENTER_DETAIL, JS_LEAVE_DETAIL, JS_THEME, JS_HARDWARE_DOC, JS_DOWNLOAD_APP
}
