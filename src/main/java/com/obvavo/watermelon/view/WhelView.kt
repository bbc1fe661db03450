/*
 * Draws two horizontal lines across the full width, lineHeight pixels apart and centred
 * vertically. Each constructor sets up the same 5px stroke.
 */
package com.obvavo.watermelon.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class WhelView : View {

    val mData = arrayListOf("1", "2", "3", "4", "5", "6", "7")

    /**
     * linePaint is declared below, but property initializers run before any secondary constructor
     * body, so it already exists here.
     */
    constructor(context: Context) : super(context) {
        linePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        linePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        linePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }
    }

    private val linePaint = Paint()
    private val lineHeight = 50

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // measuredHeight / 2 is integer division: a 401px view gives 200, so the lines land at 175
        // and 225.
        canvas?.drawLine(0f, measuredHeight / 2 - lineHeight / 2f,
                measuredWidth.toFloat(), measuredHeight / 2 - lineHeight / 2f, linePaint)
        canvas?.drawLine(0f, measuredHeight / 2 + lineHeight / 2f,
                measuredWidth.toFloat(), measuredHeight / 2 + lineHeight / 2f, linePaint)

    }
}
