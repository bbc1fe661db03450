/*
 * Shows modal print warnings for an RFID label check and for paper faults, in two forms: suspend
 * functions that report the user's choice as a Boolean through suspendCoroutine, and plain
 * functions that run a callback or report nothing back. Every dialog is built through SuperFactory
 * and is not cancelable. Each one hides the shop entry outside China, loads an optional
 * first-purchase image path from preferences, and posts a TemplateEvent tracking record on
 * EventBus once shown. The shop entry posts its own click event, then passes store navigation to
 * gotoStore through LoginUtils.loginDoAction. The RFID dialogs share the TIP_PERIOD preference,
 * which holds the deadline of a seven-day window that stops the Print button from prompting again.
 */
package com.melbebex.print.draw.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.R
import com.melbebex.print.draw.module.event.BaseEventBean
import com.melbebex.print.draw.module.event.StoreUrlBean
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.module.eventbus.BuriedData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.EventBus
import unnamed.RichTextUtils

object PrintPaperErrorDialogHandler {

    /**
     * Suspends until the user presses a button, then resumes with true to go on printing or false
     * to stop; the shop entry also resumes false. The coroutine stays suspended while the dialog
     * is up and is only released by a button handler.
     */
    suspend fun showRfidPaperErrorDialog(context: Context,
                                         templateCode: String,
                                         templateType: Int
    ):Boolean = suspendCoroutine { callback ->

        val superDialog = SuperFactory.createDialog(context).setWidth(0.8F)
            .setLayout(R.layout.dialog_rfid_label_new).setCancelable(false).setDimAmount(0.5F)
            .build()

        val tvPrint = superDialog.findViewById<LanguageTextView>(R.id.tvPrint)
        val llIgnore = superDialog.findViewById<LinearLayout>(R.id.llIgnore)
        val tvStop = superDialog.findViewById<LanguageTextView>(R.id.tvStop)
        val cbTime = superDialog.findViewById<ImageView>(R.id.cbTime)
        val llShop = superDialog.findViewById<View>(R.id.llShop)
        val ivFirstPurchase = superDialog.findViewById<ImageView>(R.id.ivFirstPurchase)
        val tvTipJc = superDialog.findViewById<TextView>(R.id.tvTipJc)
        val tvTipClose = superDialog.findViewById<TextView>(R.id.tvTipClose)
        val tvTipPaper = superDialog.findViewById<TextView>(R.id.tvTipPaper)

        // The three tip strings are full sentences, and the three bold strings are the phrases
        // inside them that the spans below highlight in grey and bold.
        val tipJc = LanguageUtil.findLanguageString("app01153", context, true)
        val tipClose = LanguageUtil.findLanguageString("app01155", context, true)
        val tipPaper = LanguageUtil.findLanguageString("app01156", context, true)
        val boldJc = LanguageUtil.findLanguageString("app00886", context)
        val boldClose = LanguageUtil.findLanguageString("app00888", context)
        val boldPaper = LanguageUtil.findLanguageString("app00887", context)
        // If a bold phrase does not occur in its sentence, indexOf returns -1 and the span starts
        // at -1. Any exception from these span calls is caught, and the dialog is still built and
        // shown.
        try {
            // Here the span ends exactly where the phrase ends. For example, a phrase at index 10
            // with length 5 gives 10..15, unlike the two calls after it.
            RichTextUtils.setColorBoldSpannable(
                tvTipJc, tipJc, Color.parseColor("#666666"), tipJc.indexOf(boldJc),
                tipJc.indexOf(boldJc) + boldJc.length
            )
            // The end index runs one character past the matched text. For example, boldClose found at
            // index 4 with length 3 gives span 4..8.
            RichTextUtils.setColorBoldSpannable(
                tvTipClose, tipClose, Color.parseColor("#666666"), tipClose.indexOf(boldClose),
                tipClose.indexOf(boldClose) + boldClose.length + 1
            )
            // Uses the same one-past end as the Close sentence, so the span reaches one character
            // beyond the matched phrase.
            RichTextUtils.setColorBoldSpannable(
                tvTipPaper, tipPaper, Color.parseColor("#666666"), tipPaper.indexOf(boldPaper),
                tipPaper.indexOf(boldPaper) + boldPaper.length + 1
            )
        } catch (e: Exception) {

        }

        // Records the shop click, closes the dialog, queues the store visit behind the login
        // check, and resumes false so printing stops. The resume does not wait for the store
        // action to run.
        llShop.setOnClickListener {
            val buriedData = TemplateEvent()
            buriedData.eventType = "UploadBuriedData"
            val bean = BuriedData()
            bean.code = Constant.CLICK_PRINT_RFID_ERR_TO_SHOP
            bean.isClick = true
            buriedData.eventData = any2Json(bean)
            EventBus.getDefault().post(buriedData)
            superDialog.dismiss()
            LoginUtils.loginDoAction {
                gotoStore(templateCode, templateType)
            }

            callback.resume(false)

        }

        // When the SDK reports an RFID label, printing continues. Otherwise the dialog is shown
        // again unless the TIP_PERIOD deadline is still in the future. Showing it again leaves the
        // coroutine suspended, so the user must make another choice.
        tvPrint.setOnClickListener {
            superDialog.dismiss()
            if (RFIDConnectionProxyManager.sdkHasRFIDLabel) {
                callback.resume(true)
            } else {
                // Example: ticking cbTime at time T stores T + 604800000. A Print press at T +
                // 1000 then resumes true, while a press after that deadline, or after unticking
                // has stored 0, shows the dialog again.
                if (System.currentTimeMillis() > PreferencesUtils.getLong("TIP_PERIOD")) {
                    superDialog.show()
                } else {
                    callback.resume(true)
                }
            }
        }
        // Ignore skips the TIP_PERIOD check and always resumes true.
        llIgnore.setOnClickListener {
            superDialog.dismiss()
            callback.resume(true)
        }
        tvStop.setOnClickListener {
            superDialog.dismiss()
            callback.resume(false)
        }
        // Toggles the suppression window. The selected state stores a deadline seven days ahead,
        // and the unselected state stores 0, so the next Print press without an RFID label prompts
        // again.
        cbTime.setOnClickListener {
            cbTime.isSelected = !cbTime.isSelected
            if (cbTime.isSelected) {
                cbTime.setImageResource(R.drawable.ic_tip_cb_sel)
                // 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms. It is computed in Int, which stays
                // below Int.MAX_VALUE, and is widened when added to the Long timestamp.
                PreferencesUtils.put("TIP_PERIOD", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7)
            } else {
                cbTime.setImageResource(R.drawable.ic_tip_cb_nor)
                PreferencesUtils.put("TIP_PERIOD", 0L)
            }
        }

        // The shop entry stays visible only when TextHookUtil reports China.
        if(!TextHookUtil.instance.isChina()){
            llShop.visibility =View.GONE
        }
        // An empty stored path hides the image view instead of loading nothing into it.
        val imgFile = PreferencesUtils.getString("first_purchase_path", "")
        if (imgFile.isNotEmpty()) {
            ImageLoader.showImage(context, imgFile, ivFirstPurchase)
        } else {
            ivFirstPurchase.visibility = View.GONE
        }
        // The show event is posted after the first show(), so it fires once per call and not when
        // Print shows the dialog again.
        superDialog.show()
        val buriedData = TemplateEvent()
        buriedData.eventType = "UploadBuriedData"
        val bean = BuriedData()
        bean.code = Constant.CLICK_PRINT_RFID_ERR_SHOW
        bean.isClick = true
        buriedData.eventData = any2Json(bean)
        EventBus.getDefault().post(buriedData)

    }

