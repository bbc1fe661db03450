/*
 * Runs one print job against the printer SDK and keeps its progress, copy numbering and record
 * uploads in the singleton's shared state. print() stores the listener and builds the dialog and
 * data manager. It then either defers the start by setting wait2Start or calls startPrint.
 * startPrint goes through resetLastParam, doPrint, sendPrintCommand and startJob, which opens the
 * SDK job with a callback. Each time the SDK buffer frees, the callback pulls the next page from
 * genNextPageData, while onProgress and onRibbonUsed feed the counters that
 * handleUploadPrintRecord turns into batch records. SDK callback threads and main-thread
 * coroutines read and write the same fields, and only some of them are @Volatile.
 */
package com.melbebex.print.draw.print

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.print.bean.PrintParam
import com.melbebex.print.draw.print.bean.PrintRecordInfo
import com.melbebex.print.draw.proxy.PrintAppDataManager
import com.melbebex.print.draw.proxy.PrintDialog
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.module.eventbus.BuriedData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.util.TemplateUtils
import com.ixlebex.appframework_library.utils.ImageSdkJsonUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.viplibrary.VipHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import unnamed.JCPrintApiManger

object PrintTaskExecutor {

    private const val PRINT_TAG_LOG = "PrintProxyUtils"
    private lateinit var mActivity: FragmentActivity

    /**
     * Page count already covered by an uploaded record; the next batch is curPrintIndex minus this
     * value.
     */
    private var lastSendCount: Int = 0
    /**
     * Consumable length already covered by an uploaded record; the next batch length is
     * printCardPaperLength minus this value.
     */
    private var lastRibbonLength: Double = 0.0
    private var lastSendRecordIndex: Int = 0//已经上传过的序号，避免打印完成后重复上传
    internal var mPrintDialog: PrintDialog? = null     //打印弹窗
    /**
     * Set in doPrint when the template holds any FlowItemModule; it decides how pages are split
     * into SDK tasks.
     */
    private var hasFlowItem = false
    /**
     * Last copy number written into a print record; getPrintRecordStr sets it back to 0 once a
     * full set of copies has been recorded.
     */
    var lastEndCopy: Int = 0

    //打印内容为流元素且打印份数大于一时，记录每页已生成的SDK打印任务数，否则为当前已生成的SDK打印任务数
    var commitDataCount: Int = 0
    /**
     * True while a job started with isCanceling waits; startPrint clears it through
     * resetLastParam.
     */
    @Volatile
    internal var wait2Start = false
    internal lateinit var mPrintTemplate: TemplateModuleLocal
    private lateinit var mPrintAppDataManager: PrintAppDataManager

    internal lateinit var mPrintParam: PrintParam
    private lateinit var mNextPrintParam: PrintParam

    //继续打印时的打印校验结果
    private var resumePrintParam: PrintCheckHelper.ToPrintInfo? = null

    //总打印张数（份数 x 页数）
    internal var mTotalPrintCount: Int = 0

    //总页（纪录）数
    internal var mTotalPageCount: Int = 0

    //总份数，单份默认1
    internal var mTotalPartCount: Int = 0

    //已打印的耗材长度
    internal var printCardPaperLength: Double = 0.0

    //当前打印进度对应的页数(实时变化）
    internal var curPrintIndex = 0

    //总任务数（每份包含多页时，SDK任务时每页计为一份）
    internal var mTotalTaskForSDK: Int = 0

    //取消打印时，是否需要上传打印记录
    @Volatile
    internal var needUploadRecordByCancel = false

    internal val printImageProcessingInfo = PrintImageProcessingInfo()
    /**
     * JSON form of printImageProcessingInfo; doPrint builds it once per job and every page commit
     * sends it alongside the page data.
     */
    internal var printImageProcessingInfoJson: String = ""

    //用户手动暂停打印
    @Volatile
    internal var isPausing = false

    /**
     * Notified of start and pause; print() replaces it on every call, so only the latest caller
     * hears events.
     */
    internal var listener: PrintHelper.PrintStatusListener? = null

    //最近记录的打印状态
    @Volatile
    internal var printStatus: PrintHelper.PrintStatus = PrintHelper.PrintStatus.PRINT_FINISH

