/*
 * Turns print dialog button presses into changes of the shared PrintTaskExecutor state and into
 * printer job calls. The cancel and end paths go through PrintTaskExecutor.processOnEnd. Pause and
 * resume are ignored once the status is finish or canceling, and close only hides the dialog.
 * Resume first rechecks RFID availability for the template before asking the executor to resume.
 */
package com.melbebex.print.draw.print

import androidx.fragment.app.FragmentActivity
import com.melbebex.print.draw.proxy.OnPrintDialogClickListener
import com.melbebex.print.draw.proxy.PrintDialog
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.utiliylibray.util.logE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PrintTaskClickListener(
    private val activity: FragmentActivity,
    private val printTemplate: TemplateModuleLocal,
) : OnPrintDialogClickListener {

    override fun onCancelAndEndClick() {
        // 提示框主动取消和结束
        if (PrintTaskExecutor.wait2Start) {
            PrintTaskExecutor.wait2Start = false
            PrintTaskExecutor.mPrintDialog?.dismissPrintDialog()
            PrintTaskExecutor.listener?.onPrintCanceling()
            PrintTaskExecutor.printStatus = PrintHelper.PrintStatus.PRINT_CANCELING
        } else {
            if (!PrintTaskExecutor.isPausing) {
                // Cancelling while not paused marks the print record for upload.
                PrintTaskExecutor.needUploadRecordByCancel = true
                PrintTaskExecutor.isPausing = false
            }
            PrintTaskExecutor.processOnEnd(false, true)
        }
    }

    // 监听提示框点击取消后的回调设置
    override fun onCancelClick() {
        logE("PrintProxyUtils", "点击主动取消")
        if (!PrintTaskExecutor.isPausing) {
            PrintTaskExecutor.needUploadRecordByCancel = true
            PrintTaskExecutor.isPausing = false
        }
        // a cancelled print is no longer paused: it ends instead of waiting to be resumed
        PrintTaskExecutor.isPausing = false
        // 设置确定取消
        PrintTaskExecutor.mPrintDialog?.updatePrinterState(PrintDialog.printStateCancel, "", "")
        PrintTaskExecutor.processOnEnd(false)
    }

    // 监听提示框点击暂停打印回调设置
    override fun onPauseClick() {
        if (PrintTaskExecutor.printStatus != PrintHelper.PrintStatus.PRINT_FINISH && PrintTaskExecutor.printStatus != PrintHelper.PrintStatus.PRINT_CANCELING) {
            logE("PrintProxyUtils", "用户点击暂停打印")
            PrintManager.pauseJob()
            PrintTaskExecutor.isPausing = true
            // The dialog update is posted to the main dispatcher, so this handler returns before
            // the pause state is drawn.
            GlobalScope.launch(Dispatchers.Main) {
                PrintTaskExecutor.mPrintDialog?.updatePrinterState(
                    PrintDialog.printStatePause,
                    "",
                    "",
                    false
                )
            }
        }
    }

    // 监听提示框点击继续打印回调设置
    override fun onResumeClick() {
        if (PrintTaskExecutor.printStatus != PrintHelper.PrintStatus.PRINT_FINISH && PrintTaskExecutor.printStatus != PrintHelper.PrintStatus.PRINT_CANCELING) {
            logE("PrintProxyUtils", "用户点击继续打印")
            GlobalScope.launch(Dispatchers.Main) {
                // If the RFID check fails, the job stays paused and checkPrintResume is not
                // called.
                if (!PrintCheckHelper.checkRfidAvailable(activity, printTemplate)) {
                    return@launch
                }
                PrintTaskExecutor.checkPrintResume()
            }
        }
    }

    // 监听提示框点击关闭回调设置
    override fun onCloseClick() {
        // Only hides the dialog; the print job and executor state are left unchanged.
        PrintTaskExecutor.mPrintDialog?.dismissPrintDialog()
    }
}