    /**
     * Suspends until Cancel or the shop entry is pressed, and both of them resume false. This
     * dialog has no path that resumes true. The errorType argument only selects the tracking code.
     */
    suspend fun awaitPaperErrorDialog(context: Context,
                                      errorType: Int,
                                      templateCode: String,
                                      templateType: Int): Boolean = suspendCoroutine { callback ->
        val superDialog = SuperFactory.createDialog(context).setWidth(0.7F).setLayout(
            R.layout.dialog_print_paper_error
        ).setCancelable(false).setDimAmount(0.5F).build()
        superDialog.findViewById<View>(R.id.tvCancel).setOnClickListener {
            superDialog.dismiss()
            callback.resume(false)
        }
        val llShop = superDialog.findViewById<View>(R.id.llShop)
        val ivFirstPurchase = superDialog.findViewById<ImageView>(R.id.ivFirstPurchase)
        val tvTitle = superDialog.findViewById<LanguageTextView>(R.id.tvTitle)
        val tvTips = superDialog.findViewById<LanguageTextView>(R.id.tvTips)

        // The title and tips pair is chosen by RFIDConnectionProxyManager.isSupportCard(). The
        // values are set through the TextView type, in the same key style that is passed to
        // findLanguageString in the RFID dialog.
        if (RFIDConnectionProxyManager.isSupportCard()) {
            (tvTitle as TextView).text = "app01227"
            (tvTips as TextView).text = "app01228"
        } else {
            (tvTitle as TextView).text = "app00631"
            (tvTips as TextView).text = "app01183"
        }

        llShop.setOnClickListener {
            val buriedData = TemplateEvent()
            buriedData.eventType = "UploadBuriedData"
            val bean = BuriedData()
            bean.code = Constant.CLICK_PRINT_PAPER_TO_SHOP
            bean.isClick = true
            buriedData.eventData = any2Json(bean)
            EventBus.getDefault().post(buriedData)
            superDialog.dismiss()
            LoginUtils.loginDoAction {
                gotoStore(templateCode, templateType)
            }
            // Resumes false straight after queuing the store visit, in the same way as the RFID
            // dialog's shop entry.
            callback.resume(false)
        }

        if(!TextHookUtil.instance.isChina()){
            llShop.visibility =View.GONE
        }
        val imgFile = PreferencesUtils.getString("first_purchase_path", "")
        if (imgFile.isNotEmpty()) {
            ImageLoader.showImage(context, imgFile, ivFirstPurchase)
        } else {
            ivFirstPurchase.visibility = View.GONE
        }
        superDialog.show()
        // 缺纸/纸张异常埋点
        val buriedData = TemplateEvent()
        buriedData.eventType = "UploadBuriedData"
        val bean = BuriedData()
        // errorType 1 maps to the no-paper show event; any other value maps to the paper-error
        // show event.
        if (errorType == 1) {
            bean.code = Constant.CLICK_PRINT_NO_PAPER_SHOW
        } else {
            bean.code = Constant.CLICK_PRINT_PAPER_ERR_SHOW
        }
        bean.isClick = true
        // The payload carries the connected device's name, or an empty string when no device is
        // connected.
        bean.payload = RFIDConnectionProxyManager.connectedDevice?.deviceName ?: ""
        buriedData.eventData = any2Json(bean)
        EventBus.getDefault().post(buriedData)
    }