    /**
     * Must run before startPrint because it fills the lateinit fields that doPrint reads. The
     * parameters go into mNextPrintParam, not mPrintParam, so a deferred job only picks them up
     * later in resetLastParam.
     */
    private fun init(activity: FragmentActivity, template: TemplateModuleLocal, printParam: PrintParam) {
        mActivity = activity
        mPrintTemplate = template
        mNextPrintParam = printParam
        mPrintAppDataManager = PrintAppDataManager().apply {
            templateModuleLocal = template
        }
        mPrintDialog = PrintDialog(activity).apply {
            setDialogFunClickListener(PrintTaskClickListener(activity, template))
        }
    }

    //isCanceling 是否等待工作页关闭后再开始打印
    fun print(
        mActivity: FragmentActivity, mPrintTemplate: TemplateModuleLocal, mPrintParam: PrintParam,
        isCanceling: Boolean = false, listener: PrintHelper.PrintStatusListener? = null
    ) {
        // Inside print the parameters shadow the object's fields of the same names, so mPrintParam
        // here is the argument, not the stored field.
        this.listener = listener
        this.listener?.onPrintStart()
        printStatus = PrintHelper.PrintStatus.PRINT_START
        init(mActivity, mPrintTemplate, mPrintParam)
        // Deferred path: the dialog shows a prepare state with zero progress, and no SDK job is
        // opened until startPrint is called.
        if (isCanceling) {
            mPrintDialog?.showPrintDialog()
            mPrintDialog?.updatePrinterState(PrintDialog.printStatusPrepare)
            mPrintDialog?.updatePrintInfo(
                mPrintParam.pageStart,
                mPrintParam.pageEnd,
                0,
                mPrintParam.pageNum,
                mPrintParam.partCount
            )
            wait2Start = true
        } else {
            startPrint()
        }
    }

    internal fun startPrint() {
        printStatus = PrintHelper.PrintStatus.PRINT_START
        // The reset must come before doPrint, since doPrint and the callbacks read mPrintParam and
        // the counters it swaps in and zeroes.
        resetLastParam()
        doPrint()
    }

    //执行打印状态错误
    fun interruptPrintTask(errorMsg: String, tipMsg: String, showDialog: Boolean = true) {
        // Dialog updates must run on the main thread because the caller may be an SDK thread.
        GlobalScope.launch(Dispatchers.Main) {
            //中断打印，进入暂停状态并提示错误信息
            if (showDialog) {
                mPrintDialog?.showPrintDialog()
            }
            processOnPause(true, errorMsg, tipMsg)
        }
    }

    private fun resetLastParam() {
        wait2Start = false
        isPausing = false
        // This is the only place the pending parameters become the active ones.
        mPrintParam = mNextPrintParam
        needUploadRecordByCancel = false

        commitDataCount = 0
        lastEndCopy = 0

        lastSendRecordIndex = 0
        resumePrintParam = null
        // Zeroes the upload baselines so the first record of the new job counts from its first
        // page.
        clearLastCount()
    }

    private fun doPrint() {
        RFIDConnectionProxyManager.updatePrintRecordInfo()
        // Any flow element at all switches the whole job to one SDK task per printed sheet.
        hasFlowItem = mPrintTemplate.elements.filterIsInstance<FlowItemModule>().isNotEmpty()
        com.blankj.utilcode.util.LogUtils.i(PRINT_TAG_LOG, "doPrint: hasFlowItem = $hasFlowItem")
        mPrintAppDataManager.handlePrintMargin()
        printImageProcessingInfo.printerImageProcessingInfo.width = mPrintAppDataManager.printWidth
        printImageProcessingInfo.printerImageProcessingInfo.height = mPrintAppDataManager.printHeight
        printImageProcessingInfo.printerImageProcessingInfo.orientation = mPrintTemplate.rotate
        // Margins are stored in the order top, left, bottom, right.
        printImageProcessingInfo.printerImageProcessingInfo.margin.apply {
            clear()
            addAll(
                arrayListOf(
                    mPrintAppDataManager.printTopMargin,
                    mPrintAppDataManager.printLeftMargin,
                    mPrintAppDataManager.printBottomMargin,
                    mPrintAppDataManager.printRightMargin
                )
            )
        }

        // Example with 3 pages and 2 copies: with a flow item there are 6 tasks of quantity 1;
        // without one there are 3 tasks of quantity 2. In both cases the printer produces 6
        // sheets.
        if (hasFlowItem) {
            // 多页流元素默认一张一张打印
            printImageProcessingInfo.printerImageProcessingInfo.printQuantity = 1
            mTotalTaskForSDK = mPrintParam.partCount * mPrintParam.pageNum
        } else {
            printImageProcessingInfo.printerImageProcessingInfo.printQuantity = mPrintParam.partCount
            mTotalTaskForSDK = mPrintParam.pageNum
        }

        printImageProcessingInfo.printerImageProcessingInfo.horizontalOffset = mPrintParam.hOffset
        printImageProcessingInfo.printerImageProcessingInfo.verticalOffset = mPrintParam.vOffset

        // Serialized after all fields are set, so later edits to printImageProcessingInfo do not
        // reach this job.
        printImageProcessingInfoJson = any2Json(printImageProcessingInfo)
        sendPrintCommand()
    }

