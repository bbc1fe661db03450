/*
 * Runs one print job at a time. startPrint copies PrintInfo into shared singleton state, then, in
 * a main-thread coroutine, runs an RFID check and a print strategy check. If both pass, it hands
 * the resulting param and printStatusListener to PrintTaskExecutor. The listener keeps printStatus
 * and taskStatus current and forwards each status ordinal to the caller's callback. canPrint lets
 * a new job start only when taskStatus is TASK_FINISH.
 */
package com.melbebex.print.draw.print

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.print.bean.PrintInfo
import com.melbebex.print.draw.print.bean.PrintParam
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.expand.safeLet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PrintHelper {

    private var mActivity: FragmentActivity? = null
    private var mPrintTemplate: TemplateModuleLocal? = null
    /**
     * A single instance reused across jobs; setPrintInfo overwrites its fields in place rather
     * than creating a new one.
     */
    private var mPrintParam: PrintParam = PrintParam()
    /**
     * Receives PrintStatus ordinals, e.g. 0 for PRINT_START and 4 for PRINT_FINISH, so reordering
     * the enum changes the values callers see.
     */
    private var callback: ((Int) -> Unit)? = null

    @Volatile
    private var printStatus = PrintStatus.PRINT_FINISH

    /**
     * Gate for new jobs, read by canPrint; volatile so a write from any thread is seen there.
     */
    @Volatile
    private var taskStatus = TaskStatus.TASK_FINISH

    /**
     * 打印状态枚举
     */
    enum class PrintStatus {
        PRINT_START,
        PRINT_PRINTING,
        PRINT_PAUSE,
        PRINT_CANCELING,
        PRINT_FINISH
    }

    /**
     * 打印任务状态枚举
     */
    enum class TaskStatus {
        TASK_WAITING,
        TASK_STARTED,
        TASK_FINISH
    }

    /**
     * Each callback records printStatus, notifies the caller, then updates taskStatus. Pause keeps
     * TASK_STARTED so no new job can start while paused, while canceling already counts as
     * finished.
     */
    private val printStatusListener = object : PrintStatusListener {

        override fun onPrintStart() {
            printStatus = PrintStatus.PRINT_START
            callback?.invoke(PrintStatus.PRINT_START.ordinal)
            taskStatus = TaskStatus.TASK_STARTED
        }

        override fun onPrintPause() {
            printStatus = PrintStatus.PRINT_PAUSE
            callback?.invoke(PrintStatus.PRINT_PAUSE.ordinal)
            taskStatus = TaskStatus.TASK_STARTED
        }

        override fun onPrintCanceling() {
            printStatus = PrintStatus.PRINT_CANCELING
            callback?.invoke(PrintStatus.PRINT_CANCELING.ordinal)
            taskStatus = TaskStatus.TASK_FINISH
        }

        override fun onPrintFinish() {
            printStatus = PrintStatus.PRINT_FINISH
            callback?.invoke(PrintStatus.PRINT_FINISH.ordinal)
            taskStatus = TaskStatus.TASK_FINISH
        }
    }

    private fun setPrintInfo(printInfo: PrintInfo) {
        mActivity = printInfo.mActivity
        mPrintTemplate = printInfo.printTemplate
        mPrintParam.pageStart = printInfo.pageStart
        mPrintParam.pageEnd = printInfo.pageEnd
        mPrintParam.partCount = printInfo.printCount
        // Inclusive page count, e.g. pageStart 3 and pageEnd 5 give 5 - 3 + 1 = 3.
        mPrintParam.pageNum = printInfo.pageEnd - printInfo.pageStart + 1
        mPrintParam.density = printInfo.printDensity
        mPrintParam.hOffset = printInfo.hOffset
        mPrintParam.vOffset = printInfo.vOffset
    }


    /**
     * 开始打印
     */
    fun startPrint(printInfo: PrintInfo, listener: ((Int) -> Unit)? = null) {
        if (!canPrint()) {
            LogUtils.e("非结束状态，禁止打印--打印状态： ${getPrintStatusDisplay(printStatus)}")
            return
        }
        // Set before any async work so a second startPrint during the checks is refused by
        // canPrint.
        taskStatus = TaskStatus.TASK_WAITING
        callback = listener
        // The caller hears PRINT_START before any check runs; a failed check is then followed by
        // PRINT_FINISH.
        listener?.invoke(PrintStatus.PRINT_START.ordinal)
        setPrintInfo(printInfo)
        // The coroutine is launched only when both the activity and the template are non-null.
        safeLet(mActivity, mPrintTemplate) { mAct, printTpl ->
            GlobalScope.launch(Dispatchers.Main) {

                //实名校验
                if (!PrintCheckHelper.checkRfidAvailable(
                        mAct,
                        printTpl
                    )
                ) {
                    // Reports the end and reopens the gate so another job can start.
                    callback?.invoke(PrintStatus.PRINT_FINISH.ordinal)
                    taskStatus = TaskStatus.TASK_FINISH
                    return@launch
                }
                // Copies printInfo into the shared fields again, just before the strategy check
                // reads mPrintParam.
                setPrintInfo(printInfo)

                //分布打印策略
                val checkResult =
                    PrintCheckHelper.checkPrintStrategy(
                        mPrintParam
                    )
                if (!checkResult.canPrint) {
                    callback?.invoke(PrintStatus.PRINT_FINISH.ordinal)
                    taskStatus = TaskStatus.TASK_FINISH
                    return@launch
                }
                // The cancel flag comes from printStatus as left by the previous listener
                // callback.
                PrintTaskExecutor.print(
                    mAct,
                    printTpl,
                    checkResult.printParam,
                    printStatus == PrintStatus.PRINT_CANCELING,
                    printStatusListener
                )
            }
        }
    }

    /**
     * 是否允许打印
     */
    fun canPrint() = taskStatus == TaskStatus.TASK_FINISH


    /**
     * 连接断开后打印状态处理
     */
    fun interruptPrintByConnect() {
        // Interrupts only an active job; finished or already-canceling jobs are left alone.
        if (printStatus != PrintStatus.PRINT_FINISH && printStatus != PrintStatus.PRINT_CANCELING) {
            PrintTaskExecutor.interruptPrintTask("app00728", "app01262")
        }
    }

    /**
     * 获取打印状态显示内容
     */
    private fun getPrintStatusDisplay(status: PrintStatus) = when (status) {
        PrintStatus.PRINT_START -> "打印开始"
        PrintStatus.PRINT_PRINTING -> "正在打印"
        PrintStatus.PRINT_PAUSE -> "打印暂停"
        PrintStatus.PRINT_CANCELING -> "正在取消打印"
        PrintStatus.PRINT_FINISH -> "打印结束"
    }

    /**
     * 关闭打印弹窗
     */
    fun closeDialog() {
        PrintTaskExecutor.closeDialog()
        // Reopens the gate here, so canPrint returns true even if no finish callback has arrived.
        taskStatus = TaskStatus.TASK_FINISH
    }


    interface PrintStatusListener {
        fun onPrintStart()
        fun onPrintPause()
        fun onPrintCanceling()
        fun onPrintFinish()
    }
}
