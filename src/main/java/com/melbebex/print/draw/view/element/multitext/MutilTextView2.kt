/*
 * Holds a single left text inside an item view and resizes it when onMove from the
 * MiddleViewTouchLisener interface reports a horizontal change. The companion factory calls
 * create(), which adds that text pinned to the left edge; onMove then adjusts its width under the
 * same 80 px floor as the three-part row, and requestLayout applies the new size.
 */
package com.melbebex.print.draw.view.element.multitext

import android.content.Context
import android.graphics.Canvas
import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ScaleMode
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule

class MutilTextView2(context: Context) : BaseItemView(context), BinaryLineView.MiddleViewTouchLisener {

    companion object {
        /**
         * Use this rather than the constructor, since leftTextView stays null until create() runs
         * and reInitXPosition asserts it non-null.
         */
        fun create(context: Context): MutilTextView2 {
            return MutilTextView2(context).apply {
                create()
            }
        }
    }

    val TAG = "MutilTextView"
    var leftTextView: BinaryTextView? = null

    override var scaleMode: ScaleMode = ScaleMode.SCALE_X

    override fun getItemDisplayMinWidth(): Int {
        TODO("not implemented")
    }

    override fun getItemDisplayMaxWidth(): Int {
        TODO("not implemented")
    }

    override fun getItemDisplayMinHeight(): Int {
        TODO("not implemented")
    }

    override fun getItemDisplayMaxHeight(): Int {
        TODO("not implemented")
    }

    override fun updateMirrorAttribute() {
        TODO("Not yet implemented")
    }

    fun create() {
        itemType = ItemType.MULTI_TEXT
        layoutParams = ViewGroup.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The only child here, so it needs no id for other views to be placed relative to it.
        leftTextView = createTextView()
        var params = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
        addView(leftTextView, params)
    }

    private fun createTextView(): BinaryTextView? {
        return BinaryTextView(context)
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun toBean(): BaseItemModuleEx {
        return LineItemModule()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    /**
     * x is used as a horizontal change in pixels, not as an absolute position.
     */
    override fun onMove(x: Int, y: Int) {
        Log.d(TAG, " onMove x = " + x + " ,y = " + y)
        reInitXPosition(x);
    }

    override fun onDown(x: Int, y: Int) {
    }

    override fun onUp(x: Int, y: Int) {
    }

    /**
     * New width is the last measured width plus dx, kept only if it reaches 80 px: 100 px with dx
     * = 15 gives 115, while dx = -25 would give 75 and leaves the width as it was.
     */
    private fun reInitXPosition(dx: Int) {
        val width = leftTextView!!.measuredWidth

        if (width + dx >= 80) {
            val mutilParams = leftTextView?.layoutParams;
            mutilParams?.width = leftTextView!!.measuredWidth + dx
            requestLayout()
        }
    }

}
