/*
 * Stops a print run after a connection failure. It shows the error in the dialog, reports
 * canceling, cancels the printer job off the main thread, uploads the print record, clears
 * counters and reports finish.
 */
package com.melbebex.print.draw.print

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.proxy.PrintDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun interruptPrintTaskBody(
    errorMsg: String,
    tipMsg: String
) {
    PrintTaskExecutor.isPausing = false
    LogUtils.e("因连接问题中断打印流程")
    PrintTaskExecutor.mPrintDialog?.updatePrinterState(PrintDialog.printStateErrorEnd, errorMsg, tipMsg)
    // 设置确定取消
    PrintTaskExecutor.listener?.onPrintCanceling()
    PrintTaskExecutor.printStatus = PrintHelper.PrintStatus.PRINT_CANCELING
    // A failure in cancelJob is only logged, so the record upload and finish notification below
    // still run.
    withContext(Dispatchers.Default) {
        try {
            PrintManager.cancelJob()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //上传打印记录
    PrintTaskExecutor.handleUploadPrintRecord()
    PrintTaskExecutor.clearLastCount()
    PrintTaskExecutor.listener?.onPrintFinish()
    PrintTaskExecutor.printStatus = PrintHelper.PrintStatus.PRINT_FINISH
}
