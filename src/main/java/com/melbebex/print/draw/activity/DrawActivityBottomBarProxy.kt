/*
 * Wires the draw screen's bottom-bar buttons (preview, save, print settings and print) to actions
 * on the hosting DrawActivity. Each action first calls getUpdateTemplateModel so that
 * templateModel reflects the editing panel. It then does one of three things: opens ReviewActivity
 * with the model as JSON, posts a save TemplateEvent on EventBus, or hands a copy of the model to
 * a print path. When IxlebexDrawConfig.isCustomConfig is set, save and print settings only post an
 * event through drawActivity.postEvent. The only state kept here is the save-as dialog, which is
 * built lazily and forgotten on dismiss.
 */
package com.melbebex.print.draw.activity

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.print.PrintHelper
import com.melbebex.print.draw.print.bean.PrintInfo
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.PrintMixConnectManger
import com.melbebex.print.draw.util.Text
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSaveData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.dialog.SheetDialog
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.closeKeyboard
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import org.greenrobot.eventbus.EventBus

class DrawActivityBottomBarProxy(private val drawActivity: DrawActivity) {
    /**
     * Holds the save-as dialog only while it exists; the dismiss listener sets it back to null, so
     * the next showOtherSaveDialog inflates a fresh view with an empty name field.
     */
    private var otherSaveDialog: Dialog? = null

    /**
     * A button missing from the layout is skipped by the ?. call; print settings passes 2000 to
     * setOnNotDoubleClickListener while the other buttons use its default.
     */
    fun initView() {
        drawActivity.findViewById<LanguageTextView>(R.id.tvReview)?.setOnNotDoubleClickListener {
            review()
        }

        drawActivity.findViewById<LanguageTextView>(R.id.tvSave)?.setOnNotDoubleClickListener {
            save()
        }

        drawActivity.findViewById<LanguageTextView>(R.id.tvPrintSetting)
            ?.setOnNotDoubleClickListener(2000) {
                printSetting()
            }

        drawActivity.findViewById<LanguageTextView>(R.id.tvPrint)?.setOnNotDoubleClickListener {
            print()
        }

    }
    /**
     * Refreshes the model first, then passes the whole template serialized to JSON under the extra
     * key "ixlebexDrawData".
     */
    private fun review() {
        //调用编辑页保存事件，获取最新编辑面板数据
        drawActivity.getUpdateTemplateModel()
        val intent = Intent(drawActivity, ReviewActivity::class.java)
        intent.putExtra("ixlebexDrawData", drawActivity.templateModel.any2Json())
        drawActivity.startActivity(intent)
    }

    /**
     * In the normal configuration, login is demanded only when the network is connected; offline
     * users go straight to the save sheet. In custom mode no sheet is shown; the refreshed model
     * is announced through a SAVE event.
     */
    private fun save() {
        if (!IxlebexDrawConfig.isCustomConfig) {
            if (NetworkUtils.isConnected()){
                LoginUtils.loginDoAction {
                    showSaveDialog()
                }
            }else{
                showSaveDialog()
            }
        } else {
            drawActivity.getUpdateTemplateModel()
            drawActivity.postEvent(IxlebexDrawConfig.EDRAW_TYPE.SAVE.toString())
        }
    }

    /**
     * Templates of type -1 or -2, and shared templates, get a sheet with only the save item;
     * otherwise a save-as item is added at position 1, so position 0 always maps to doSave and 1
     * to showOtherSaveDialog.
     */
    private fun showSaveDialog() {
        closeKeyboard(drawActivity.findViewById(R.id.tvSave))
        val templateType = drawActivity.templateModel?.profile?.extrain?.templateType
        val builder = SheetDialog.Builder(drawActivity)
        if (templateType == -1 || templateType == -2 || drawActivity.shareState == true) {
            builder.setContent("app00017") //保存模板
            builder.setTextColor(ColorUtils.getColor(R.color.blue_5e86c1))
        } else {
            builder.setContent("app00017", "app00039") //保存模板 other_save
            builder.setTextColor(ColorUtils.getColor(R.color.blue_5e86c1), ColorUtils.getColor(R.color.blue_5e86c1))
        }
        val createDialog = builder.setBottomName("app00030") //取消
            .setOnItemClickLister { _, _, position, holder ->
                when (position) {
                    0 -> {
                        holder.dismiss()
                        doSave()
                    }
                    1 -> {
                        holder.dismiss()
                        showOtherSaveDialog()
                    }
                }
            }
            .create()
        createDialog.show()
    }

