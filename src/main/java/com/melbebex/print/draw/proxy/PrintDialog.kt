/*
 * Drives a print-progress dialog: it builds the dialog from R.layout.dialog_print, caches its
 * views, and passes button taps to an OnPrintDialogClickListener. Callers move it between states
 * with updatePrinterState, report progress with updatePrintInfo, and report paper problems with
 * updatePaperError, which also shows a store shortcut. Each of these rewrites the same title,
 * message and button views, so whichever call runs last decides what is shown. currentState is
 * shared between those calls and the right-hand button, which uses it to report either pause or
 * resume. Set the listener before the dialog is shown, because taps made while it is null are
 * dropped.
 */
package com.melbebex.print.draw.proxy

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.R
import com.melbebex.print.draw.module.event.BaseEventBean
import com.melbebex.print.draw.module.event.StoreUrlBean
import com.melbebex.print.draw.print.PrintManager
import com.ixlebex.appframework_library.common.module.eventbus.BuriedData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.dismissAllowingStateLoss
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.invisible
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showAllowingStateLoss
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.glide.GlideApp
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

/**
 * Exists only if the activity was still reachable when it was built; if not, every view field
 * stays null and every update call does nothing.
 */
class PrintDialog(private val activity: Activity) {

    /**
     * State codes for updatePrinterState; the numbers are not in flow order, since
     * printStatusPrepare is 4 and comes before start (0).
     */
    companion object {
        val printStateStart = 0
        val printStatePrinting = 1
        val printStatePause = 2
        val printStateEnd = 3
        val printStatusPrepare = 4
        val printStateErrorEnd = 5
        val printStateCancel = 6
    }

    /**
     * Written by updatePrinterState and updatePaperError and read by the right-hand button; its
     * starting value 0 equals printStateStart.
     */
    private var currentState = 0
    /**
     * Keeps the errorState from the most recent updatePaperError call.
     */
    private var paperErrorState = 0
    private var printDialog: SuperDialog? = null
    /**
     * Stays null until setDialogFunClickListener runs, and every tap handler calls it with ?. so
     * early taps are lost.
     */
    internal var mOnDialogFunClick: OnPrintDialogClickListener? = null
    private var mainLayout: LinearLayout? = null
    private var endLayout: LinearLayout? = null
    private var closeLayout: LinearLayout? = null
    private var closeTv: LanguageTextView? = null

    private var mPrintTitle: LanguageTextView? = null
    private var mPageMsgTv: LanguageTextView? = null
    private var mProgressBar: ProgressBar? = null
    private var mPrintMsgLayout: LinearLayout? = null
    private var mTotalPrintMsg: LanguageTextView? = null
    private var mCurrentPrintMsg: LanguageTextView? = null
    private var mBottomDoubleFunc: LinearLayout? = null
    private var mBottomLeftText: LanguageTextView? = null
    private var mBottomRightText: LanguageTextView? = null
    private var mBottomSingleFunc: LinearLayout? = null
    private var mBottomSingleLeftText: LanguageTextView? = null
    private var mBottomFinishText: LanguageTextView? = null

    private var mBottomShopView: LinearLayout? = null
    private var mBottomShopFirst: ImageView? = null

