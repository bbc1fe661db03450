/*
 * Receives the server print strategy and stores a successful body in
 * RFIDConnectionProxyManager.printStrategy; a failure is only logged.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.print.draw.module.print.strategy.PrintStrategy
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.logE

/**
 * 获取服务器打印策略
 */
class HttpPrintStrategyListener :JCTResponseListener<PrintStrategy>{
    override fun onSuccess(body: PrintStrategy) {
        RFIDConnectionProxyManager.printStrategy = body
    }

    /**
     * The strategy stored earlier is left unchanged here, so a failed request keeps the previous
     * value.
     */
    override fun onError(message: String) {
        logE("RFIDConnectionProxy", "getHttpPrintStrategy failed : $message")
    }
}
