/*
 * Lays out a horizontal row of a left text, a narrow divider view and a right text, placed with
 * RelativeLayout rules, and lets dragging the divider resize the left text. The companion factory
 * runs create() right after construction, which builds the children in a fixed order because each
 * RIGHT_OF rule refers to the id of the child before it. onMeasure then stretches the divider to
 * the taller text. Divider drags arrive through the MiddleViewTouchLisener callbacks, and onMove
 * hands the x value to reInitXPosition, which changes the left text's width and requests a layout
 * so the divider and right text shift with it.
 */
package com.melbebex.print.draw.view.element.multitext

import com.melbebex.print.draw.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ScaleMode
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule

class MutilTextView(context: Context) : BaseItemView(context), BinaryLineView.MiddleViewTouchLisener {

    companion object {
        /**
         * Use this rather than the constructor: without create() the child fields stay null and
         * reInitXPosition's non-null assertions throw.
         */
        fun create(context: Context): MutilTextView {
            return MutilTextView(context).apply {
                create()
            }
        }
    }

    val TAG = "MutilTextView"
    /**
     * The three child views are null until create() runs and are added as children 0, 1 and 2, in
     * that order.
     */
    var middleView: BinaryLineView? = null
    var leftTextView: BinaryTextView2? = null
    var rightTextView: BinaryTextView2? = null
    var mMiddleViewTouchLisener: BinaryLineView.MiddleViewTouchLisener? = null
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
        leftTextView = createTextView()
        // The divider's RIGHT_OF rule points at this id, so it must be set before the divider's
        // params are built.
        leftTextView?.id = R.id.id_mutiview_left_text
        var params = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
        addView(leftTextView, params)

        // Divider line between the two texts
        middleView = createLineView()
        // 12 px wide; height is the view's current height, which is 0 before the first layout, and
        // onMeasure replaces it with the taller text's height.
        params = LayoutParams(
            12,
            height
        ).apply {
            addRule(RelativeLayout.RIGHT_OF, leftTextView!!.id)
        }
        addView(middleView, params)

        rightTextView = createTextView()
        rightTextView?.id = R.id.id_mutiview_right_text
        params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
        ).apply {
            // The divider's id is assigned in createLineView, so this rule can refer to it.
            addRule(RelativeLayout.RIGHT_OF, middleView!!.id)
        }
        addView(rightTextView, params)
    }

    private fun createTextView(): BinaryTextView2? {
        return BinaryTextView2(context).apply {
            text = "我是中国人"
        }
    }

    private fun createLineView(): BinaryLineView {
        return BinaryLineView(context).apply {
            // Registers this view so the divider's drags reach onDown, onMove and onUp below.
            setMiddleViewTouchLisener(this@MutilTextView)
            id = R.id.id_mutiview_middle
            setBackgroundColor(Color.BLUE)
        }
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun toBean(): BaseItemModuleEx {
        return LineItemModule()
    }

    private fun fromBean(itemModule: LineItemModule) {
        handleFromBean(itemModule)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Make the middle line as tall as the taller of the two texts
        if (childCount >= 3) {
            // Indexes follow the order of addView calls in create(): left text, divider, right
            // text.
            val leftChild = getChildAt(0)
            val dividerChild = getChildAt(1)
            val rightChild = getChildAt(2)

            if (leftChild != null && rightChild != null) {
                // These are the heights just measured, and the row is measured again when the
                // divider height changes.
                // A 40 px left and 56 px right text give a 56 px divider.
                val maxOfTwoHeight = Math.max(leftChild.measuredHeight, rightChild.measuredHeight)

                // Measuring again only on a change keeps the second pass from changing anything,
                // so the row settles after at most two passes.
                if (dividerChild.layoutParams.height != maxOfTwoHeight) {
                    dividerChild.layoutParams.height = maxOfTwoHeight
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
            }
        }
    }

    /**
     * The divider is shown on a press only while this item is selected or focusable; every event
     * still goes to the base class, whose result is returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Log.d(TAG, "onTouchEvent event.action  handleTouchUp= " + handleTouchUp);
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                Log.d(TAG, "onTouchEvent move ")
            }

            MotionEvent.ACTION_DOWN -> {
                Log.d(TAG, "onTouchEvent down ")
                if (isSelected || isFocusable) {
                    middleView?.visibility = VISIBLE
                } else {
                    middleView?.visibility = INVISIBLE
                }
            }

            MotionEvent.ACTION_UP -> {
                Log.d(TAG, "onTouchEvent up ")
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * x and y are compared against screen coordinates, so callers pass raw screen positions; they
     * are truncated to int first. A child at screen (100, 200) with a 50x30 drawing rect gives the
     * frame (100, 200, 150, 230), and the point (120.7, 215.2) becomes (120, 215) and lies inside.
     */
    fun isTransformedTouchPointInView(x: Float, y: Float, child: View): Boolean {
        val frame = Rect()
        child.getDrawingRect(frame)
        val location = intArrayOf(0, 0)
        child.getLocationOnScreen(location)
        val posX: Int = location.get(0)
        val posY: Int = location.get(1)
        frame.left = posX
        frame.top = posY
        frame.right = frame.right + posX
        frame.bottom = frame.bottom + posY
        Log.d(
            TAG,
            "onTouchEvent  isTransformedTouchPointInView left = " + frame.left + " ,top = " + frame.top + " ,x = " + x.toInt() + " ,y = " + y.toInt()
        )
        return frame.contains(x.toInt(), y.toInt())
    }


    private fun isLineTouched(): Boolean {
        val count = childCount
        if (count > 0) {
            for (i in 1 until count) {

            }
        }
        return true
    }


    /**
     * x is treated as a horizontal change in pixels, not as an absolute position.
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
     * The new width is the last measured width plus dx, applied only if it is at least 80 px: a
     * 120 px text dragged by -30 becomes 90 px, while -50 would give 70 and is ignored. After the
     * first change the width is fixed rather than WRAP_CONTENT, and requestLayout lets the
     * RIGHT_OF rules move the divider and right text.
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
