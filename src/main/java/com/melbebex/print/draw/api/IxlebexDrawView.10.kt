package com.melbebex.print.draw.api

import android.widget.FrameLayout
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.canvas.gesture.JCGestureHelper
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.operate.toolbar.MirrorActionHandler
import com.melbebex.print.draw.view.scale.HorizontalScaleScrollView
import com.melbebex.print.draw.view.scale.VerticalScaleScrollView
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.external.ExternalData
import com.ixlebex.appframework_library.common.module.template.external.Sheet
import com.ixlebex.appframework_library.common.module.template.external.Task
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.appframework_library.utils.font.FontUtils

class IxlebexDrawView : FrameLayout {

    private lateinit var drawTemplate: TemplateModuleLocal
    
    private var mDrawCanvas: DrawCanvas? = null
    internal var mOperateView: DrawOperateView? = null
    private var jcGestureHelper: JCGestureHelper? = null
    private var mHorizontalScaleScrollView: HorizontalScaleScrollView? = null
    private var mVerticalScaleScrollView: VerticalScaleScrollView? = null
    private var drawCanvasScrollX = 0
    private var drawCanvasScrollY = 0

    internal var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null 
    internal lateinit var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy 
    internal var isActivityIn = false

    private var mirrorActionHandler: MirrorActionHandler? = null
    private var needShowMirrorSelected: Boolean = false

    private val hostList = ArrayList<BaseItemView>()
    private val mirrorMap = mutableMapOf<String, BaseItemView>()

