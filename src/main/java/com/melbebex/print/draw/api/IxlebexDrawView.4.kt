package com.melbebex.print.draw.api

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.canvas.gesture.JCGestureHelper
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.scale.HorizontalScaleScrollView
import com.melbebex.print.draw.view.scale.VerticalScaleScrollView
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

class IxlebexDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /* Canvas region */
    private var mDrawCanvas: DrawCanvas? = null
    private var drawContentWidth: Int = 0
    private var drawContentHeight: Int = 0

    /* Menu bottom region */
    var mOperateView: DrawOperateView? = null

    var isActivityIn:Boolean = false

    fun updateAllBarView() {
        mDrawCanvas?.getAllItemViews()?.filterIsInstance<FlowItemView>()?.forEach {
            it.updateReviewImage()
        }
        // isActivityIn picks the proxy. When it is false, mDrawActivityTitleBarViewProxy must
        // already be initialized, or this throws.
        if(isActivityIn){
            drawActivityTitleBarProxy?.updatePageDisplay()
        }else{
            mDrawActivityTitleBarViewProxy.updatePageDisplay()
        }
        updateMenuBarAndToolbar()
    }

    private fun revoke() {
        DrawItemActionManager.doRevoke(this)
        // Undo can restore or remove mirrored items, so the mirror icon is refreshed afterwards.
        updateMirrorIcon()
    }

    private fun recover() {
        DrawItemActionManager.doRecover(this)
        updateMirrorIcon()
    }

    private fun delete() {
        mDrawCanvas?.deleteAllSelectItemViews()?.let {
            if (it.isNotEmpty()) {
                // Mirror items are left out of the undo record.
                DrawItemActionManager.recordDeleteAction(it.filter { !it.isMirrorItem() } as ArrayList<ItemDecorView>)
            }
        }
        updateMenuBarAndToolbar()

        if(!ImportHandlerManager.hasImportExcel()){
            // True when the canvas is missing or no table has merged record cells imported from
            // Excel; only then is the page reset to 1.
            val isTableItem = mDrawCanvas?.getAllItemViews()?.filterIsInstance<TableItemView>()?.none { it.isMergeRecordTableCellImportExcel() }?:true
            if(isTableItem){
                ImportHandlerManager.setCurrentPage(1)
            }
            mDrawCanvas?.getAllItemViews()?.filterIsInstance<FlowItemView>()?.forEach {
                it.updateReviewImage()
            }
            if(isActivityIn){
                drawActivityTitleBarProxy?.updatePageDisplay()
            }else{
                mDrawActivityTitleBarViewProxy.updatePageDisplay()
            }
        }

    }

    private fun lock() {
        // Toggle rule: if any selected item is locked, every selected item is unlocked; otherwise
        // all are locked.
        val isLock = mDrawCanvas?.getSelectItemViews()?.any { it.isLock() } ?: false
        mDrawCanvas?.getSelectItemViews()?.forEach {
            it.setLock(!isLock)
            it.getLockStatusListener()?.lockStatusChanged(it.isLock())
            mOperateView?.updateToolbarLockIcon(!isLock)
        }
    }

    private fun copy() {
        val temp = arrayListOf<BaseItemView>()
        mDrawCanvas?.getSelectItemViews()?.forEach {
            // Mirror items are skipped here; a copy of a mirrored item gets its own mirror
            // instead.
            if (it.isMirrorItem()){
                return@forEach
            }else{
                it.copy()?.let {
                    temp.add(it)
                    if (it.isOpenMirror()){
                        // Posted so the mirror is opened only after handleAddItems has added the
                        // copy.
                        post { openMirror(it,false) }
                    }
                }
            }
        }
        handleAddItems(temp).let {
            DrawItemActionManager.recordAddAction(it)
        }
    }

    private fun rotate() {
        mDrawCanvas?.rotate()
    }

    private fun sample() {
        if (isActivityIn){
            drawActivityTitleBarProxy?.apply {
                // In multi-select mode this only switches the mode. Otherwise it deselects
                // everything, hides the menu bar and then refreshes the toolbar from the selection
                // state.
                if (this.getSelectMoreMode()){
                    multipleModeChange()
                }else{
                    getMDrawCanvas()?.getSelectItemViews()?.forEach {
                        it.getUpdateSelectStatusListener()?.updateSelectStatus(false)
                    }
                    findViewById<DrawOperateView>(R.id.operateView)?.hideMenuBar()
                    val isSelected = getMDrawCanvas()?.getSelectItemViews()?.let { !it.isEmpty() }
                    val isLock = getMDrawCanvas()?.getSelectItemViews()?.any { it.isLock() } ?: false
                    mOperateView?.updateToolbar(isSelected!!, isLock, isMultiSelect(),isCanvasEmpty(),getNeedShowMirrorSelected())
                }
            }
        }else{
            if (mDrawActivityTitleBarViewProxy.getSelectMoreMode()) {
                // 多选
                mDrawActivityTitleBarViewProxy.multiSelectIvClick()
            } else {
                // 单选
                mDrawCanvas?.getSelectItemViews()?.forEach {
                    it.getUpdateSelectStatusListener()?.updateSelectStatus(false)
                }
                findViewById<DrawOperateView>(R.id.operateView)?.hideMenuBar()
                val isSelected = mDrawCanvas?.getSelectItemViews()?.let { !it.isEmpty() }
                val isLock = mDrawCanvas?.getSelectItemViews()?.any { it.isLock() } ?: false
                mOperateView?.updateToolbar(isSelected!!, isLock, isMultiSelect(),isCanvasEmpty(),needShowMirrorSelected)
            }
        }
    }

    lateinit var mDrawActivityTitleBarViewProxy:DrawActivityTitleBarViewProxy
    /* menu bar region */
    var drawActivityTitleBarProxy: DrawActivityTitleBarProxy?= null

    /* Ruler region */
    private var mHorizontalScaleScrollView: HorizontalScaleScrollView? = null
    private var mVerticalScaleScrollView: VerticalScaleScrollView? = null
    private var needShowMirrorSelected:Boolean = false

    private lateinit var drawTemplate: TemplateModuleLocal

    private fun applyData(isReplaceTemplate:Boolean) {
        ImportHandlerManager.setImportExcelInfo(drawTemplate) // 导入excel

        // 导出内容原宽高
        var w = drawContentWidth
        var h = drawContentHeight
        // 导出模板原宽高比例如果>=画面可展示区域宽高比例
        if (drawTemplate.width / drawTemplate.height >= drawContentWidth.toFloat() / drawContentHeight) {
            w = drawContentWidth
            h = (w * drawTemplate.height / drawTemplate.width).toInt()
        } else { // <区域宽高比例
            h = drawContentHeight
            w = (h * drawTemplate.width / drawTemplate.height).toInt()
        }
        // Horizontally centred, plus a fixed 28dp inset; with the example, dx = (1000-833)/2 +
        // 28dp = 83px + 28dp.
        val dx = (drawContentWidth - w) / 2 + SizeUtils.dp2px(28f)
        val dy = SizeUtils.dp2px(28f)

        // Set before the canvas is resized, so later size conversions use the new display
        // multiple.
        MultipleTranslateUtils.initDisplayMultiple(drawTemplate.width, w)
        mDrawCanvas?.adjustDrawViewSize(dx, dy, w, h)
        mDrawCanvas?.visibility = View.VISIBLE
        // The rulers get only the centring offset, without the 28dp inset that the canvas uses.
        setScaleView((drawContentWidth - w) / 2, 0)
        setCanvasView(isReplaceTemplate)
    }


    /**
     * 设置标尺的margin值
     */
    private fun setScaleView(dxx: Int, dyy: Int) {
        // Display pixels per template unit; with the example, 833 / 50 ≈ 16.66. This reads the
        // size set by adjustDrawViewSize, so it must run after it.
        val scaleMargin: Float = mDrawCanvas?.getDrawViewDisplayWidth()!! / drawTemplate.width.toFloat()
        LogUtils.d("IxlebexDrawView", "scaleMargin = $scaleMargin")
        mHorizontalScaleScrollView?.updateScaleMargin(
            scaleMargin,
            mDrawCanvas?.getDrawViewDisplayWidth()?.toFloat()!!,
            mDrawCanvas?.getDrawViewDisplayHeight()?.toFloat()!!,
            dxx,
            dyy
        )
        mVerticalScaleScrollView?.updateScaleMargin(
            scaleMargin,
            mDrawCanvas?.getDrawViewDisplayWidth()?.toFloat()!!,
            mDrawCanvas?.getDrawViewDisplayHeight()?.toFloat()!!,
            dxx,
            dyy
        )

        mDrawCanvas?.scrollBy(0,0)
        jcGestureHelper?.reInitSize()
    }

    private var jcGestureHelper: JCGestureHelper? = null

}
