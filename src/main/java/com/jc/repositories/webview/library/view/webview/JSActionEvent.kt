/*
 * Event posted on EventBus that pairs a script request with its raw string.
 */
package com.jc.repositories.webview.library.view.webview

data class JSActionEvent(val action: JSAction, val data: String)
