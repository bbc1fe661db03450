/*
 * Turns the review, save and print buttons inside a drawing view into actions on its template
 * model. Review serializes the refreshed model to JSON and opens ReviewActivity for a result. Save
 * either posts a SAVE event through the view, or goes through the login step and shows a sheet
 * offering save or save-as. Both sheet choices end in handleSave, which posts a TemplateEvent on
 * EventBus. Print posts a PRINT event only under a custom config, and the save-as dialog is cached
 * in a field that its dismiss listener clears.
 */
package com.melbebex.print.draw.api.proxy

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ColorUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.ReviewActivity
import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.melbebex.print.draw.api.IxlebexDrawView
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSaveData
import com.ixlebex.appframework_library.dialog.SheetDialog
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.closeKeyboard
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import org.greenrobot.eventbus.EventBus

/**
 * Wires the review, save and print buttons of a IxlebexDrawView and owns the save-as dialog.
 */
class DrawActivityBottomViewProxy(private val drawActivity: IxlebexDrawView) {
    /**
     * Host activity taken from the draw view's context. It starts ReviewActivity and owns the
     * dialogs built here.
     */
    private var mContext: AppCompatActivity? = null
    /**
     * Cached save-as dialog. Its dismiss listener resets it to null, so each opening builds a
     * fresh one.
     */
    private var otherSaveDialog: Dialog? = null

    init {
        // The draw view's context must be an AppCompatActivity. The log line does not stop the
        // cast below, which throws for any other context.
        if (drawActivity.context !is AppCompatActivity) {
            Log.e("IxlebexDrawView", "context 类型不对，请使用AppCompatActivity")
        }
        mContext = drawActivity.context as AppCompatActivity
    }

    /**
     * Buttons are looked up inside the draw view's own hierarchy. A missing id leaves that action
     * unwired through the safe call.
     */
    fun initView() {
        drawActivity.findViewById<LanguageTextView>(R.id.tvReview)?.apply {
            setOnNotDoubleClickListener {
                review()
            }
        }
        drawActivity.findViewById<LanguageTextView>(R.id.tvSave)?.apply {
            setOnNotDoubleClickListener {
                save()
            }
        }
        drawActivity.findViewById<LanguageTextView>(R.id.tvPrintSetting)?.apply {
            setOnNotDoubleClickListener {
                print()
            }
        }
    }

    private fun review() {
        // Called for its side effect of refreshing templateModel from the canvas before it is
        // serialized.
        drawActivity.getUpdateTemplateModel()
        var intent = Intent(mContext, ReviewActivity::class.java)
        intent.putExtra("ixlebexDrawData", any2Json(drawActivity.getTemplateModel()))
        // Paging extras are added only when an Excel import exists. Otherwise the intent carries
        // the template JSON alone.
        if (ImportHandlerManager.hasImportExcel()) {
            intent.putExtra("excelCurrentPage", ImportHandlerManager.currentPage)
            intent.putExtra("excelPageSize", ImportHandlerManager.pageSize)
        }
        // Request code 103 delivers the result to the host activity's onActivityResult, not to
        // this proxy.
        mContext?.startActivityForResult(intent, 103)
    }

    private fun save() {
        // Without a custom config, the sheet is shown through LoginUtils.loginDoAction. With one,
        // the model is refreshed and a SAVE event goes out through the draw view, with no dialog.
        if (!IxlebexDrawConfig.isCustomConfig) {
            LoginUtils.loginDoAction {
                showSaveDialog()
            }
        } else {
            drawActivity.getUpdateTemplateModel()
            drawActivity.postEvent(IxlebexDrawConfig.EDRAW_TYPE.SAVE.toString())
        }
    }

    private fun showSaveDialog() {
        closeKeyboard(drawActivity.findViewById<LanguageTextView>(R.id.tvSave))
        val templateType = drawActivity.getTemplateModel().profile.extrain.templateType
        val builder = SheetDialog.Builder(mContext)
        // Entries are string keys. templateType -1 gives a single entry at position 0, and any
        // other value adds a save-as entry at position 1.
        if (templateType == -1) {
            builder.setContent("app00017")
            builder.setTextColor(ColorUtils.getColor(R.color.blue_5e86c1))
        } else {
            builder.setContent("app00017", "app00039")
            builder.setTextColor(ColorUtils.getColor(R.color.blue_5e86c1), ColorUtils.getColor(R.color.blue_5e86c1))
        }
        builder.setBottomName("app00030")
            .setOnItemClickLister { adapter, view, position, holder ->
                when (position) {
                    //普通保存
                    0 -> {
                        holder.dismiss()
                        // The flag becomes handleSave's isOtherSave. From scan print it equals
                        // templateType == -2. Otherwise it is true unless the type is 0 or 2: -1
                        // gives true and posts TemplateOtherSave, while 0 gives false and posts
                        // TemplateSave.
                        var isTemplate: Boolean = !(if (IxlebexDrawConfig.isFromScanPrint) {
                            templateType != -2
                        } else {
                            templateType == 0 || templateType == 2
                        })
                        handleSave(isTemplate, drawActivity.getTemplateModel().name)
                    }
                    //另存为
                    1 -> {
                        holder.dismiss()
                        showOtherSaveDialog()
                    }
                }
            }
            .create()
            .show()
    }

