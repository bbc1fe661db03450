/*
 * Builds an editing toolbar from the draw_toolbar layout and fills its left and right containers
 * with one inflated view per ToolbarItem that getOperateIcons chooses. resetAllItems rebuilds
 * every item and caches the lock, multiple and mirror views. The update methods use those cached
 * views to change selection and text without a rebuild. Selection flags live on the shared enum
 * constants, so both paths write them. Taps are passed to onToolbarOperateListener as the tapped
 * ToolbarItem.
 */
package com.melbebex.print.draw.view.operate.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.expand.widthChanged

/**
 * Description:  画布编辑工具栏
 */
class DrawToolbar : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * 锁定按钮、mirror按钮
     */
    private var lockIcon: ImageView? = null
    /**
     * Cached views from the last rebuild. Each stays null when its item was not shown, which makes
     * the matching update method a no-op.
     */
    private var lockText: TextView? = null
    private var mirrorIcon: ImageView? = null
    private var multipleIcon: ImageView? = null
    private var multipleText: TextView? = null

    //外部监听事件
    var onToolbarOperateListener: OnToolbarOperateListener? = null

    /**
     * Inflates the layout into this view, then resets the view found under drawToolbar with every
     * flag false, which gives the set without item icons, with nothing locked or selected.
     */
    private fun init() {
        inflate(context, R.layout.draw_toolbar, this)
        findViewById<DrawToolbar>(R.id.drawToolbar)?.resetAllItems(false, false, false)
    }

    /***
     * 重置所有item
     */
    fun resetAllItems(
        showItemIcons: Boolean, locked: Boolean, isMultiple: Boolean,
        canvasIsEmpty: Boolean = true, mirrorSelected: Boolean = false
    ) {
        // Cleared first so references from an earlier rebuild never outlive the views removed
        // below.
        lockText = null
        lockIcon = null
        multipleText = null
        multipleIcon = null
        mirrorIcon = null

        // Emptying both containers first means repeated calls never duplicate items.
        findViewById<LinearLayout>(R.id.leftLL).removeAllViews()
        findViewById<LinearLayout>(R.id.rightLL).removeAllViews()

        //根据不同item添加不同icon
        ToolbarItem.getOperateIcons(showItemIcons).forEach { item ->
            val itemLL = findViewById<LinearLayout>(if (item.alignRight) R.id.rightLL else R.id.leftLL)
            // Each item inflates its own view with no parent. alignRight decides whether it goes
            // into leftLL or rightLL, and only SAMPLE goes left.
            val singleItem = inflate(context, R.layout.draw_toolbar_item, null).apply {
                val layoutButton = findViewById<LinearLayout>(R.id.layout_button)
                val tvText = findViewById<TextView>(R.id.tv_text)
                val ivIcon = findViewById<ImageView>(R.id.iv_icon)
                val divider = findViewById<View>(R.id.divider_view)

                // The flag is written onto the enum constant itself, so every toolbar shares it,
                // and it is read back below for the label and selector state.
                if (item == ToolbarItem.LOCK) {
                    item.isSelected = locked
                    lockIcon = ivIcon
                    lockText = tvText
                    lockText?.tag = item
                }
                if (item == ToolbarItem.MULTIPLE) {
                    item.isSelected = isMultiple
                    multipleIcon = ivIcon
                    multipleText = tvText
                    multipleText?.tag = item
                }
                if (item == ToolbarItem.MIRROR) {
                    item.isSelected = mirrorSelected
                    mirrorIcon = ivIcon
                    mirrorIcon?.tag = item
                }
                // Undo and redo enablement is read once here and only changes on the next reset.
                if (item == ToolbarItem.REVOKE) {
                    tvText.isEnabled = DrawItemActionManager.canRevoke()
                    ivIcon.isEnabled = DrawItemActionManager.canRevoke()
                }
                if (item == ToolbarItem.RECOVER) {
                    tvText.isEnabled = DrawItemActionManager.canRecover()
                    ivIcon.isEnabled = DrawItemActionManager.canRecover()
                }
                // With the default canvasIsEmpty of true, CLEAR and MULTIPLE start disabled.
                if (item == ToolbarItem.CLEAR || item == ToolbarItem.MULTIPLE) {
                    tvText.isEnabled = !canvasIsEmpty
                    ivIcon.isEnabled = !canvasIsEmpty
                }
                if (item == ToolbarItem.SAMPLE) {
                    layoutButton.widthChanged(SizeUtils.dp2px(60f))
                    divider.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                }

                ivIcon.setImageResource(item.icon)
                if (item != ToolbarItem.LOCK) {
                    tvText.text = item.text
                } else {
                    // Only the lock label depends on state; the other labels always use the enum
                    // text.
                    tvText.text = if (item.isSelected) "app01063" else "app00362"
                }
                tvText.isSelected = item.isSelected
                ivIcon.isSelected = item.isSelected
            }.apply {
                itemLL.addView(this)
            }

            // The listener is read on each click, so setting it after a rebuild still takes
            // effect.
            singleItem.setOnClickListener {
                onToolbarOperateListener?.onToolbarItemClick(item)
            }
        }
    }

    /**
     * Updates the icon, the enum flag and the label in place, matching what a rebuild would show
     * for the same value.
     */
    fun updateLockItem(locked: Boolean) {
        lockIcon?.isSelected = locked
        (lockText?.tag as? ToolbarItem)?.isSelected = locked
        lockText?.text = if (locked) "app01063" else "app00362"
    }

    fun updateMultipleItem(selectMore: Boolean) {
        multipleIcon?.isSelected = selectMore
        (multipleText?.tag as? ToolbarItem)?.isSelected = selectMore
        multipleText?.text = if (selectMore) "app01412" else "app01411"
    }

    /**
     * Only the icon and the enum flag change, because the mirror item's text never depends on its
     * state.
     */
    fun updateMirrorItem(mirrorMode: Boolean) {
        mirrorIcon?.isSelected = mirrorMode
        (mirrorIcon?.tag as? ToolbarItem)?.isSelected = mirrorMode
    }

    /**
     * Reads the icon's selected flag, so the result is false whenever the lock item is not
     * currently shown.
     */
    fun isLockItemSelected(): Boolean = lockIcon?.isSelected ?: false

    interface OnToolbarOperateListener {
        fun onToolbarItemClick(toolbarItem: ToolbarItem)
    }
}
