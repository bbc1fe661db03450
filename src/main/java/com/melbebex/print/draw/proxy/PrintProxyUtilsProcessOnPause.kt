package com.melbebex.print.draw.proxy

/**
 * 处理打印record的状态
 *
 * @param pause 是否暂停打印
 * @param errorMsg 暂停原因
 * */
internal fun PrintProxyUtils.processOnPause(pause: Boolean, errorMsg: String) {
    if (pause) {
        // Only a pause uploads the print record; resuming does nothing here.
        handleUploadPrintRecord()
        //更新为暂停状态
        this.mPrintDialog?.updatePrinterState(PrintDialog.printStatePause, errorMsg)
    }
}