    private fun sendPrintCommand() {
        LogUtils.d("print-> PrintParam: $mPrintParam")
        // Sheets expected from the printer (copies × pages), independent of how doPrint split them
        // into SDK tasks.
        mTotalPrintCount = mPrintParam.partCount * mPrintParam.pageNum
        mTotalPageCount = mPrintParam.pageNum
        mTotalPartCount = mPrintParam.partCount

        // Progress and consumed length restart at zero for every job sent.
        curPrintIndex = 0
        printCardPaperLength = 0.0
        mPrintDialog?.showPrintDialog()
        mPrintDialog?.updatePrinterState(PrintDialog.printStateStart)
        mPrintDialog?.updatePrintInfo(
            mPrintParam.pageStart,
            mPrintParam.pageEnd,
            curPrintIndex, mTotalPageCount, mTotalPartCount
        )
        LogUtils.i("curPrintIndex=$curPrintIndex, mTotalPageCount=$mTotalPageCount, mTotalPartCount=$mTotalPartCount")
        LogUtils.e("sendPrintCommand: printImageProcessingInfoJson = $printImageProcessingInfoJson")

        LogUtils.e("startJob--> density = ${mPrintParam.density}, paperType=${transPaperType(mPrintTemplate.paperType)}, printMode=${RFIDConnectionProxyManager.printMode}, consumableType=${mPrintTemplate.consumableType}")
        startJob()
    }

    private fun startJob() {
        // The total is passed before startJob so the SDK knows the sheet count when the job opens.
        PrintManager.setTotalQuantityOfPrints(mTotalPrintCount)
        PrintManager.startJob(
            mPrintParam.density,
            transPaperType(mPrintTemplate.paperType),
            RFIDConnectionProxyManager.printMode,
            startJobCallback()
        )
    }

    /**
     * SDK 打印回调：缓冲区空闲时提交下一页，进度、暂停、恢复、错误和缺纸交给各自的处理
     */
    private fun startJobCallback() = object : PrintManager.SimplePrintCallBack() {
        // Error, progress, pause and resume callbacks hop to the main thread, because they drive
        // the dialog.
        override fun printError(errorCoe: Int, errorMessage: String, tipMessage: String, status: Int) {
            GlobalScope.launch(Dispatchers.Main) {
                printErrorJob(errorCoe, errorMessage, status, tipMessage)
            }
        }

        // Records the error first, then looks up the shop code for this template;
        // PaperErrorListener receives the result together with the printer state.
        override fun paperError(errorCode: Int, printState: Int) {
            uploadPrintErrorRecord(errorCode)
            JCPrintApiManger.getShopCodeByTemplateCode(
                TemplateUtils.getTemplateCode(mPrintTemplate),
                mPrintTemplate.id,
                PaperErrorListener(printState, errorCode)
            )
        }

        // Runs on the SDK thread. Once genNextPageData returns null (all tasks committed), nothing
        // more is sent, and commitDataCount only advances after a successful hand-off.
        override fun onBufferFree(pageIndex: Int, bufferSize: Int) {
            genNextPageData()?.let {
                PrintManager.commitDataToBuffer(arrayListOf(it), arrayListOf(printImageProcessingInfoJson))
                commitDataCount++
            }
        }

        override fun onProgress(pageIndex: Int, quantityIndex: Int, params: HashMap<String, Any>?) {
            // The count is raised on the callback thread before the main-thread job runs, so
            // handleUploadPrintRecord sees every printed sheet.
            curPrintIndex++
            GlobalScope.launch(Dispatchers.Main) {
                onProgressJob()
            }
        }

        // Accumulates length across the whole job; sendPrintCommand resets it to zero.
        override fun onRibbonUsed(consumption: Double) {
            printCardPaperLength += consumption
        }

        override fun onPause(success: Boolean) {
            GlobalScope.launch(Dispatchers.Main) {
                onPauseJob(success)
            }
        }

        override fun onResume(success: Boolean) {
            GlobalScope.launch(Dispatchers.Main) {
                onResumeJob(success)
            }
        }

        override fun onConcelJob(success: Boolean) {
        }
    }