    /**
     * The dialog cannot be cancelled by the user, so it closes only through the finish button or
     * the dismiss methods. Its width is 0.7 of the screen and the background is dimmed by 0.5.
     */
    init {
        val ref = WeakReference<Activity>(activity)
        ref.get()?.let {
            printDialog = SuperFactory.createDialog(it)
                .setWidth(0.7f)
                .setLayout(R.layout.dialog_print)
                .setCancelable(false)
                .setDimAmount(0.5f)
                .build()

            printDialog?.let { dialog ->
                mainLayout = dialog.findViewById(R.id.layout_main)
                endLayout = dialog.findViewById(R.id.layout_end)
                closeLayout = dialog.findViewById(R.id.layout_close)
                closeTv = dialog.findViewById(R.id.tv_close)
                // The close row is made visible only in the printStateCancel branch of
                // updatePrinterState.
                closeTv?.setOnNotDoubleClickListener {
                    mOnDialogFunClick?.onCloseClick()
                }
                mPrintTitle = dialog.findViewById(R.id.tv_print_title)
                mPageMsgTv = dialog.findViewById(R.id.tv_paper_hint_msg)
                mProgressBar = dialog.findViewById(R.id.pb_progress)
                mPrintMsgLayout = dialog.findViewById(R.id.layout_print_msg)
                mTotalPrintMsg = dialog.findViewById(R.id.tv_print_msg_total)
                mCurrentPrintMsg = dialog.findViewById(R.id.tv_print_msg_current)
                mBottomDoubleFunc = dialog.findViewById(R.id.bottomDoubleFunc)
                mBottomLeftText = dialog.findViewById(R.id.tv_left)
                mBottomRightText = dialog.findViewById(R.id.tv_right)
                mBottomSingleFunc = dialog.findViewById(R.id.bottomSingleFunc)
                mBottomSingleLeftText = dialog.findViewById(R.id.tv_left_1)
                mBottomFinishText = dialog.findViewById(R.id.tv_finish)

                mBottomShopView = dialog.findViewById(R.id.ll_print_dialog_shop)
                mBottomShopFirst = dialog.findViewById(R.id.ivFirstPurchase)
                mBottomLeftText?.setOnNotDoubleClickListener {
                    mOnDialogFunClick?.onCancelClick()
                }
                // In printStateStart or printStatePrinting this reports a pause; in every other
                // state, including the pause forced by updatePaperError, it reports a resume.
                mBottomRightText?.setOnNotDoubleClickListener {
                    if (currentState == printStateStart || currentState == printStatePrinting) {
                        mOnDialogFunClick?.onPauseClick()
                    } else {
                        mOnDialogFunClick?.onResumeClick()
                    }
                }
                mBottomSingleLeftText?.setOnNotDoubleClickListener {
                    mOnDialogFunClick?.onCancelAndEndClick()
                }
                // Closes the dialog without telling the listener; the button is shown in the
                // printStateEnd branch.
                mBottomFinishText?.setOnNotDoubleClickListener {
                    dialog.dismiss()
                }
            }
        }
    }

    fun setDialogFunClickListener(listener: OnPrintDialogClickListener) {
        this.mOnDialogFunClick = listener
    }

    /**
     * currentPrintPage counts sheets across all copies, not pages within one copy.
     */
    fun updatePrintInfo(
        startPage: Int,
        endPage: Int,
        currentPrintPage: Int,
        totalPage: Int,
        totalPart: Int
    ) {
        LogUtils.e("updatePrintInfo-->currentThread: ${Thread.currentThread()}")
        mPrintMsgLayout?.visibility = View.VISIBLE
        // For example, 3 pages times 2 copies gives 6 sheets in total.
        val totalPrintPages = totalPage * totalPart
        //保护性处理，避免打印出错 例如！0/1
        if (currentPrintPage <= totalPrintPages) {
            mTotalPrintMsg?.text = "$currentPrintPage/$totalPrintPages"
        }
        // 100 is treated as the untouched ProgressBar maximum, so the maximum is replaced once;
        // later calls keep the first total.
        if (mProgressBar?.max == 100) {
            mProgressBar?.max = totalPrintPages
        }
        // The animated setProgress overload needs API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgressBar?.setProgress(currentPrintPage, true)
        } else {
            mProgressBar?.progress = currentPrintPage
        }

