/*
 * Ends or cancels the current printer job, then winds down the shared PrintTaskExecutor state. It
 * reports canceling, closes the dialog, runs the job call on Dispatchers.Default, uploads the
 * record and reports finish. A start requested in the meantime through wait2Start is replayed
 * after a short delay.
 */
package com.melbebex.print.draw.print

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.print.PrintHelper.PrintStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun processOnEndWork(
    endJob: Boolean
) {
    // Exceptions from the printer call are only printed, so the caller's cleanup continues.
    try {
        if (endJob) {
            PrintManager.endJob()
        } else {
            PrintManager.cancelJob()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

suspend fun processOnEndJob(endJob: Boolean, dismissDialog: Boolean) {
    LogUtils.e("processOnCancel-->" + "开始响应" + if (endJob) "结束" else "取消")
    val startTime = System.currentTimeMillis()

    //1、通知取消中，并关闭打印弹窗
    PrintTaskExecutor.listener?.onPrintCanceling()
    PrintTaskExecutor.printStatus = PrintStatus.PRINT_CANCELING
    if (endJob) {
        // Ending closes the dialog with a delay; cancelling closes it at once only when
        // dismissDialog is true.
        PrintTaskExecutor.mPrintDialog?.dismissPrintDialogDelay()
    } else if (dismissDialog) {
        PrintTaskExecutor.mPrintDialog?.dismissPrintDialog()
    }
//2 、放在子线程执行
    withContext(Dispatchers.Default) {
        processOnEndWork(endJob)
    }
    if (!endJob) {//取消
        // For example, a cancel at curPrintIndex 3 forces a record upload.
        if (PrintTaskExecutor.curPrintIndex > 1) {
            LogUtils.e("onProgress-->" + "响应取消，上传打印记录")
            PrintTaskExecutor.needUploadRecordByCancel = true
        }
    }

    PrintTaskExecutor.handleUploadPrintRecord()//打印记录
    PrintTaskExecutor.clearLastCount()//打印一结束，清理打印数量计数标

    //4、改变状态值
    PrintTaskExecutor.listener?.onPrintFinish()
    PrintTaskExecutor.printStatus = PrintStatus.PRINT_FINISH

    LogUtils.e("processOnCancel-->" + (if (endJob) "结束" else "取消") + "完成, 耗时：" + (System.currentTimeMillis() - startTime))

    //如果中间收到了反复开始，则在此执行,并且wait2Start复位
    if (!PrintTaskExecutor.wait2Start) {
        return
    }
    PrintTaskExecutor.printStatus = PrintStatus.PRINT_START
    //延时500毫秒后再检查
    delay(500)
    // wait2Start is read again after the delay; if it was cleared, finish is reported instead of
    // restarting.
    if (PrintTaskExecutor.wait2Start) {
        PrintTaskExecutor.wait2Start = false
        PrintTaskExecutor.startPrint()
    } else {
        PrintTaskExecutor.listener?.onPrintFinish()
        PrintTaskExecutor.printStatus = PrintStatus.PRINT_FINISH
    }

}