    /**
     *
     * 处理打印中暂停事件
     * @param uploadRecord 是否上传记录
     *
     * 1、上传当前打印缓存记录
     * 2、设置状态为PRINT_PAUSE
     * 3、打印弹窗状态变更
     */
    internal fun processOnPause(uploadRecord: Boolean, errorMsg: String = "", tipMsg: String = "") {
        //已经停止或取消了，或者已经打印完成了，不允许再继续
        if (printStatus == PrintHelper.PrintStatus.PRINT_CANCELING || printStatus == PrintHelper.PrintStatus.PRINT_FINISH) {
            // A cancel in progress or a finished job is never turned back into a pause.
            // printStatus starts as PRINT_FINISH, so a pause before any print() is ignored.
            return
        }
        LogUtils.e("processOnPause-->errorMsg: $errorMsg, $tipMsg")
        listener?.onPrintPause()
        printStatus = PrintHelper.PrintStatus.PRINT_PAUSE
        // Without uploadRecord, only the status and the listener change; the dialog is left as it
        // is.
        if (uploadRecord) {
            handleUploadPrintRecord()
            mPrintDialog?.updatePrinterState(PrintDialog.printStatePause, errorMsg, tipMsg)
        }
    }

    /**
     * 处理打印结束事件
     */
    internal fun processOnEnd(endJob: Boolean = true, dismissDialog: Boolean = false) {
        // Runs on the main thread. A user pause or a dismiss request pauses the SDK job instead of
        // ending it, so the remaining pages stay queued.
        GlobalScope.launch(Dispatchers.Main) {
            if (isPausing || dismissDialog) {
                if (dismissDialog) {
                    mPrintDialog?.dismissPrintDialog()
                } else {
                    mPrintDialog?.updatePrinterState(PrintDialog.printStatePause, "app02074", "")
                }
                // Reached for both the dismiss branch and the pause branch.
                PrintManager.pauseJob()
            } else {
                mPrintDialog?.updatePrintInfo(
                    mPrintParam.pageStart,
                    mPrintParam.pageEnd,
                    mTotalPageCount, mTotalPageCount, mTotalPartCount
                )
                mPrintDialog?.updatePrinterState(PrintDialog.printStateEnd)
                // ends (or with endJob false cancels) the SDK job, uploads the record and frees the task
                processOnEndJob(endJob, dismissDialog)
            }
        }
    }

    /**
     * 恢复打印
     */
    internal suspend fun checkPrintResume() {
        // Falls back to density 3 when no device is connected.
        val printDensity = RFIDConnectionProxyManager.connectedDevice?.getDensity(mPrintTemplate.consumableType.toString()) ?: 3
        mPrintParam.density = printDensity//以缓存参数为主。
        val printInfo = PrintCheckHelper.checkPrintStrategy(mPrintParam, true)
        resumePrintParam = printInfo
        // A null check result stops the resume silently, with no dialog change. resumePrintParam
        // is still overwritten with null.
        if (printInfo == null) {
            return
        }
        // A failed check leaves the job paused and shows the pause state with its tip key.
        if (!printInfo.canPrint) {
            mPrintDialog?.updatePrinterState(PrintDialog.printStatePause, "app01205", "")
            return
        }
        withContext(Dispatchers.IO) {
            //检查当前连接的打印机与打印配置的打印机是同一机型才进行打印
            PrintCheckHelper.checkPrintDevice(printInfo, true)
        }
        LogUtils.e("继续打印，重新设置浓度：${printInfo.printParam.density}")
        // Only reached after both checks, so the SDK job resumes with the dialog switched to
        // printing.
        PrintManager.resumeJob()
        mPrintDialog?.updatePrinterState(PrintDialog.printStatePrinting)
    }

    /**
     * 上传打印错误记录
     *
     * @param errorCode 错误码
     * 2：无耗材
     * 8：耗材不匹配
     */
    internal fun uploadPrintErrorRecord(errorCode: Int) {
        // Posted on EventBus for whoever handles UploadBuriedData events.
        val event = TemplateEvent().apply {
            eventType = "UploadBuriedData"
        }
        BuriedData().apply {
            // Only codes 2 and 8 set a code; any other errorCode posts the event with BuriedData's
            // default code.
            when (errorCode) {
                2 -> {
                    code = Constant.CLICK_PRINT_NO_PAPER_SHOW
                }
                8 -> {
                    code = Constant.CLICK_PRINT_PAPER_ERR_SHOW
                }
            }
            isClick = true
            payload = RFIDConnectionProxyManager.connectedDevice?.deviceName ?: ""
            event.eventData = any2Json(this)
        }
        EventBus.getDefault().post(event)
    }

