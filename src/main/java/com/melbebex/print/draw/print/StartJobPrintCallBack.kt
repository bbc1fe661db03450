/*
 * Handles the printer SDK's job callbacks and feeds their results into the shared state of
 * PrintTaskExecutor: pause flags, page and copy counters, ribbon length and the printing status
 * shown in the UI. When onBufferFree reports free buffer space, it pulls the next page from the
 * executor and commits it through PrintManager. onProgress counts finished parts and updates the
 * local totals. The pause, resume and error callbacks switch the job status. Callbacks that arrive
 * while wait2Start is set are treated as replies to an earlier request, so they are logged and
 * dropped.
 */
package com.melbebex.print.draw.print

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.common.util.TemplateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.JCPrintApiManger

class StartJobPrintCallBack : PrintManager.SimplePrintCallBack() {

    /**
     * 缺纸等异常
     */
    override fun paperError(errorCode: Int, printState: Int) {
        LogUtils.i("paperError-->errorCode=$errorCode, PrintState=$printState")
        // The job is marked paused right away, before the asynchronous shop-code lookup, so any
        // later logic sees it halted while PaperErrorListener handles the error.
        PrintTaskExecutor.isPausing = true
        PrintTaskExecutor.uploadPrintErrorRecord(errorCode)
        val templateCode = TemplateUtils.getTemplateCode(PrintTaskExecutor.mPrintTemplate)
        JCPrintApiManger.getShopCodeByTemplateCode(
            templateCode,
            PrintTaskExecutor.mPrintTemplate.id,
            PaperErrorListener(
                printState = printState,
                errorCode = errorCode
            )
        )
    }

    /**
     * 打印机异常等
     */
    override fun printError(errorCode: Int, errorMessage: String, tipMessage: String, status: Int) {
        // Status changes are posted to the main thread in GlobalScope, so the coroutine is not
        // tied to any screen lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            PrintTaskExecutor.setPrintingData(
                cancel = false,
                status = status, errorCode = errorCode
            )
            // These two statuses are already recorded by setPrintingData above, but they stop here
            // and the job is not reset.
            if (status == PrintEnums.PrintStatus.PAGE_PRINT_STATUS_ERROR || status == PrintEnums.PrintStatus.PRINTER_BUFFER_FULL) {
                // 这两种状态不按错误处理
                return@launch
            }
            // For real errors the order is: clear the canvas printing data, show the error UI,
            // reset the print data, then record the job locally as cancelled.
            PrintCanvasHelper.resetPrintingData()
            //根据错误code，判断是否需要显示对应错误Ui
            PrintTaskExecutor.checkErrorStatus(errorCode, tipMessage, status)
            PrintTaskExecutor.resetPrintData(true)
            PrintTaskExecutor.updateRecord2LocalByCancel()
        }
    }

    /**
     * 打印缓冲区空闲，提交下一页数据
     */
    override fun onBufferFree(pageIndex: Int, bufferSize: Int) {
        // A null result means there is no more page data, so nothing is committed and the counter
        // stays the same.
        val genNextPageData = PrintTaskExecutor.genNextPageData()
        genNextPageData?.let {
            // Each commit sends exactly one page and one processing-settings JSON, each wrapped in
            // a single-element list.
            val pageData = arrayListOf<String>().apply {
                add(it)
            }
            val pageSetting = arrayListOf<String>().apply {
                add(PrintTaskExecutor.printImageProcessingInfoJson)
            }
            PrintManager.commitDataToBuffer(pageData, pageSetting)
            LogUtils.e("发送打印数据-->数据:$genNextPageData")
            PrintTaskExecutor.commitDataCount++
            LogUtils.e("发送打印数据-->当前发送任务数:${PrintTaskExecutor.commitDataCount}, 总任务数：${PrintTaskExecutor.mTotalTaskForSDK}, 总份数：${PrintTaskExecutor.printImageProcessingInfo.printerImageProcessingInfo.printQuantity}")
        }
    }

    /**
     * 恢复打印回调
     */
    override fun onResume(result: Boolean) {
        // If this is the reply to an earlier request, isPausing and the status are left untouched.
        if (PrintTaskExecutor.wait2Start) {
            LogUtils.e("SDK响应了上一次的继续打印")
            return
        }
        LogUtils.e("SDK响应了继续打印, result：$result, printStatus: ${PrintTaskExecutor.printStatus}")
        PrintTaskExecutor.isPausing = false
        GlobalScope.launch(Dispatchers.Main) {
            // A failed resume and a failed pause both map to PAUSE_PRINT_ERROR; only the cancel
            // flag tells them apart.
            PrintTaskExecutor.setPrintingData(
                false,
                if (result) PrintEnums.PrintStatus.PRINT_RESUME else PrintEnums.PrintStatus.PAUSE_PRINT_ERROR
            )
        }
    }

    /**
     * 暂停打印回调
     */
    override fun onPause(result: Boolean) {
        if (PrintTaskExecutor.wait2Start) {
            LogUtils.e("SDK响应了上一次的暂停打印")
            return
        }
        LogUtils.e("SDK响应了暂停打印, reuslt: $result, printStatus: ${PrintTaskExecutor.printStatus}")
        PrintTaskExecutor.isPausing = true
        GlobalScope.launch(Dispatchers.Main) {
            PrintTaskExecutor.setPrintingData(
                true,
                if (result) PrintEnums.PrintStatus.PRINT_PAUSE else PrintEnums.PrintStatus.PAUSE_PRINT_ERROR
            )
        }
    }

    /**
     * 已消耗的碳带长度
     */
    override fun onRibbonUsed(length: Double) {
        // The reported length is added to the running total for the whole job.
        PrintTaskExecutor.printCardPaperLength += length
    }

    /**
     * @param pageIndex 已经完成的图片页index
     * @param partIndex 已经完成的一张图片的part index
     * @param progressData 已经完成的数据
     */
    override fun onProgress(pageIndex: Int, partIndex: Int, progressData: HashMap<String, Any>?) {
        // The counter rises before the early returns, so even ignored callbacks advance it.
        PrintTaskExecutor.curPrintIndex++
        LogUtils.e("onProgress-->pageIndex=$pageIndex , partIndex=$partIndex , curPrintIndex=${PrintTaskExecutor.curPrintIndex}")
        if (PrintTaskExecutor.needUploadRecordByCancel) {
            return
        }
        if (PrintTaskExecutor.wait2Start) {
            LogUtils.e("SDK响应了上一次的打印进度回调")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            PrintTaskExecutor.setPrintingData(
                status = PrintEnums.PrintStatus.PAGE_PRINTING
            )
            // With printQuantity 3, the third callback makes curPrintIndex 3: index 2 is passed
            // with the true flag and the record is saved with 3. The first two callbacks pass 0
            // and 1 without the flag.
            if (PrintTaskExecutor.curPrintIndex >= PrintTaskExecutor.printImageProcessingInfo.printerImageProcessingInfo.printQuantity) {//单页最大打印页数
                PrintTaskExecutor.printData?.updateLocalTotal2PrintByCurIndex(
                    PrintTaskExecutor.curPrintIndex - 1,
                    true
                )
                PrintTaskExecutor.updateRecord2LocalByQuantity(PrintTaskExecutor.curPrintIndex)
                return@launch
            }
            PrintTaskExecutor.printData?.updateLocalTotal2PrintByCurIndex(PrintTaskExecutor.curPrintIndex - 1)
        }
    }

    /**
     * 用于取消打印结果回调
     **/
    override fun onConcelJob(result: Boolean) {
    }

}