    /**
     * Decides whether the save creates a new template rather than overwriting one, optionally
     * renames it, then delegates to handleSave.
     */
    fun doSave() {
        drawActivity.getUpdateTemplateModel()
        val templateType = drawActivity.templateModel?.profile?.extrain?.templateType

        // Outside scan print, any type other than 0 or 2 is saved as new, e.g. type 1 gives true
        // and type 0 gives false; in scan print only type -2 does.
        var isOtherSave =
            if (!IxlebexDrawConfig.isFromScanPrint) templateType != 0 && templateType != 2 else templateType == -2
        //分享的模板只能另存为
        if (drawActivity.shareState == true) {
            if(templateType != 2){
                drawActivity.templateModel?.profile?.extrain?.templateType = -1
            }
            isOtherSave = true
        }
        if (drawActivity.isGetTemplateNameFromGoodsInfo())
        {
            // 模板名取商品名字模块的内容，为空时取扫描的商品码
            // 获取当前模板对象中，商品名字模块的内容
            var goodsName = ""
            // Takes the value of the first text element whose fieldName is the goods-name field;
            // if that is empty the scanned goods code is used, and if both are empty the existing
            // name is kept.
            drawActivity.templateModel?.elements?.filterIsInstance<TextItemModule>()?.firstOrNull { it.fieldName == Text.GOODS_NAME.fledName }
                ?.let {goodsName =  it.value?: ""}
            if (goodsName.isEmpty())
            {
                goodsName = drawActivity.scanGoodsCode
            }
            if (goodsName.isNotEmpty()){
                drawActivity.templateModel?.name = goodsName
            }
        }
        // The !! throws if the model or its name is null.
        handleSave(isOtherSave , drawActivity.templateModel?.name!!)
    }

    /**
     * Stamps the model with save metadata, wraps it in a TemplateEvent and posts it on EventBus,
     * showing a loading text while the receiver works.
     */
    private fun handleSave(isOtherSave: Boolean, templateName: String) {
        val type = drawActivity.templateModel?.profile?.extrain?.templateType
        // Scan-print saves and type-2 templates are stored as commodity templates tied to the
        // scanned goods code.
        if (IxlebexDrawConfig.isFromScanPrint || type == 2) {
            drawActivity.templateModel?.profile?.extrain?.templateType = 2
            drawActivity.templateModel?.profile?.extrain?.goodsCode = drawActivity.scanGoodsCode
            drawActivity.templateModel?.commodityTemplate = true
        }
        // This is the same object as drawActivity.templateModel, so every change below also lands
        // on the activity's model.
        val templateModelCopy = drawActivity.templateModel
        templateModelCopy?.name = templateName
        val templateEvent = TemplateEvent()
        // A save-as, or a model with no id yet, clears the id and puts the template in folder "0";
        // e.g. a model with id "" and isOtherSave false still posts TemplateOtherSave.
        if (isOtherSave || templateModelCopy?.id.isNullOrEmpty()) {
            templateEvent.eventType = "TemplateOtherSave"
            templateModelCopy!!.id = ""
            templateModelCopy.profile.extrain.folderId = "0"
        } else {
            templateEvent.eventType = "TemplateSave"
        }
        templateModelCopy?.fromOldVersion = 2
        templateModelCopy?.profile?.extrain?.isMobileTemplete = true
        val saveData = TemplateSaveData()
        saveData.ixlebexTemplate = templateModelCopy
        saveData.displayMultiple = MultipleTranslateUtils.displayMultiple
        templateEvent.eventData = saveData.any2Json()
        drawActivity.showLoadingWithText(LanguageUtil.findLanguageString("app01028", drawActivity).toString())
        // Closing the save-as dialog here also nulls otherSaveDialog through its dismiss listener.
        otherSaveDialog?.dismiss()
        EventBus.getDefault().post(templateEvent)
        drawActivity.resetShareState()
    }

