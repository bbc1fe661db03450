package com.melbebex.print.draw.api

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.melbebex.print.draw.view.operate.toolbar.ToolbarItem
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.pelvalor.languagelibrary.utils.LanguageUtil

/**
 * Only a Context constructor exists, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class IxlebexDrawView(context: Context) :
    FrameLayout(context) {
    var mContext: AppCompatActivity? = null
    /**标题
     * 在activity中需要 传入
     */
    var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null
    /**标题
     * 在fragment中需要 传入
     */
    lateinit var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy
    /**是否activity 调用*/
    var isActivityIn = false

    private var mDrawCanvas: DrawCanvas? = null

    private fun handleAddItems(
        itemViews: ArrayList<BaseItemView>,
        justAdd: Boolean = false,
        goodsInit: Boolean = false
    ): ArrayList<ItemDecorView> {
        val itemDecorViews: ArrayList<ItemDecorView> = ArrayList()
        itemViews.forEach {
            initItemView(it)
        }
        if (justAdd.not()) {
            if (isActivityIn) {
                // A null proxy compares unequal to false, so selections are kept. At the matching
                // check below, null selects only the last item.
                if (drawActivityTitleBarProxy?.selectMoreMode == false) {
                    //取消所有选中的
                    mDrawCanvas?.selectItemViews?.forEach {
                        it?.updateSelectStatusListener?.updateSelectStatus(false)
                    }
                }
            } else {
                // When isActivityIn is false, mDrawActivityTitleBarViewProxy must be assigned
                // before this point, or the lateinit access throws.
                if (!mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    //取消所有选中的
                    mDrawCanvas?.selectItemViews?.forEach {
                        it?.updateSelectStatusListener?.updateSelectStatus(false)
                    }
                }
            }

        }
        //添加到画布内
        itemViews.forEach {
            // Items the canvas does not return a decor for are skipped, so the result can be
            // shorter than itemViews.
            val itemDecor = getMDrawCanvas()?.addItemView(it)
            if (itemDecor == null) {
                return@forEach
            }
            itemDecorViews.add(itemDecor)
        }
        // goodsInit wins over justAdd: it always selects the first item and opens the goods
        // attribute menu.
        if (goodsInit) {
            itemViews.firstOrNull()?.updateSelectStatusListener?.updateSelectStatus(true)
            updateMenuBarAndToolbar(MenuBarItem.GOODS_ATTR.ordinal)
        } else if (justAdd.not()) {
            if (isActivityIn) {
                if (drawActivityTitleBarProxy?.selectMoreMode == true) {
                    //全部选中
                    itemViews.forEach {
                        it.updateSelectStatusListener?.updateSelectStatus(true)
                    }
                } else {
                    //选择最后一个
                    itemViews.lastOrNull()?.updateSelectStatusListener?.updateSelectStatus(true)
                }
            } else {
                if (mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    //全部选中
                    itemViews.forEach {
                        it.updateSelectStatusListener?.updateSelectStatus(true)
                    }
                } else {
                    //选择最后一个
                    itemViews.lastOrNull()?.updateSelectStatusListener?.updateSelectStatus(true)
                }
            }
            updateMenuBarAndToolbar()
        }
        return itemDecorViews
    }

    internal fun doImport(
        excelId: String,
        filePath: String,
        fileName: String,
        textExcel: List<ExcelDataBean>,
        importHeader: Boolean,
        headerList: ArrayList<String>?
    ) {
        // A different Excel is already imported, so the user must confirm. Only the positive
        // button removes the old import items before importing the new one.
        if (ImportHandlerManager.hasImportExcel() && (ExcelDataManager.excelId != excelId)) {
            // context must be an Activity here, or the cast throws.
            CustomDialog.Builder(context as Activity)
                .setTitle("app00032")
                .setMessage("app01204")
                .setNegativeButton("app00030") { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton("app01108") { dialog, _ ->
                    dialog.dismiss()
                    findViewById<DrawCanvas>(R.id.drawCanvas).deleteImportExcelItemViews()
                    updateMenuBarAndToolbar()
                    // 移除导入任务
                    ImportHandlerManager.reset()
                    // Text items lose their import title once the import task is reset.
                    getMDrawCanvas()?.allItemViews?.filterIsInstance<TextItemView>()?.forEach {
                        it.setContentTitle("")
                        it.updateReviewImage()
                    }
                    // 更新标题页码显示
                    if (isActivityIn) {
                        drawActivityTitleBarProxy?.updatePageDisplay()
                    } else {
                        mDrawActivityTitleBarViewProxy.updatePageDisplay()
                    }
                    // 导入数据
                    if (ImportHandlerManager.handleImportExcel(excelId, filePath, fileName)) {
                        addItemViewWithExcelData(
                            excelId, textExcel,
                            importHeader, headerList
                        )
                        // Flow items are refreshed only on this replace path.
                        getMDrawCanvas()?.allItemViews?.filterIsInstance<FlowItemView>()?.forEach {
                            it.updateReviewImage()
                        }
                        if (isActivityIn) {
                            drawActivityTitleBarProxy?.updatePageDisplay()
                        } else {
                            mDrawActivityTitleBarViewProxy.updatePageDisplay()
                        }
                    }
                }.create().show()
        } else {
            // Leftover data from another Excel with no import task is reset before importing.
            if (ExcelDataManager.hasExcelData() && ExcelDataManager.excelId != excelId) {
                // 数据不一致 移除导入任务
                ImportHandlerManager.reset()
            }
            // 导入数据
            if (ImportHandlerManager.handleImportExcel(excelId, filePath, fileName)) {
                addItemViewWithExcelData(
                    excelId, textExcel,
                    importHeader, headerList
                )
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.updatePageDisplay()
                } else {
                    mDrawActivityTitleBarViewProxy.updatePageDisplay()
                }
            }
        }
    }

    /**
     * The longest non-empty column decides the count. Sizes [3, 0, 5] give 5, and an empty list
     * gives 0.
     */
    internal fun getExcelCount(textExcel: List<ExcelDataBean>) =
        textExcel.filter { it.excel_data.isNotEmpty() }.maxOfOrNull { it.excel_data.size } ?: 0

    private fun addItemViewWithExcelData(
        excelId: String,
        textExcel: List<ExcelDataBean>,
        importHeader: Boolean,
        headerList: ArrayList<String>?
    ) {
        if (isActivityIn) {
            // Throws if drawActivityTitleBarProxy is unset while isActivityIn is true.
            if (!drawActivityTitleBarProxy?.selectMoreMode!!) {
                //取消所有选中的
                mDrawCanvas?.selectItemViews?.forEach {
                    it?.updateSelectStatusListener?.updateSelectStatus(false)
                }
            }
        } else {
            if (mDrawActivityTitleBarViewProxy.selectMoreMode == false) {
                //取消所有选中的
                mDrawCanvas?.selectItemViews?.forEach {
                    it?.updateSelectStatusListener?.updateSelectStatus(false)
                }
            }
        }
        // Columns with no data are dropped first, so index, headerList[index] and the layout grid
        // all count only the kept columns.
        val recordTextExcel = textExcel.filter { it.excel_data.isNotEmpty() }
        val objectArrayList = ArrayList<BaseItemView>()
        val excelCount: Int = recordTextExcel.size
        // Rows are an eighth of the display height with a header and a quarter without. For a
        // height of 800 that is 100 or 200. In two-column mode, index 5 lands at left = width / 2
        // and top = 2 * 200 = 400.
        val rowHeight = (mDrawCanvas?.drawViewDisplayHeight ?: 0) / (if (importHeader) 8 else 4)
        repeat(excelCount) { index ->
            val excelDataBean: ExcelDataBean = recordTextExcel[index]
            val viewItem: BaseItemView = when (excelDataBean.transcoding_way) {
                // The column type is matched against localized strings. Anything that is neither
                // text nor barcode becomes a QR code.
                LanguageUtil.findLanguageString("app00120", mContext) -> {
                    TextItemView.create(
                        mContext!!,
                        excelId, excelDataBean, if (importHeader && headerList?.isNotEmpty() == true && index < headerList.size)
                            headerList[index]
                        else
                            "", if (importHeader) mDrawCanvas?.drawViewDisplayWidth ?: 0 else 0
                    )
                }

                LanguageUtil.findLanguageString("app00121", mContext) -> {
                    BarcodeItemView.create(mContext!!, excelId, excelDataBean)
                }

                else -> {
                    QrCodeItemView.create(mContext!!, excelId, excelDataBean)
                }
            }

            //包含标题时单列排列，否则两列排列
            if (importHeader) {
                viewItem.setActualLeftMargin(0)
                viewItem.setActualTopMargin(index * rowHeight)
            } else {
                val leftMargin =
                    if (index % 2 == 0) 0 else (mDrawCanvas?.drawViewDisplayWidth ?: 0) / 2
                viewItem.setActualLeftMargin(leftMargin)
                viewItem.setActualTopMargin((index / 2) * rowHeight)
            }
            objectArrayList.add(viewItem)
        }

        handleAddItems(objectArrayList)
    }

    /**处理底部按钮被点击*/
    private fun onInitToolbarClick(toolbarItem: ToolbarItem) {
        when (toolbarItem) {
            ToolbarItem.MULTIPLE -> multipleModeChange()//多选
            ToolbarItem.MIRROR -> mirrorClick()//镜像
            ToolbarItem.CLEAR -> clear()//清除
            ToolbarItem.DELETE -> delete()//删除
            ToolbarItem.LOCK -> lock()//锁定
            ToolbarItem.COPY -> copy()//复制
            ToolbarItem.ROTATE -> rotate()//旋转
            ToolbarItem.SAMPLE -> sample()
            ToolbarItem.REVOKE -> revoke()
            ToolbarItem.RECOVER -> recover()
            else -> {
            }
        }
    }

    private fun clear() {
        val hasItem = mDrawCanvas?.allItemViews?.isNotEmpty() == true
        // Clearing is skipped on an empty canvas or when mContext is not a FragmentActivity.
        if (hasItem && mContext is FragmentActivity) {
            handleClear()
        }
    }

    fun handleClear(recordClear: Boolean = true) {
        // 画布内登场元素
        if (recordClear) {
            recordClearAction()
        }
        // 全部移除
        mDrawCanvas?.clearAllItemViews()
        // 刷新菜单栏及工具栏
        updateMenuBarAndToolbar()
        // 更新标题页码显示
        if (!ImportHandlerManager.hasImportExcel()) {
            if (isActivityIn) {
                drawActivityTitleBarProxy?.updatePageDisplay()
            } else {
                mDrawActivityTitleBarViewProxy.updatePageDisplay()
            }
        }
    }

    private fun recordClearAction() {
        if (mDrawCanvas?.allItemDecorViews.isNullOrEmpty().not()) {
            mDrawCanvas?.allItemDecorViews?.filterTo(ArrayList()) {
                // Mirror items are left out of the delete record.
                !it.isMirrorItem
            }?.let {
                DrawItemActionManager.recordDeleteAction(it)
            }
        }
    }

}