    /**
     * Called on every reset, so record batches never carry over between jobs.
     */
    internal fun clearLastCount() {
        lastSendCount = 0
        lastRibbonLength = 0.0
    }

    /**
     * 上传当前批次打印打印记录
     */
    internal fun handleUploadPrintRecord() {
        //防止重复上传记录
        if (lastSendRecordIndex == curPrintIndex) {
            // Pausing twice at the same progress uploads only once.
            return
        } else {
            lastSendRecordIndex = curPrintIndex
        }

        //计算当前批次打印数量
        val currentPrintCount = curPrintIndex - lastSendCount

        // No record is sent when nothing printed since the last upload.
        if (currentPrintCount > 0) {
            LogUtils.e("上传打印记录-->curPrintIndex: $currentPrintCount")
            val consumableLink = mPrintTemplate.profile.extrain.sourceId.isNotEmpty()
            // The first non-empty value wins, in this order: barcode, sparedCode, virtualBarCode,
            // then the two amazonCode fields, otherwise an empty string.
            val codeValue = if (mPrintTemplate.profile.barcode.isNotEmpty()) {
                mPrintTemplate.profile.barcode
            } else if (mPrintTemplate.profile.extrain.sparedCode.isNotEmpty()) {
                mPrintTemplate.profile.extrain.sparedCode
            } else if (mPrintTemplate.profile.extrain.virtualBarCode.isNotEmpty()) {
                mPrintTemplate.profile.extrain.virtualBarCode
            } else if (mPrintTemplate.profile.extrain.amazonCodeBeijing.isNotEmpty()) {
                mPrintTemplate.profile.extrain.amazonCodeBeijing
            } else if (mPrintTemplate.profile.extrain.amazonCodeWuhan.isNotEmpty()) {
                mPrintTemplate.profile.extrain.amazonCodeWuhan
            } else {
                ""
            }

            //当前批次打印长度
            val currentPrintLength = printCardPaperLength - lastRibbonLength
            // Sheets run copy-major within each page, so dividing by the copy count gives the page
            // offset. mTotalPartCount must be non-zero.
            val stratPrintPage = mPrintParam.pageStart + lastSendCount / mTotalPartCount
            // Example with pageStart 1 and 2 copies: curPrintIndex 3 gives 1 + 1 + 0 = 2, so page
            // 2 is partly done. curPrintIndex 4 gives 1 + 2 − 1 = 2, because an exact multiple
            // means the last full page ended one earlier.
            val endPrintPage = mPrintParam.pageStart + curPrintIndex / mTotalPartCount + if (curPrintIndex % mTotalPartCount == 0) -1 else 0

            //发送当前批次打印记录
            RFIDConnectionProxyManager.upLoadPrintInfo(
                mPrintTemplate,
                consumableLink,
                currentPrintCount,
                currentPrintLength,
                codeValue,
                getPrintRecordStr(
                    currentPrintCount,
                    stratPrintPage,
                    endPrintPage,
                    mTotalPartCount
                )
            )
            // Moving both baselines makes the next upload count only sheets and length printed
            // after this point.
            lastSendCount = curPrintIndex
            lastRibbonLength = printCardPaperLength
        }
    }

