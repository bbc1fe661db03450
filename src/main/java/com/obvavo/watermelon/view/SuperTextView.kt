/*
 * Builds a text view's background from XML attributes. The attribute constructors read stroke,
 * fill, corner and shape values into the m fields, build one GradientDrawable from them and set it
 * as the background. The shape value goes to GradientDrawable.shape unchanged. The single-argument
 * constructor reads nothing, so a view created that way keeps its default background.
 */
package com.obvavo.watermelon.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.project.watermelon.kotlin.R

class SuperTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Secondary constructor bodies run after every property initializer, so the m fields and
     * gradientDrawable already exist here and are not reset after this writes them.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView, defStyleAttr, 0)
            mStrokeWidth = ta.getDimension(R.styleable.SuperTextView_stroke_width, 0f)
            mStrokeColor = ta.getColor(R.styleable.SuperTextView_stroke_color, 0)
            mSolidColor = ta.getColor(R.styleable.SuperTextView_solid_color, 0)
            mCornersRadius = ta.getDimension(R.styleable.SuperTextView_corners_radius, 0f)
            mShape = ta.getInteger(R.styleable.SuperTextView_shape, 0)
            ta.recycle()
            initShape()
        }
    }

    val gradientDrawable = GradientDrawable()
    val stateListDrawable = StateListDrawable()

    var mStrokeWidth: Float = 0f
    var mStrokeColor: Int = 0
    var mSolidColor: Int = 0
    var mCornersRadius: Float = 0f
    var mShape = 0

    companion object {
        const val RECTANGLE = 17
        const val LINE = 18
        const val OVAL = 19
        const val RING = 20
    }

    private fun initShape() {
        gradientDrawable.shape = mShape
        gradientDrawable.setColor(mSolidColor)
        // setStroke takes whole pixels, so a width of 2.7px becomes 2. Unset attributes leave
        // width 0 and color 0, which is fully transparent.
        gradientDrawable.setStroke(mStrokeWidth.toInt(), mStrokeColor)
        gradientDrawable.cornerRadius = mCornersRadius
        background = gradientDrawable
    }

    private fun initSelector() {
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), gradientDrawable)
    }
}
