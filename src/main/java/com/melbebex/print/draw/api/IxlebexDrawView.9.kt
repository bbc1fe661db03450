package com.melbebex.print.draw.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig
import com.ixlebex.utiliylibray.util.EventBusUtils
import com.ixlebex.utiliylibray.util.json2Any
import java.io.File
import java.net.URLDecoder

class IxlebexDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mOperateView: DrawOperateView? = null

    private var needShowMirrorSelected = false

    var hasImportHeader = false

    lateinit var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy
    var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null

    var dataFile: File? = null

    /**
     * 导入excel
     */
    fun itemImportExcel(itemView: BaseItemView, importWay: Int) {
        // Only text, table, barcode and QR code elements can import Excel data; any other element
        // returns without opening the screen.
        val excelBarType: Int
        when (itemView) {
            is TextItemView, is TableItemView -> excelBarType = 0
            is BarcodeItemView -> excelBarType = 1
            is QrCodeItemView -> excelBarType = 2
            else -> return
        }
        // The request code ties the result callback registered below to this launch of the Excel
        // manager screen.
        val activityResultCode = 222
        val config = ExcelManagerActivityConfig(mContext)
        config.intent.putExtra("typeImport", excelBarType)//导入类型 - 文本/条形码/二维码
        config.intent.putExtra("callTencent", importWay)
        config.setRequestCode(activityResultCode, object : LeIntentConfig.OnActivityResultBack {
            override fun onResponseForActivityResult(resultCode: Int, data: Intent?) {
                // Only result code 101 means a finished import; every other result is ignored.
                if (resultCode == 101) {
                    /**
                     * 导入成功传递以下数据
                     * id： excel id
                     * filePath： excel列表路径
                     * fileName： excel名称
                     */
                    val excelId = data?.getStringExtra("id") ?: return
                    // Without an id or a file path, nothing is imported.
                    val excelFilePath = data.getStringExtra("filePath") ?: return
                    val fileName = data.getStringExtra("fileName")
                    val importHeader = data.getBooleanExtra("importHeader", false)
                    val headerList = data.getStringArrayListExtra("headerList")
                    // A null or empty file name skips URL decoding; a null name then blocks the
                    // import in the check below.
                    val decode = if (fileName.isNullOrEmpty()) {
                        fileName
                    } else {
                        URLDecoder.decode(fileName, "UTF-8")
                    }
                    this@IxlebexDrawView.hasImportHeader = importHeader
                    // The JSON is read before the file is deleted, so each result consumes
                    // listBean.json once; when it is missing or empty the import stops at the next
                    // check.
                    val excelDataJson = readJson("listBean.json")
                    if (File(dataFile, "listBean.json").exists()) {
                        File(dataFile, "listBean.json").delete()
                    }
                    if (excelDataJson.isEmpty()) return
                    val excelDataBean = json2Any(excelDataJson, ExcelDataBean::class.java)
                    if (excelId.isNotEmpty() && excelFilePath.isNotEmpty() && excelDataBean != null && excelDataBean.excel_data != null && decode != null) {
                        doItemImport(
                            excelId, excelFilePath, decode,
                            excelDataBean, itemView, importHeader, headerList
                        )
                    }
                }
            }
        })
        // This extra is set after the callback is registered and carries the header choice from
        // the previous import, since hasImportHeader is only updated inside the result callback.
        config.intent.putExtra("importHeader", hasImportHeader)
        LeMessageManager.getInstance()
            .dispatchMessage(LeMessage(1, config))
    }

    private fun doItemImport(
        excelId: String, excelFilePath: String, fileName: String, excelDataBean: ExcelDataBean,
        itemView: BaseItemView, importHeader: Boolean, headerList: ArrayList<String>?,
    ) {
        // Elements that are not an ImportHandler are left unchanged.
        val importhandler = itemView as? ImportHandler ?: return
        if (ImportHandlerManager.hasImportExcel()) {
            // Importing a different Excel file while imported elements exist asks for confirmation
            // first; the same id only switches column and code type.
            if (ExcelDataManager.excelId != excelId) {//导入新的excel文件时弹窗确认
                (context as Activity).let {
                    CustomDialog.Builder(it)
                        .setTitle("app00032")
                        .setMessage("app01204")
                        .setNegativeButton("app00030") { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton("app01108") { dialog, _ ->
                            dialog.dismiss()
                            findViewById<DrawCanvas>(com.melbebex.print.draw.R.id.drawCanvas)
                                .deleteOtherImportExcelItemViews(itemView)
                            // This is checked again after deleting the other imported elements: if
                            // none remain, the global import state and every text title are
                            // cleared before the new file is bound.
                            if (!ImportHandlerManager.hasImportExcel()) { // 已经删除所有导入元素，将目前的excel清掉
                                ImportHandlerManager.reset()
                                mDrawCanvas?.allItemViews?.filterIsInstance<TextItemView>()?.forEach {
                                    it.setContentTitle("")
                                    it.updateReviewImage()
                                }
                                // In an activity the title bar is reached through
                                // drawActivityTitleBarProxy, otherwise through
                                // mDrawActivityTitleBarViewProxy.
                                if (isActivityIn) {
                                    drawActivityTitleBarProxy?.updatePageDisplay()
                                } else {
                                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                                }
                            }
                            if (ImportHandlerManager.handleImportExcel(excelId, excelFilePath, fileName)) {
                                importhandler.handleImportExcel(excelId, excelDataBean)
                                if (itemView is TextItemView) {
                                    // The first header becomes the text title only when headers
                                    // were imported and the list is non-empty; otherwise the title
                                    // is cleared.
                                    itemView.setContentTitle(if (importHeader && headerList != null && headerList.isNotEmpty()) headerList[0] else "")
                                }
                                // 更新预览图
                                mDrawCanvas?.allItemViews?.filterIsInstance<FlowItemView>()?.forEach {
                                    it.updateReviewImage()
                                }
                                if (isActivityIn) {
                                    drawActivityTitleBarProxy?.updatePageDisplay()
                                } else {
                                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                                }
                            }
                            updateMenuBarAndToolbar(MenuBarItem.EXCEL_IMPORT.ordinal)
                        }
                        .create().show()
                }
            } else {
                val columnNumber = excelDataBean.column_number
                if (itemView is BarcodeItemView) {
                    itemView.switchBarCodeType(excelDataBean.barcode_type)
                } else if (itemView is QrCodeItemView) {
                    itemView.switchQrCodeType(excelDataBean.barcode_type)
                }
                if (itemView is TextItemView) {
                    itemView.setContentTitle(if (importHeader && headerList != null && headerList.isNotEmpty()) headerList[0] else "")
                }
                importhandler.switchColumn(columnNumber)
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                }
                mOperateView?.showOrUpdateMenuBar(itemView, MenuBarItem.EXCEL_IMPORT.ordinal)
            }
        } else {
            // Excel data held from another file is dropped before binding the new one, so one
            // file's rows never mix with another's.
            if (ExcelDataManager.hasExcelData()) {
                if (ExcelDataManager.excelId != excelId) {
                    //导入其他excel文件时清除全局excel数据
                    ImportHandlerManager.reset()
                }
            }
            // The element is bound and the UI refreshed only when the manager accepts the file.
            if (ImportHandlerManager.handleImportExcel(excelId, excelFilePath, fileName)) {
                importhandler.handleImportExcel(excelId, excelDataBean)
                if (itemView is TextItemView) {
                    itemView.setContentTitle(if (importHeader && headerList != null && headerList.isNotEmpty()) headerList[0] else "")
                }
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                }
                mOperateView?.showOrUpdateMenuBar(itemView, MenuBarItem.EXCEL_IMPORT.ordinal)
            }
        }
        // This runs straight away with the default bar id, before the dialog above is answered;
        // the positive button refreshes again with the Excel import bar selected.
        updateMenuBarAndToolbar()
    }

    /**
     * 更新菜单栏，工具栏
     */
    fun updateMenuBarAndToolbar(selectBarId : Int = -1) {
        // The menu bar is hidden only when the selection list exists and is empty.
        if (mDrawCanvas?.selectItemViews != null && mDrawCanvas?.selectItemViews?.isEmpty() == true) {
            mOperateView?.hideMenuBar()
        } else {
            if (isActivityIn) {
                if (drawActivityTitleBarProxy?.selectMoreMode == true){
                    // In multi-select mode the menu bar shows the selection count instead of one
                    // element's options.
                    mOperateView?.showOrUpdateMultiSelectMenuBar(mDrawCanvas?.selectItemViews?.size ?: 0)
                }else{
                    mOperateView?.showOrUpdateMenuBar( mDrawCanvas?.selectItemViews?.first()!!,selectBarId)
                }
            } else {
                if (mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    mOperateView?.showOrUpdateMultiSelectMenuBar(mDrawCanvas?.selectItemViews?.size!!)
                } else {
                    mOperateView?.showOrUpdateMenuBar(mDrawCanvas?.selectItemViews?.first()!!)
                }
            }
        }
        /**判断工具栏限制灰显条件**/
        //控件是否可上下移，上移/左移;下移/右移
        val isUpOrDownEnable = mDrawCanvas?.selectItemViews?.isNotEmpty()
        //控件是否加锁
        val isLock = mDrawCanvas?.selectItemViews?.any { it.isLock } ?: false
        // Move buttons are enabled only while at least one element is selected.
        mOperateView?.updateToolbar(isUpOrDownEnable!!, isLock, isMultiSelect(), isCanvasEmpty(),needShowMirrorSelected)
    }

    /**
     * 清除弹窗
     */
    fun dismissDialog() {
        mOperateView?.getInputDialogHandler()?.dismissDialogIfNecessary()
    }

    /**
     * Saved Excel data is kept while any imported element still uses it.
     */
    private fun clearExtraExcelData() {
        //未导入数据源时才清除已保存的excel数据
        if (!ImportHandlerManager.hasImportExcel()) {
            ExcelDataManager.reset()
        }
    }

    fun onDestroy() {
        dismissLoading()
        dismissDialog()
        mDrawCanvas?.let { KeyboardUtils.hideSoftInput(it) }
        // The import state is global, so it is reset here so that the next drawing starts without
        // a bound file.
        ImportHandlerManager.reset()
        GoodsAttrMenuHandler.setAttrSwitch(true)
        // 注销订阅者订阅计划
        EventBusUtils.unregister(this)
        // This assumes the view is hosted by an Activity, as the confirmation dialog also does.
        KeyboardUtils.unregisterSoftInputChangedListener((context as Activity).window)
    }

}