    /**
     * Wraps the template code and type in a BaseEventBean tagged GOTO_STORE. It posts that bean on
     * EventBus as a JSON string, so only subscribers that take String events receive it.
     */
    private fun gotoStore(templateCode: String, templateType: Int) {
        val storeUrlBean = StoreUrlBean(templateCode, templateType)
        val data = BaseEventBean<StoreUrlBean>(storeUrlBean)
        data.operateCode = "GOTO_STORE"
        EventBus.getDefault().post(any2Json(data))
    }

    /**
     * Callback form of the RFID dialog. The action runs wherever the suspend version resumes true,
     * while Stop and the shop entry only close the dialog and never invoke it.
     */
    fun showRfidPaperErrorDialog(
        context: Context,
        templateCode: String,
        templateType: Int,
        action : () -> Unit
    ) {

        val superDialog = SuperFactory.createDialog(context).setWidth(0.8F)
            .setLayout(R.layout.dialog_rfid_label_new).setCancelable(false).setDimAmount(0.5F)
            .build()

        val tvPrint = superDialog.findViewById<LanguageTextView>(R.id.tvPrint)
        val llIgnore = superDialog.findViewById<LinearLayout>(R.id.llIgnore)
        val tvStop = superDialog.findViewById<LanguageTextView>(R.id.tvStop)
        val cbTime = superDialog.findViewById<ImageView>(R.id.cbTime)
        val llShop = superDialog.findViewById<View>(R.id.llShop)
        val ivFirstPurchase = superDialog.findViewById<ImageView>(R.id.ivFirstPurchase)
        val tvTipJc = superDialog.findViewById<TextView>(R.id.tvTipJc)
        val tvTipClose = superDialog.findViewById<TextView>(R.id.tvTipClose)
        val tvTipPaper = superDialog.findViewById<TextView>(R.id.tvTipPaper)

        val tipJc = LanguageUtil.findLanguageString("app01153", context, true)
        val tipClose = LanguageUtil.findLanguageString("app01155", context, true)
        val tipPaper = LanguageUtil.findLanguageString("app01156", context, true)
        val boldJc = LanguageUtil.findLanguageString("app00886", context)
        val boldClose = LanguageUtil.findLanguageString("app00888", context)
        val boldPaper = LanguageUtil.findLanguageString("app00887", context)
        try {
            RichTextUtils.setColorBoldSpannable(
                tvTipJc, tipJc, Color.parseColor("#666666"), tipJc.indexOf(boldJc),
                tipJc.indexOf(boldJc) + boldJc.length
            )
            // Same highlighting as in the suspend version, including the one-past end on this span
            // and the next.
            RichTextUtils.setColorBoldSpannable(
                tvTipClose, tipClose, Color.parseColor("#666666"), tipClose.indexOf(boldClose),
                tipClose.indexOf(boldClose) + boldClose.length + 1
            )
            RichTextUtils.setColorBoldSpannable(
                tvTipPaper, tipPaper, Color.parseColor("#666666"), tipPaper.indexOf(boldPaper),
                tipPaper.indexOf(boldPaper) + boldPaper.length + 1
            )
        } catch (e: Exception) {

        }

        // Records the click and queues the store visit, but gives the caller no signal; the action
        // is not run.
        llShop.setOnClickListener {
            val buriedData = TemplateEvent()
            buriedData.eventType = "UploadBuriedData"
            val bean = BuriedData()
            bean.code = Constant.CLICK_PRINT_RFID_ERR_TO_SHOP
            bean.isClick = true
            buriedData.eventData = any2Json(bean)
            EventBus.getDefault().post(buriedData)
            superDialog.dismiss()
            LoginUtils.loginDoAction {
                gotoStore(templateCode, templateType)
            }
        }

        tvPrint.setOnClickListener {
            superDialog.dismiss()
            if (RFIDConnectionProxyManager.sdkHasRFIDLabel) {
                action.invoke()
            } else {
                // Same TIP_PERIOD rule as the suspend version: once the deadline has passed, the
                // dialog is shown again and the action waits for a later choice.
                if (System.currentTimeMillis() > PreferencesUtils.getLong("TIP_PERIOD")) {
                    superDialog.show()
                } else {
                    action.invoke()
                }
            }
        }
        llIgnore.setOnClickListener {
            superDialog.dismiss()
            action.invoke()
        }
        // Stop only dismisses the dialog, so the caller gets no signal that printing was declined.
        tvStop.setOnClickListener {
            superDialog.dismiss()

        }
        // Writes the same TIP_PERIOD preference as the suspend version, so a tick in either dialog
        // suppresses the re-prompt in both.
        cbTime.setOnClickListener {
            cbTime.isSelected = !cbTime.isSelected
            if (cbTime.isSelected) {
                cbTime.setImageResource(R.drawable.ic_tip_cb_sel)
                PreferencesUtils.put("TIP_PERIOD", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7)
            } else {
                cbTime.setImageResource(R.drawable.ic_tip_cb_nor)
                PreferencesUtils.put("TIP_PERIOD", 0L)
            }
        }

        if(!TextHookUtil.instance.isChina()){
            llShop.visibility =View.GONE
        }
        val imgFile = PreferencesUtils.getString("first_purchase_path", "")
        if (imgFile.isNotEmpty()) {
            ImageLoader.showImage(context, imgFile, ivFirstPurchase)
        } else {
            ivFirstPurchase.visibility = View.GONE
        }
        // The dialog is shown before the RFID show event is posted, matching the suspend version.
        superDialog.show()
        val buriedData = TemplateEvent()
        buriedData.eventType = "UploadBuriedData"
        val bean = BuriedData()
        bean.code = Constant.CLICK_PRINT_RFID_ERR_SHOW
        bean.isClick = true
        buriedData.eventData = any2Json(bean)
        EventBus.getDefault().post(buriedData)
    }