    internal fun genNextPageData(): String? {
        // A null result is the end-of-job signal for onBufferFree.
        if (commitDataCount >= mTotalTaskForSDK) {
            return null
        }
        // The counts equal pageNum when there is no flow item, or with a flow item and one copy;
        // then each commit is a page. Otherwise the remainder gives the copy slot and the quotient
        // (next line) gives the page.
        val applyPageNum = if (mTotalTaskForSDK == mPrintParam.pageNum) commitDataCount else commitDataCount % mTotalPartCount

        val applyPageExcelNum = if (mTotalTaskForSDK == mPrintParam.pageNum) commitDataCount else commitDataCount / mTotalPartCount

        val realPageIndex: Int
        val realExcelIndex: Int
        // Example with a flow item, pageStart 5, 3 pages and 2 copies: commits 0 to 5 give
        // realPageIndex 1,2,1,2,1,2 and realExcelIndex 5,5,6,6,7,7. Without a flow item, commit c
        // gives realPageIndex c+1 and realExcelIndex 5+c.
        if (mPrintParam.pageNum > 1 && mPrintParam.partCount > 1) {
            // 用户选择多页 且 多份，
            // 确保每页都有 mTotalPartCount 页被打印
            realPageIndex = applyPageNum + 1
            realExcelIndex = mPrintParam.pageStart + applyPageExcelNum
        } else if (mPrintParam.pageNum > 1 && mPrintParam.partCount == 1) {
            // 用户选择多页 且 单份，
            // 一页一份
            realPageIndex = mPrintParam.pageStart + applyPageExcelNum
            realExcelIndex = mPrintParam.pageStart + applyPageExcelNum
        } else {
            // 用户选择单页
            // 只能是一页多份
            realPageIndex = if (mPrintParam.partCount > 1) {
                // Without a flow item there is only one task, so this yields 1; with a flow item
                // it counts 1 up to partCount.
                commitDataCount + 1
            } else {
                mPrintParam.pageStart
            }
            realExcelIndex = mPrintParam.pageStart

        }
        LogUtils.e("nextPageInfo --> commitDataCount:$commitDataCount, mTotalPartCount:$mTotalPartCount, mPrintParam.pageStart:${mPrintParam.pageStart}, realPageIndex: $realPageIndex, realExcelIndex: $realExcelIndex")
        val canUseVip = VipHelper.canUseVipFunc()
        return ImageSdkJsonUtils.getPrintJson(canUseVip, mPrintTemplate, realPageIndex, realExcelIndex)
    }

    /**
     *
     * 获取打印记录
     * @param currentPage 当前页数
     * @param startPage 开始页数
     * @param endPage 结束页数
     * @param totalPart 总份数
     */
    private fun getPrintRecordStr(currentPage: Int, startPage: Int, endPage: Int, totalPart: Int): String {
        val printRecordInfo = PrintRecordInfo().apply {
            hasExcel = mPrintTemplate.externalData.list.isNotEmpty()
            this.startPage = startPage
            this.endPage = endPage
            totalCopy = totalPart

            // currentPage is the sheet count of the batch, not a page number. Example with 3
            // copies, lastEndCopy 1 and 5 sheets spanning pages: leftCopy is 2, (5 − 2) % 3 is 0,
            // which becomes 3, so the copies run 2 to 3.
            if (startPage == endPage) {
                startCopy = lastEndCopy + 1
                endCopy = lastEndCopy + currentPage
            } else {
                val leftCopy = totalPart - lastEndCopy
                val useCopy = if (currentPage > leftCopy) {
                    ((currentPage - leftCopy) % totalPart).run {
                        if (this == 0) totalPart else this
                    }
                } else currentPage

                startCopy = lastEndCopy + 1
                endCopy = useCopy
            }
        }
        LogUtils.e("endCopy:${printRecordInfo.endCopy}, currentPage: $currentPage, totalPart:$totalPart")
        // When endCopy reaches the copy count, the value wraps to 0 so the next batch starts again
        // at copy 1; in the example above, 3 wraps to 0.
        lastEndCopy = printRecordInfo.endCopy
        lastEndCopy = if (lastEndCopy < totalPart) lastEndCopy else 0
        return com.ixlebex.utiliylibray.util.any2Json(printRecordInfo)
    }

    fun closeDialog() {
        mPrintDialog?.dismissPrintDialog()
    }

    @Suppress("SpellCheckingInspection")
    class PrintImageProcessingInfo {
        /**
         * Holds the image layout sent with every page: printable size, rotation, margins, quantity
         * per commit and offsets.
         */
        var printerImageProcessingInfo = PrinterImageProcessingInfo()

        class PrinterImageProcessingInfo {
            var width = 0f
            var height = 0f
            var orientation = 0
            // doPrint refills this in place, in top, left, bottom, right order.
            var margin = arrayListOf(0f, 0f, 0f, 0f)
            var printQuantity = 1
            var horizontalOffset = 0f
            var verticalOffset = 0f
        }
    }

    /**
     * 纸张类型不在1-6范围内时，传给打印机为1
     */
    private fun transPaperType(doc_paper_type: Int): Int {
        // Example: paper type 0 or 7 becomes 1, while 4 passes through unchanged.
        return if (doc_paper_type <= 0 || doc_paper_type > 6) {
            1
        } else {
            doc_paper_type
        }
    }
}
