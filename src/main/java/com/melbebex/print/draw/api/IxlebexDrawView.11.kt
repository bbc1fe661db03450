package com.melbebex.print.draw.api

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.proxy.PrintAppDataManager
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.ixlebex.appframework_library.common.dialog.CommonDialogLoading
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

// Drawing view. Holds the view's state and the helpers that refresh table
// selection, batch-edit status, goods attribute items, and the loading dialog.
class IxlebexDrawView : FrameLayout {

    var isActivityIn = false
    lateinit var drawTemplate: TemplateModuleLocal

    private var showGoodsAttrName = false
    private var applyGoodsInfo: LinkedHashMap<String, String>? = null
    private val goodsItemView: HashMap<String, BaseItemView> = hashMapOf()
    private val delGoodsList: HashMap<String, BaseItemView> = hashMapOf()

    var mContext: AppCompatActivity? = null
    private var mDialogLoading: CommonDialogLoading? = null
    var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null
    private var mDrawCanvas: DrawCanvas? = null

    private var drawContentWidth = 0

    private fun freshTableInMultiSelect() {
        // In multi-select, only the first selected table has all its cells marked selected.
        if (drawActivityTitleBarProxy?.selectMoreMode == true) {
            val tableItemView =
                mDrawCanvas?.selectItemViews?.firstOrNull { it.isSelected && it is TableItemView }
            if (tableItemView != null) {
                tableItemView as TableItemView
                for (cell in tableItemView.tableCellList) {
                    cell.isSelected = true
                }
            }
        }
    }

    fun switchPrintArea(ifShow: Boolean) {
        // Nothing happens until the content width is known; hiding passes four zeros instead of an
        // area.
        if (drawContentWidth > 0)
            mDrawCanvas?.switchPrintArea(ifShow, if(ifShow) PrintAppDataManager().getPrintArea(
                drawTemplate,
                drawContentWidth) else IntArray(4))
    }

    fun updateBatchEditRightStatus() {
        val selectMore = drawActivityTitleBarProxy?.selectMoreMode ?: false
        val haveText = mDrawCanvas?.selectItemViews?.any { it is TextHandler } ?: false
        val selectNothing = mDrawCanvas?.selectItemViews?.isEmpty() == true
        // Batch edit is enabled only in multi-select with at least one item selected; otherwise it
        // falls back to (false, true).
        if (!selectNothing && selectMore)
            findViewById<DrawOperateView?>(R.id.operateView)?.updateBatchEditRightStatus(
                selectMore,
                haveText
            )
        else
            findViewById<DrawOperateView?>(R.id.operateView)?.updateBatchEditRightStatus(
                false,
                true
            )
    }

    val isCanvasEmpty: Boolean
        get() = mDrawCanvas?.isEmpty() ?: false
    val isMultiSelect: Boolean
        get() = drawActivityTitleBarProxy?.selectMoreMode ?: false

    fun updateByVip() {
        findViewById<DrawOperateView?>(R.id.operateView)?.updateByVip()
    }

    private fun handleGoodsAttrChange(goodsAttrContentVisible: Boolean, goodsAttr: GoodsAttrMenuHandler.GoodsAttr?) {
        // A change in title visibility only retitles text views that have a field name; any
        // goodsAttr passed in the same call is not applied.
        if (showGoodsAttrName != goodsAttrContentVisible) {
            showGoodsAttrName = goodsAttrContentVisible
            mDrawCanvas?.allItemViewsExcludeMirror?.forEach {
                if (it is TextItemView && it.field_name.isNotEmpty()) {
                    it.setContentTitle(if (showGoodsAttrName) Text.getRealName(it.field_name) else "")
                    it.updateReviewImage()
                }
            }
        } else if (goodsAttr != null) {
            // Reuse a cached view when one exists: a removed one when re-checking, the one on the
            // canvas when unchecking.
            var itemView =
                if (goodsAttr.checked) delGoodsList[goodsAttr.code] else goodsItemView[goodsAttr.code]
            if (itemView == null) {
                // A code missing from applyGoodsInfo gives an empty value rather than no view.
                val goodsValue = applyGoodsInfo?.get(goodsAttr.code) ?: ""
                itemView =
                    if (goodsAttr.code == Text.ONE_CODE.fledName) BarcodeItemView.create(
                        mContext!!,
                        Text.ONE_CODE,
                        goodsValue
                    ) else {
                        TextItemView.create(
                            mContext!!,
                            Text.getText(goodsAttr.code),
                            goodsValue,
                            if(showGoodsAttrName) Text.getRealName(goodsAttr.code) else ""
                        )
                    }
                initItemView(itemView)
            }
            // Checking moves the view from delGoodsList into goodsItemView, and unchecking moves
            // it back, so each code is kept in at most one map and removed views can be reused.
            if (goodsAttr.checked) {
                delGoodsList.remove(goodsAttr.code)
                goodsItemView[goodsAttr.code] = itemView
                // A reused view still attached to its ItemDecorView is re-added through that
                // decor; a newly created one goes through addItemView.
                if (itemView.parent != null) {
                    getMDrawCanvas()?.apply {
                        addItemDecorView(itemView.parent as ItemDecorView)
                    }
                } else {
                    getMDrawCanvas()?.addItemView(itemView)
                }
                // Clear every current selection first, so the added view ends up as the only
                // selected item.
                getMDrawCanvas()?.selectItemViews?.forEach {
                    it.updateSelectStatusListener?.updateSelectStatus(false)
                }
                itemView.updateSelectStatusListener?.updateSelectStatus(true)
            } else {
                delGoodsList[goodsAttr.code] = itemView
                goodsItemView.remove(goodsAttr.code)
                getMDrawCanvas()?.removeItemView(arrayListOf(itemView))
            }
        }
    }

    fun showLoading() {
        if (isActivityIn) {
            (mContext as? DrawActivity)?.showLoading()
        } else {
            showLoading(null)
        }
    }

    /**
     * Outside the activity the message is not shown, only the plain dialog.
     */
    fun showLoadingWithText(msg: String) {
        if (isActivityIn) {
            (mContext as? DrawActivity)?.showLoadingWithText(msg)
        } else {
            showLoading(null)
        }
    }

    /**
     * Only one dialog at a time; while one is showing, later calls are ignored along with their
     * listener.
     */
    fun showLoading(listener: Runnable?) {
        if (mDialogLoading != null) {
            return
        }
        mDialogLoading = CommonDialogLoading().init(mContext, listener)
        mDialogLoading?.show()
    }

    fun dismissLoading() {
        if (isActivityIn) {
            (mContext as? DrawActivity)?.dismissLoading()
        } else {
            if (mDialogLoading != null) {
                mDialogLoading?.dismiss()
                // Clearing the field lets the next showLoading create a new dialog.
                mDialogLoading = null
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        retrieveAttributes(attrs)
    }

    private fun retrieveAttributes(attrs: AttributeSet?) {
    }
}
