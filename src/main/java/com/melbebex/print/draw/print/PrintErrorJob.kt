/*
 * Handles a printer error by its status: status 2 pauses the job and keeps it open, and status 3
 * ends it. Any other status is only logged.
 */
package com.melbebex.print.draw.print

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.print.PrintHelper.PrintStatus
import com.melbebex.print.draw.proxy.PrintDialog

suspend fun printErrorJob(errorCode: Int, errorMessage: String, status: Int, tipMessage: String) {
    LogUtils.e("printError回调", "errorCode：" + errorCode + ", msg: " + errorMessage)
    when (status) {
        2 -> {//未中断流程错误
            PrintTaskExecutor.isPausing = true
            LogUtils.e(
                "PrintProxyUtils",
                "未中断打印流程的打印异常：" + errorCode + ", msg: " + errorMessage
            )
            PrintTaskExecutor.processOnPause(true, errorMessage, tipMessage)
        }
        3 -> {//中断流程错误
            // The job is over, so it is no longer taken for a pause; the record is uploaded and
            // the counts are cleared before the listener hears of the finish.
            PrintTaskExecutor.isPausing = false
            PrintTaskExecutor.mPrintDialog?.updatePrinterState(
                PrintDialog.printStateErrorEnd, errorMessage, tipMessage
            )
            PrintTaskExecutor.handleUploadPrintRecord()//打印记录
            PrintTaskExecutor.clearLastCount()//打印一结束，清理打印数量计数标

            //4、改变状态值
            PrintTaskExecutor.listener?.onPrintFinish()
            PrintTaskExecutor.printStatus = PrintStatus.PRINT_FINISH
        }
    }
}
