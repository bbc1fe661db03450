package com.melbebex.print.draw.api

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.api.proxy.DrawActivityTitleBarViewProxy
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.canvas.gesture.DrawCanvasListener
import com.melbebex.print.draw.view.canvas.gesture.JCGestureHelper
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.DrawOperateView
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.LocationMenuHandler
import com.melbebex.print.draw.view.operate.toolbar.ToolbarItem
import com.melbebex.print.draw.view.scale.ContainerLayout
import com.melbebex.print.draw.view.scale.HorizontalScaleScrollView
import com.melbebex.print.draw.view.scale.VerticalScaleScrollView
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class IxlebexDrawView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var mDrawCanvas: DrawCanvas? = null
    lateinit var mDrawActivityTitleBarViewProxy: DrawActivityTitleBarViewProxy
    var mOperateView: DrawOperateView? = null
    private var mHorizontalScaleScrollView: HorizontalScaleScrollView? = null
    private var mVerticalScaleScrollView: VerticalScaleScrollView? = null
    private var mScaleViewContainer: ContainerLayout? = null
    private var jcGestureHelper: JCGestureHelper? = null
    var drawActivityTitleBarProxy: DrawActivityTitleBarProxy? = null

    var isActivityIn = false
    var dataFile: File? = null
    var hasImportHeader = false
    lateinit var mContext: AppCompatActivity

    private fun initScaleView() {
        val gridSize = SizeUtils.dp2px(mContext, 20f)

        // Both rulers must already be attached with RelativeLayout params. A null view or other
        // params makes the cast throw.
        var lp = mHorizontalScaleScrollView?.layoutParams as RelativeLayout.LayoutParams
        lp.height = gridSize
        mHorizontalScaleScrollView?.layoutParams = lp

        lp = mVerticalScaleScrollView?.layoutParams as RelativeLayout.LayoutParams
        lp.width = gridSize
        mVerticalScaleScrollView?.layoutParams = lp
    }

    private fun initDrawCanvas() {
        val listener = object : DrawCanvasListener {
            override fun onDrawCanvasMove(dx: Int, dy: Int) {
                // Each ruler scrolls by the negated canvas delta on its own axis only.
                mHorizontalScaleScrollView?.scrollBy(-dx, 0)
                mVerticalScaleScrollView?.scrollBy(0, -dy)
            }

            override fun onDrawCanvasScale(centerX: Float, centerY: Float, scale: Float) {
                var mCurScale = scale
                Log.d("IxlebexDrawView", "onScale mLastScale= $mCurScale")
                // Cap the zoom level
                if (mCurScale > 6f) {
                    mCurScale = 6f
                }
                // Only an upper bound is enforced here, and any lower limit is left to
                // setInitScale.
                setInitScale(centerX, centerY, mCurScale)
            }

            override fun onSingleTapConfirmed() {
                // When hosted by the activity, a null drawActivityTitleBarProxy makes the tap do
                // nothing. Otherwise the lateinit mDrawActivityTitleBarViewProxy must already be
                // assigned or the tap throws.
                if (isActivityIn) {
                    drawActivityTitleBarProxy?.let {
                        // In multi-select mode a tap leaves that mode. Otherwise it clears every
                        // selection and then refreshes the menus.
                        if (it.selectMoreMode) {
                            multipleModeChange()
                        } else {
                            mDrawCanvas?.selectItemViews?.forEach {
                                it.updateSelectStatusListener?.updateSelectStatus(false)
                            }
                            updateMenuBarAndToolbar()
                        }
                    }
                } else {
                    if (mDrawActivityTitleBarViewProxy.selectMoreMode) {
                        mDrawActivityTitleBarViewProxy.multiSelectIvClick()
                    } else {
                        mDrawCanvas?.selectItemViews?.forEach {
                            it.updateSelectStatusListener?.updateSelectStatus(false)
                        }
                        updateMenuBarAndToolbar()
                    }
                }
            }

            override fun onItemMoveStart() {
                findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.VISIBLE
                findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.VISIBLE
            }

            override fun onItemMoveEnd() {
                // The rulers stay visible after a move while the location menu item is checked.
                // INVISIBLE keeps their layout space.
                if (!findViewById<DrawOperateView>(R.id.operateView).isLocationMenuBarItemChecked) {
                    findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
                    findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
                }
            }
        }
        mDrawCanvas?.setDrawCanvasListener(listener)
        // The same listener serves the canvas and the gesture helper, so both report through one
        // path.
        jcGestureHelper = JCGestureHelper.bind(mContext, mScaleViewContainer, mDrawCanvas, listener)
        jcGestureHelper?.setFullGroup(true)
    }

    private fun initOperateView() {
        mOperateView?.setDrawOperateViewListener(object : DrawOperateView.OnDrawOperateViewListener {
            override fun addItem(itemView: BaseItemView) {
                handleAddItem(itemView)
            }

            override fun importExcel() {
                LoginUtils.loginDoAction(ImportExcelAction(this@IxlebexDrawView))
            }

            override fun onToolbarClick(toolbarItem: ToolbarItem) {
                onInitToolbarClick(toolbarItem)
            }

            override fun adjustItemLocation(moveType: LocationMenuHandler.MoveType): Boolean {
                // A single locked item in the selection blocks the whole move and returns false.
                // An empty selection goes on to the canvas.
                val hasLockViews = mDrawCanvas?.selectItemViews?.any { it.isLock } ?: false
                return if (hasLockViews) {
                    ToastUtils.showToast("app01221")
                    false
                } else {
                    mDrawCanvas?.adjustSelectItemViewsLocation(moveType) ?: false
                }
            }

            override fun locationMenuBarItemStatusChanged(isChecked: Boolean) {
                if (isChecked) {
                    findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.VISIBLE
                    findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.VISIBLE
                } else {
                    findViewById<HorizontalScaleScrollView>(R.id.horizontalScaleView).visibility = View.INVISIBLE
                    findViewById<VerticalScaleScrollView>(R.id.verticalScaleView).visibility = View.INVISIBLE
                }
            }

            override fun onOperateItemSelected(enumOrdinal: Int) {
                if (enumOrdinal == MenuBarItem.FONT.ordinal) {
                    var selectedTextHandler: TextHandler? = findViewById<DrawCanvas>(R.id.drawCanvas)
                            ?.selectItemViews?.firstOrNull() as? TextHandler
                    if (selectedTextHandler != null) {
                        if (selectedTextHandler is TableItemView) {
                            // Tables expose a different text handler for single and multi
                            // selection, and the font state is read from the matching one.
                            selectedTextHandler = if (findViewById<DrawCanvas>(R.id.drawCanvas).selectItemViews.size == 1) {
                                selectedTextHandler.tableTextHandlerInSingleSelect
                            } else {
                                selectedTextHandler.tableTextHandlerInMultiSelect
                            }
                        }
                        findViewById<DrawOperateView>(R.id.operateView)?.freshViewByFontPicked(FontUtils.isFontVip(selectedTextHandler.textStyle))
                    }
                } else {
                    // Any menu other than FONT resets the font view to the non-VIP state.
                    findViewById<DrawOperateView>(R.id.operateView)?.freshViewByFontPicked(false)
                }
                updateBatchEditRightStatus()
            }

            override fun goodsAttrSelectChanged(showAttrName: Boolean, changedAttr: GoodsAttrMenuHandler.GoodsAttr) {
                handleGoodsAttrChange(showAttrName, changedAttr)
            }
        })
        mOperateView?.inputDialogHandler?.setInputDialogShowStatusListener(object : InputDialogHandler.OnInputDialogShowStatusListener {
            override fun inputDialogShowStatus() {
                // When the menu is hidden as the input dialog opens, the hide button is unselected
                // and the menu is shown again.
                if (findViewById<ImageView>(R.id.iv_hide).isSelected) {
                    findViewById<ImageView>(R.id.iv_hide).isSelected = false
                    showOperateItemRl()
                }
            }
        })
    }


    private fun hideOperateItemRl() {
        // Measured heights are 0 until layout has run, so this is meaningful only after the views
        // have been measured.
        val translation = findViewById<RelativeLayout>(R.id.operateItemRl).measuredHeight +
                findViewById<ConstraintLayout>(R.id.toolbarContainer).measuredHeight.toFloat() +
                findViewById<View>(R.id.dividerView).measuredHeight
        val bottomMenuBarAnim = ObjectAnimator.ofFloat(mOperateView!!, "translationY", 0f, translation.toFloat())
        bottomMenuBarAnim.duration = 500
        bottomMenuBarAnim.start()

        // The hide button moves the same distance over the same 500ms so it travels with the menu.
        val hideButtonAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_hide)!!, "translationY", 0f, translation.toFloat())
        hideButtonAnim.duration = 500
        hideButtonAnim.start()
    }
    @Throws(IOException::class)
    internal fun readJson(fileName: String): String {
        var reader: BufferedReader? = null
        val jsonStringBuffer = StringBuffer()
        try {
            // With a null dataFile, java.io.File treats fileName as a path on its own.
            val file = File(dataFile, fileName)
            if (!file.exists()) {
                // A missing file yields an empty string rather than an error.
                return ""
            }
            reader = BufferedReader(
                    InputStreamReader(
                            FileInputStream(file), "UTF-8"))

            var temp = reader.read()
            while (temp != -1) {
                jsonStringBuffer.append(temp.toChar())
                temp = reader.read()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            reader?.close()
        }
        return jsonStringBuffer.toString()
    }

    fun handleCloseMirror(itemView: BaseItemView) {
        // The menu bar and toolbar are refreshed after removal so they no longer reflect the
        // removed mirror.
        mDrawCanvas?.removeItemView(mutableListOf(itemView))
        updateMenuBarAndToolbar()
    }

    fun handleOpenMirror(itemView: BaseItemView) {
        // Unlike handleAddItem, this applies no staggered offset and records no add action.
        handleAddItems(arrayListOf(itemView))
    }

    fun handleAddItem(itemView: BaseItemView) {
        val itemCount = mDrawCanvas?.allItemViewsExcludeMirror?.size ?: 0
        // Stagger new items in a cycle of 8 so they don't land on top of each other
        val remainderCount = itemCount % 8
        // This is overwritten on every add, so it reflects only the most recently added item.
        hasImportHeader = itemView is TextItemView && itemView.hasImportExcel()
        val itemOffset = 10 + remainderCount * 16f
        itemView.actualLeftMargin = SizeUtils.dp2px(itemOffset)
        itemView.actualTopMargin = SizeUtils.dp2px(itemOffset)
        // The floor is compared after the dp-to-pixel conversion, so 40 is in pixels, not dp.
        if (itemView is LineItemView && itemView.actualTopMargin < 40) {
            itemView.actualTopMargin = 40
        }
        val addedViews = handleAddItems(arrayListOf(itemView))
        // Only the views that handleAddItems returns are recorded as the add action.
        DrawItemActionManager.recordAddAction(addedViews)
    }
}