    /**
     * 保存操作
     */
    private fun handleSave(isOtherSave: Boolean, templateName: String) {
        drawActivity.getUpdateTemplateModel()//更新模型数据

        if (IxlebexDrawConfig.isFromScanPrint) {
            // Set on the draw view's model before copying, so the copy taken next already carries
            // type 2.
            drawActivity.getTemplateModel().profile.extrain.templateType = 2
        }

        // The new name, fromOldVersion and isMobileTemplete go onto the value returned by copy(),
        // which is what gets serialized.
        val templateModel = drawActivity.getTemplateModel()?.copy()?.apply {
            name = templateName
        }
        val event = TemplateEvent()

        event.eventType = if (isOtherSave) "TemplateSave" else "TemplateOtherSave"
        val data = TemplateSaveData()
        // This assignment decides the posted type: true maps to TemplateOtherSave, false to
        // TemplateSave.
        event.eventType = if (isOtherSave) "TemplateOtherSave" else "TemplateSave"


        templateModel?.fromOldVersion = 2
        templateModel?.profile?.extrain?.isMobileTemplete = true
        data.ixlebexTemplate = templateModel
        data.displayMultiple = MultipleTranslateUtils.getDisplayMultiple()
        // eventData holds JSON of the template together with the display multiple, not the object
        // itself.
        event.eventData = any2Json(data)
        drawActivity.showLoadingWithText(LanguageUtil.findLanguageString("app01028", drawActivity.context) + "...")
        // Closes the save-as dialog when the save came from it, and its listener then clears the
        // cache. On the sheet path the field is null and this does nothing.
        otherSaveDialog?.dismiss()
        EventBus.getDefault().post(event)
    }

    private fun showOtherSaveDialog() {
        if (otherSaveDialog == null) {
            otherSaveDialog = mContext?.run {
                Dialog(this, R.style.Theme_LightDialog)
            }
            // Neither outside touches nor back close it, so only tvCancel or a successful save
            // dismisses it.
            otherSaveDialog?.setCanceledOnTouchOutside(false)
            otherSaveDialog?.setCancelable(false)
            otherSaveDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

            val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_other_save, null)
            val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
            val tvSave = view.findViewById<TextView>(R.id.tvSave)
            val edName = view.findViewById<EditText>(R.id.ed_name)

            otherSaveDialog?.setContentView(view)
            otherSaveDialog?.setOnDismissListener {
                otherSaveDialog = null
            }

            // Applied to the host activity's window rather than the dialog, and left in place
            // after the dialog closes.
            mContext?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

            tvCancel.setOnClickListener {
                otherSaveDialog?.dismiss()
            }
            tvSave.setOnClickListener {
                // Strips spaces and control characters, e.g. "  Box 1 " becomes "Box 1". A blank
                // entry shows the app00582 toast and keeps the dialog open.
                val name = edName.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("app00582")
                    return@setOnClickListener
                }
                handleSave(true, name)
            }
        }
        otherSaveDialog?.show()

        val layoutParams = otherSaveDialog?.window?.attributes
        // Width is set after show() to two thirds of the screen by integer division, e.g. 1080 px
        // gives 720.
        layoutParams?.width = AppUtils.getScreenWidth(mContext!!) * 2 / 3
        otherSaveDialog?.window?.setGravity(Gravity.CENTER)
    }

    private fun print() {
        drawActivity.getUpdateTemplateModel()
        // The model is always refreshed, but only a custom config posts PRINT. Otherwise nothing
        // more happens here.
        if (IxlebexDrawConfig.isCustomConfig) {
            drawActivity.postEvent(IxlebexDrawConfig.EDRAW_TYPE.PRINT.toString())
        }
    }


}