        // The per-page and per-copy line is shown only when there are several pages and several
        // copies.
        if (totalPage > 1 && totalPart > 1) {
            //多页分批打印
            mCurrentPrintMsg?.visible()
            //当前打印的份数
            val partNo = currentPrintPage % totalPart
            //当前打印的页数
            var pageNo = currentPrintPage / totalPart + 1
            // Trace with 3 pages and 2 copies: sheet 3 gives copy 1 and page 2, sheet 4 gives copy
            // 0 and page 3, and sheet 6 computes page 4, which is clamped here to 3.
            if (pageNo > totalPage) {
                pageNo = totalPage
            }
            mCurrentPrintMsg?.text =
                getPrintMsg(startPage, endPage, pageNo, partNo, totalPage, totalPart)
        } else {
            mCurrentPrintMsg?.gone()
        }
    }

    /**
     * Turns a page index within the job into an absolute page, startPage + index - 1. For example,
     * startPage 5 and index 2 show page 6 out of endPage. The wording is chosen by the
     * Chinese-locale check.
     */
    private fun getPrintMsg(
        startPage: Int,
        endPage: Int,
        currentPrintPage: Int,
        partPrinted: Int,
        totalPage: Int,
        totalPart: Int
    ): String {
        return if (TextHookUtil.instance.isChina()) {
            "第${startPage + currentPrintPage - 1}/${endPage}页 - 第${partPrinted}/${totalPart}份"
        } else {
            "${startPage + currentPrintPage - 1}/${endPage}P. - ${partPrinted}/${totalPart}PCS"
        }
    }

    /**
     * Forces currentState to pause without going through updatePrinterState, so the right-hand
     * button will report a resume. The store area appears only under Simplified Chinese, and its
     * image is loaded from the first_purchase_path preference; if that value is empty, the image
     * is hidden.
     */
    fun updatePaperError(shopItemCode: String, errorState: Int, errorCode: Int) {
        paperErrorState = errorState
        //显示错误提示并停止打印
        currentState = printStatePause
        mPageMsgTv?.visibility = View.VISIBLE
        mPageMsgTv?.text =
            PrintManager.getPaperErrorMsg(errorCode)
        if (TextHookUtil.instance.isSimpleChinese()) {
            mBottomShopView?.visibility = View.VISIBLE
            mBottomShopView?.isEnabled = true
            val authUser = PreferencesUtils.getString("first_purchase_path", "")
            if (authUser.isNotEmpty()) {
                mBottomShopFirst?.let { imageView ->
                    GlideApp.with(activity)
                        .load(authUser)
                        .into(imageView)
                }
            } else {
                mBottomShopFirst?.visibility = View.GONE
            }
        }

        // The click handler is attached whatever the language. It first posts a tracking event,
        // then, inside the login-guarded action, opens the store with template type 1 and reports
        // a cancel.
        mBottomShopView?.setOnNotDoubleClickListener {
            EventBus.getDefault().post(
                TemplateEvent().apply {
                    eventType = "UploadBuriedData"
                    eventData = BuriedData().apply {
                        code = Constant.CLICK_PRINT_PAPER_TO_SHOP
                        isClick = true
                    }.any2Json()
                })
            LoginUtils.loginDoAction {
                gotoStore(shopItemCode, 1)
                mOnDialogFunClick?.onCancelClick()
            }
        }
        // errorState 1 shows a single close button, while 2 and every other value show close plus
        // continue. In all cases the title depends on whether errorCode is 2.
        when (errorState) {
            2 -> {
                mPrintTitle?.text =
                    if (errorCode == 2) "app00625" else "app00631"
                //关闭 继续打印
                mBottomLeftText?.text = "app00036"
                mBottomRightText?.text = "app01164"
                mBottomDoubleFunc?.visibility = View.VISIBLE
            }
            1 -> {
                mPrintTitle?.text =
                    if (errorCode == 2) "app00625" else "app00631"
                mBottomSingleLeftText?.text = "app00036"
                //关闭
                mBottomSingleFunc?.visible()
                // INVISIBLE rather than GONE, so the double-button row still takes up its layout
                // space.
                mBottomDoubleFunc?.visibility = View.INVISIBLE
            }
            else -> {
                mPrintTitle?.text =
                    if (errorCode == 2) "app00625" else "app00631"
                //关闭 继续打印
                mBottomLeftText?.text = "app00036"
                mBottomRightText?.text = "app01164"
                mBottomDoubleFunc?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Posts the event as a JSON string, not as an object, so subscribers must parse the text.
     */
    internal fun gotoStore(shopItemCode: String, templateType: Int) {
        EventBus.getDefault().post(
            BaseEventBean(StoreUrlBean(shopItemCode, templateType)).apply {
                operateCode = "GOTO_STORE"
            }.any2Json()
        )
    }

    fun showPrintDialog() {
        printDialog?.showAllowingStateLoss()
    }

    fun dismissPrintDialog() {
        printDialog?.dismissAllowingStateLoss()
    }

    /**
     * Runs on mainLayout's handler after interval milliseconds (2000 by default); if mainLayout is
     * null, nothing is scheduled.
     */
    fun dismissPrintDialogDelay(interval: Long = 2000) {
        mainLayout?.postDelayed({ dismissPrintDialog() }, interval)
    }

    /**
     * Every call first hides the paper message, store area, single button row and close row, and
     * resets the progress tint to the normal colour. The double button row is not reset, so each
     * branch sets its visibility itself.
     */
    fun updatePrinterState(
        stateCode: Int,
        errMsg: String = "",
        tipMsg: String = "",
        enableButton: Boolean = true
    ) {
        LogUtils.e("updatePrinterState-->stateCode: $stateCode, errMsg: $errMsg, enableButton: $enableButton")
        this.currentState = stateCode
        mPageMsgTv?.visibility = View.GONE
        mBottomShopView?.visibility = View.GONE
        mBottomShopView?.isEnabled = false
        mBottomSingleFunc?.gone()
        closeLayout?.gone()

        // The grey tint replaces this one in the prepare, pause, error-end and cancel branches.
        mProgressBar?.progressTintList =
            ColorStateList.valueOf(ColorUtils.getColor(R.color.c537fb7))
        when (stateCode) {
            printStatusPrepare -> {
                mPrintTitle?.text = "app01163"
                mBottomSingleLeftText?.text = "app00036"

                mBottomSingleFunc?.visible()
                mBottomDoubleFunc?.gone()
                mProgressBar?.progressTintList =
                    ColorStateList.valueOf(ColorUtils.getColor(R.color.cb7b7b7))
            }
            printStateStart -> {
                mPrintTitle?.text = "app01269"
                mBottomLeftText?.text = "app00036"
                mBottomRightText?.text = "app01249"
                mBottomDoubleFunc?.visibility = View.VISIBLE
            }
            printStatePrinting -> {
                mPrintTitle?.text = "app00035"
                mBottomLeftText?.text = "app00036"
                mBottomRightText?.text = "app01249"
                // enableButton is applied only here and in the pause branch; other states keep
                // whatever enabled flag was set last.
                mBottomRightText?.isEnabled = enableButton
                mBottomDoubleFunc?.visibility = View.VISIBLE
            }
            printStatePause -> {
                // A blank errMsg falls back to the default pause title.
                mPrintTitle?.text = errMsg.ifBlank { "app01265" }
                mBottomLeftText?.text = "app00036"
                mBottomRightText?.text = "app01164"
                mBottomRightText?.isEnabled = enableButton
                mBottomDoubleFunc?.visibility = View.VISIBLE
                if (!tipMsg.isBlank()) {
                    mPageMsgTv?.visible()
                    mPageMsgTv?.text = tipMsg
                }
                mProgressBar?.progressTintList =
                    ColorStateList.valueOf(ColorUtils.getColor(R.color.cb7b7b7))
            }
            // Swaps the main content for the end content; no other branch here swaps it back.
            printStateEnd -> {
                mPrintTitle?.text = "app01438"
                mBottomFinishText?.visible()
                mBottomDoubleFunc?.gone()
                mainLayout?.invisible()
                endLayout?.visible()
            }
            printStateErrorEnd -> {
                mPrintTitle?.text = errMsg
                //左边关闭按钮
                mBottomSingleLeftText?.text = "app00036"
                mBottomSingleFunc?.visible()
                mBottomDoubleFunc?.gone()
                if (!tipMsg.isBlank()) {
                    mPageMsgTv?.visible()
                    mPageMsgTv?.text = tipMsg
                }
                // The progress bar is disabled here and in the cancel branch, and this method
                // never enables it again.
                mProgressBar?.isEnabled = false
                mProgressBar?.progressTintList =
                    ColorStateList.valueOf(ColorUtils.getColor(R.color.cb7b7b7))
            }
            // Only the close row is left for input, since both button rows and the message are
            // hidden.
            printStateCancel -> {
                mPrintTitle?.text = "app01437"
                closeLayout?.visible()
                mBottomSingleFunc?.gone()
                mBottomDoubleFunc?.gone()
                mPageMsgTv?.gone()
                mProgressBar?.isEnabled = false
                mProgressBar?.progressTintList =
                    ColorStateList.valueOf(ColorUtils.getColor(R.color.cb7b7b7))
            }
            else -> {
                mPrintTitle?.text = "app01269"
                mBottomLeftText?.text = "app00036"
                mBottomRightText?.text = "app01249"
                mBottomDoubleFunc?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Changes only the title; currentState and the buttons stay as they were.
     */
    fun updatePauseMessage(errMsg: String) {
        mPrintTitle?.text = errMsg
    }
}