    /**
     * Builds the name dialog only when none exists; it cannot be closed by back or outside
     * touches, only by its cancel button or a successful save.
     */
    private fun showOtherSaveDialog() {
        if (otherSaveDialog == null) {
            otherSaveDialog = Dialog(drawActivity, R.style.Theme_LightDialog)
            otherSaveDialog!!.setCanceledOnTouchOutside(false)
            otherSaveDialog!!.setCancelable(false)
            otherSaveDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val dialogView: View =
                LayoutInflater.from(drawActivity).inflate(R.layout.dialog_other_save, null)
            val tvCancel = dialogView.findViewById<TextView>(R.id.tvCancel)
            val tvSave = dialogView.findViewById<TextView>(R.id.tvSave)
            val edName = dialogView.findViewById<EditText>(R.id.ed_name)
            otherSaveDialog!!.setContentView(dialogView)
            otherSaveDialog!!.setOnDismissListener { otherSaveDialog = null }
            // This changes the soft input mode of the activity's window, not the dialog's, and it
            // stays set after the dialog closes.
            drawActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            tvCancel.setOnClickListener {
                otherSaveDialog?.dismiss()
            }
            tvSave.setOnClickListener {
                // Trims all characters up to and including space; an empty result returns early
                // and leaves the dialog open.
                val saveTemplateName = edName.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(saveTemplateName)) {
                    return@setOnClickListener
                }
                // Excel data is cleared unless an Excel import is active.
                if (!ImportHandlerManager.hasImportExcel()) {
                    ExcelDataManager.reset()
                }

                drawActivity.getUpdateTemplateModel()
                handleSave( true, saveTemplateName)
            }
        }

        otherSaveDialog!!.show()
        val params = otherSaveDialog!!.window?.attributes
        // Width is 4/5 of the screen, e.g. 1080 px gives 864 px, set on the window attributes
        // after show.
        params?.width = AppUtils.getScreenWidth(drawActivity) * 4 / 5
        otherSaveDialog!!.window?.setGravity(Gravity.CENTER)
    }
    /**
     * Prints from a copy of the model with its externalData list emptied, so the editor's own
     * model keeps that data.
     */
    private fun printSetting() {
        //调用编辑页保存事件，获取最新编辑面板数据
        drawActivity.getUpdateTemplateModel()
        if (!IxlebexDrawConfig.isCustomConfig) {
            val data = drawActivity.templateModel!!.copy()!!
            data.externalData.list.clear()
            //海外普通用户不能使用vip字体并且清空
            if (VipHelper.isOverSea() && !VipHelper.isCurrentUserVip()) {
                data.clearVipFont()
            }
            if (VipHelper.canPrintWithVip(data)) {
                PrintMixConnectManger.printMixConnect(
                    drawActivity,
                    data,
                    drawActivity.needRfidTemplate == true
                )
            } else {
                VipHelper.showNeedVipDialog(drawActivity)
            }
        } else {
            drawActivity.postEvent(IxlebexDrawConfig.EDRAW_TYPE.PRINT.toString())
        }
    }

    /**
     * Devices that support PAC go through the mixed-connect path with the full copy, without the
     * external-data clearing or VIP check done in printSetting.
     */
    private fun print() {
        //调用编辑页保存事件，获取最新编辑面板数据
        drawActivity.getUpdateTemplateModel()
        if (RFIDConnectionProxyManager.isSupportPAC()) {
            val data = drawActivity.templateModel!!.copy()!!
            PrintMixConnectManger.printMixConnect(
                drawActivity,
                data,
                drawActivity.needRfidTemplate == true
            )
        } else {
            // Any exception, including a null model hitting the !!, is only printed to the stack
            // trace, so the button then does nothing visible.
            try {
                val data = drawActivity.templateModel!!.copy()!!
                print(drawActivity, data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun print(
        mActivity: DrawActivity,
        mPrintTemplate: TemplateModuleLocal
    ) {
        // Copies come from currentPage when it is positive, otherwise 1.
        val copies = if (mPrintTemplate.currentPage > 0) mPrintTemplate.currentPage else 1
        val densityValue =
            PreferencesUtils.getString("print_density")
        val device = RFIDConnectionProxyManager.connectedDevice
        // The stored density string is parsed; a missing or unparsable value such as "abc" falls
        // back to the connected device's default, or 3 with no device.
        val density = if (!densityValue.isNullOrEmpty()) {
            try {
                densityValue.toInt()
            } catch (e: Exception) {
                device?.solubility_set_default ?: 3
            }
        } else {
            device?.solubility_set_default ?: 3
        }
        // Offsets default to 0 when no device is connected.
        val hOffset = device?.hOffset ?: 0f
        val vOffset = device?.vOffset ?: 0f
        val printInfo = PrintInfo(
            mActivity, mPrintTemplate, copies, 1, 1, density, hOffset, vOffset
        )
        PrintHelper.startPrint(printInfo)
    }
}