    fun updateTemplateModule() {
        // Location info is refreshed before the items are turned into save beans.
        mDrawCanvas?.updateItemViewsLocationInfo()
        val itemList = ArrayList<BaseItemModuleEx>()
        mDrawCanvas?.allItemViews?.forEach {
            itemList.add(it.toSaveBean())
        }
        drawTemplate.updateAllElements(itemList)

        //保存用到的字体映射表
        val map = mutableMapOf<String, String>()
        mDrawCanvas?.allItemViews?.filterIsInstance<TextHandler>()?.forEach {
            if (it is TableItemView) {
                it.tableCellList.forEach { map[it.getTextStyle()] = FontUtils.getFontFileName(it.getTextStyle()) }
            } else {
                map[it.getTextStyle()] = FontUtils.getFontFileName(it.getTextStyle())
            }
        }
        // The default font is always recorded, even when the canvas has no text items.
        map[FontUtils.defaultFontKey] = FontUtils.getDefaultFontFileName()
        drawTemplate.updateUsedFonts(map)

        var externalData = ExternalData()
        var task = Task()
        // Without imported Excel data, the template gets an empty ExternalData and Task with page
        // 1 of 1.
        var currentPage = 1
        var pageSize = 1
        //更新外部数据使用字段
        if (ImportHandlerManager.hasImportExcel() && ExcelDataManager.hasExcelData()) {
            // If reading the id throws, both ids stay unset, but the file name, sheet and modified
            // data are still saved.
            try {
                externalData.id = ExcelDataManager.getExcelId()
                task.externalDataID = ExcelDataManager.getExcelId()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            externalData.fileName = ExcelDataManager.getExcelFileName()
            var sheet = Sheet()
            var excelArrayList: ArrayList<ArrayList<String>> = ExcelDataManager.getSheetData()
            //excelList 长度大于1才算有excel数据 长度为1 只有标题
            if (excelArrayList.size > 1) {
                sheet.data.columnHeaders.addAll(excelArrayList.get(0))
                //移除标题
                excelArrayList.remove(excelArrayList.get(0))
                var position = 0
                sheet.data.columnHeaders.size.run {
                    // Rows are turned into columns, one list per header. A short row gets "" in
                    // the missing cell, so every column has one entry per data row. For example,
                    // headers [A, B] with rows [x, y] and [z] give the columns [x, z] and [y, ""].
                    for (i in 0 until this) {
                        position = i
                        var tempData = ArrayList<String>()
                        excelArrayList.forEach { it ->
                            tempData.add(if (position in 0..it.lastIndex) it.get(position) else "")
                        }
                        sheet.data.columns.add(tempData)
                    }
                }
            }
            externalData.list.add(sheet)
            //更新替换数据时需要使用的字段
            mDrawCanvas?.allItemViews?.filterIsInstance<ImportHandler>()?.forEach {
                if (it is TableItemView) {
                    it.tableCellList.forEach {
                        if (it.hasImportExcel() && it.changedContents.isNotEmpty()) {
                            var contents = HashMap<String, String>()
                            it.changedContents.forEach { contents[it.key.toString()] = it.value }
                            // Table edits are keyed by each cell's id_2, not the table's, so every
                            // cell keeps its own replacement map.
                            task.modifyData[it.id_2] = contents
                        }
                    }
                } else {
                    if (it.hasImportExcel() && it.changedContents.isNotEmpty()) {
                        var contents = HashMap<String, String>()
                        it.changedContents.forEach { contents[it.key.toString()] = it.value }
                        // Non-table ImportHandler items are cast to BaseItemView to read id_2.
                        // This assumes every such handler is also an item view.
                        task.modifyData[(it as BaseItemView).id_2] = contents
                    }
                }
            }
            currentPage = ImportHandlerManager.getCurrentPage()
            pageSize = ImportHandlerManager.getPageSize()
        }
        drawTemplate.updateExcelInfo(externalData, task, currentPage, pageSize)

        // Persist the selected background index, -1 without a canvas.
        drawTemplate.setMultipleBackIndex(mDrawCanvas?.getBackgroundPathIndex() ?: -1)

        //更新画板中的vip类型
        drawTemplate.updateVipStatus()
        updateMenuBarAndToolbar()
    }

    /**
     * 获取画板精度名称
     */
    fun getTemplateAccuracyName(): Int {
        var accuracyName = 203
        try {
            accuracyName =
                if (!::drawTemplate.isInitialized) 203 else drawTemplate.paccuracyName//获取精度名称
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return accuracyName
    }

    fun getTemplateAccuracy(): Float {
        var paccuracy = 8f
        try {
            paccuracy = if (!::drawTemplate.isInitialized) 8f else drawTemplate.paccuracy
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return paccuracy
    }

    fun reInitDrawView() {
        jcGestureHelper?.reInitSize()
        // Resets the rulers to scale 1 about the origin before restoring the saved canvas scroll.
        setInitScale(0f, 0f, 1f)
        mDrawCanvas?.scrollTo(drawCanvasScrollX, drawCanvasScrollY)
        mHorizontalScaleScrollView?.reInitZero()
        mVerticalScaleScrollView?.reInitZero()
    }

    /**
     * The default argument reads drawTemplate when the call is made, so drawTemplate must already
     * be set even if no accuracy is passed.
     */
    fun updateAllItemViewByAccuracy(accuracy: Int = drawTemplate.paccuracyName) {
        drawTemplate.paccuracyName = accuracy
        mDrawCanvas?.allItemViews?.forEach {
            it.updateReviewImage()
        }
    }

    private fun setInitScale(pivotX: Float, pivotY: Float, scaleXY: Float) {
        mHorizontalScaleScrollView?.pivotX = pivotX
        mVerticalScaleScrollView?.pivotY = pivotY
        mHorizontalScaleScrollView?.scaleX = scaleXY
        mVerticalScaleScrollView?.scaleY = scaleXY
        // Outside an activity this uses the lateinit view proxy, which must have been set before
        // any scale change.
        if (isActivityIn) {
            drawActivityTitleBarProxy?.updateDrawCanvasScaleDisplay(scaleXY)
        } else {
            mDrawActivityTitleBarViewProxy.updateDrawCanvasScaleDisplay(scaleXY)
        }
    }

    fun updateDrawToolBar() {
        val hasSelectItem = !mDrawCanvas?.selectItemViews.isNullOrEmpty()
        val hasLockItem = mDrawCanvas?.selectItemViews?.any { it.isLock } ?: false
        mOperateView?.updateToolbar(
            hasSelectItem,
            hasLockItem,
            isMultiSelect(),
            isCanvasEmpty(),
            needShowMirrorSelected
        )
    }

    fun multipleModeChange() {
        // A null canvas counts as not empty here, so the toggle still runs.
        val isCanvasEmpty = (mDrawCanvas?.allItemViews?.isEmpty() ?: false)
        if (isCanvasEmpty) {
            return
        }

        drawActivityTitleBarProxy?.multiSelectIvClick()
        val selectMoreMode = drawActivityTitleBarProxy?.getSelectMoreMode() ?: false
        if (selectMoreMode) ToastUtils.showToast("app01405") else ToastUtils.showToast("app01406")

        findViewById<DrawOperateView>(R.id.operateView)?.updateMultipleIcon(selectMoreMode)
        updateBatchEditRightStatus()
        freshTableInMultiSelect()
    }

    fun getNeedShowMirrorSelected(): Boolean {
        return needShowMirrorSelected
    }

    fun setNeedShowMirrorSelected(needShowMirrorSelected: Boolean) {
        this.needShowMirrorSelected = needShowMirrorSelected
    }

    fun updateMirrorIcon() {
        // A missing handler yields false, which clears the mirror selection.
        needShowMirrorSelected = mirrorActionHandler?.needShowMirrorSelected(isMultiSelect()) == true
        findViewById<DrawOperateView>(R.id.operateView)?.updateMirrorIcon(needShowMirrorSelected)
    }

    private fun mirrorClick() {
        mirrorActionHandler?.updateSelectViewMirrorMode(isMultiSelect())
        updateMirrorIcon()
    }

    fun openMirror(baseItemView: BaseItemView, recordAction : Boolean = true) {
        mirrorActionHandler?.openMirror(baseItemView, false, recordAction)
    }

    fun closeMirror(baseItemView: BaseItemView, recordAction : Boolean = true) {
        mirrorActionHandler?.closeMirror(baseItemView, recordAction)
    }

    /**
     * 从模版中设置镜像关系
     */
    private fun initMirrorInTemplate() {
        // First pass: collect hosts with mirroring on, and index mirror items by their mirror id.
        mDrawCanvas?.allItemViews?.forEach {
            if (it.hasOpenMirror()) {
                hostList.add(it)
            } else if (it.isMirrorItem()) {
                mirrorMap[it.getMirrorId()] = it
            }
        }
        //接续镜像关系
        hostList.forEach { controlItem ->
            mirrorMap[controlItem.id_2]?.also {
                controlItem.setMirrorItemView(it)
                it.setMirrorItemView(controlItem)
            }
        }
        // Both scratch collections are cleared so a later call doesn't relink views from an
        // earlier canvas.
        hostList.clear()
        mirrorMap.clear()
    }

}