    /**
     * Fire-and-forget paper fault dialog: Cancel and the shop entry only close it, and nothing is
     * reported back to the caller.
     */
    fun showPaperErrorDialog(
        context: Context,
        errorType: Int,
        templateCode: String,
        templateType: Int
    ) {
        val superDialog = SuperFactory.createDialog(context).setWidth(0.7F).setLayout(
            R.layout.dialog_print_paper_error
        ).setCancelable(false).setDimAmount(0.5F).build()
        superDialog.findViewById<View>(R.id.tvCancel).setOnClickListener {
            superDialog.dismiss()
        }
        val llShop = superDialog.findViewById<View>(R.id.llShop)
        val ivFirstPurchase = superDialog.findViewById<ImageView>(R.id.ivFirstPurchase)
        val tvTitle = superDialog.findViewById<LanguageTextView>(R.id.tvTitle)
        val tvTips = superDialog.findViewById<LanguageTextView>(R.id.tvTips)

        // Picks the same title and tips keys as awaitPaperErrorDialog, based on isSupportCard().
        if (RFIDConnectionProxyManager.isSupportCard()) {
            (tvTitle as TextView).text = "app01227"
            (tvTips as TextView).text = "app01228"
        } else {
            (tvTitle as TextView).text = "app00631"
            (tvTips as TextView).text = "app01183"
        }

        llShop.setOnClickListener {
            val buriedData = TemplateEvent()
            buriedData.eventType = "UploadBuriedData"
            val bean = BuriedData()
            bean.code = Constant.CLICK_PRINT_PAPER_TO_SHOP
            bean.isClick = true
            buriedData.eventData = any2Json(bean)
            EventBus.getDefault().post(buriedData)
            superDialog.dismiss()
            LoginUtils.loginDoAction {
                gotoStore(templateCode, templateType)
            }
        }

        if(!TextHookUtil.instance.isChina()){
            llShop.visibility =View.GONE
        }
        val imgFile = PreferencesUtils.getString("first_purchase_path", "")
        if (imgFile.isNotEmpty()) {
            ImageLoader.showImage(context, imgFile, ivFirstPurchase)
        } else {
            ivFirstPurchase.visibility = View.GONE
        }
        superDialog.show()
        // 缺纸/纸张异常埋点
        val buriedData = TemplateEvent()
        buriedData.eventType = "UploadBuriedData"
        val bean = BuriedData()
        // As in the suspend version, errorType 1 gives the no-paper event and every other value
        // gives the paper-error event.
        if (errorType == 1) {
            bean.code = Constant.CLICK_PRINT_NO_PAPER_SHOW
        } else {
            bean.code = Constant.CLICK_PRINT_PAPER_ERR_SHOW
        }
        bean.isClick = true
        bean.payload = RFIDConnectionProxyManager.connectedDevice?.deviceName ?: ""
        buriedData.eventData = any2Json(bean)
        EventBus.getDefault().post(buriedData)
    }
}
