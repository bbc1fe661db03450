/*
 * Draws the rulers beside the drawing board: one view with ticks along its bottom edge and one
 * with ticks along its right edge. Both share the spacing, span and start offset held in the base
 * class. updateScaleMargin stores these values and invalidates, and each onDraw reads them back to
 * place one tick per unit, with longer ticks and a number every tenth tick. Nothing is drawn until
 * updateScaleMargin has supplied a positive spacing.
 */
package com.melbebex.print.draw.view.scale

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.melbebex.print.draw.util.SizeUtils

/**
 * 标尺：每毫米一个刻度，每 5mm 中刻度，每 10mm 长刻度并标数字。
 * 刻度间距与画板显示宽度由 updateScaleMargin 给出，随画板平移 scrollBy。
 */
abstract class BaseScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 每毫米的像素数 */
    protected var scaleMargin = 0f
    /**
     * The pixel span the ticks cover. onDraw divides it by scaleMargin to get the tick count.
     */
    protected var displayWidth = 0f
    protected var displayHeight = 0f
    /** 刻度起点相对画板的偏移 */
    protected var offsetX = 0
    /**
     * Pixel position of tick 0, taken from the dx/dy passed to updateScaleMargin.
     */
    protected var offsetY = 0

    /**
     * One shared 1px paint for every tick on both rulers.
     */
    protected val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        strokeWidth = 1f
    }
    protected val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = SizeUtils.sp2px(8f).toFloat()
    }

    init {
        // Set in init, so super.onDraw paints this background before the ticks.
        setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2))
    }

    /**
     * All five values are replaced together, and invalidate() redraws with them. There is no
     * partial update.
     */
    fun updateScaleMargin(scaleMargin: Float, displayWidth: Float, displayHeight: Float, dx: Int, dy: Int) {
        this.scaleMargin = scaleMargin
        this.displayWidth = displayWidth
        this.displayHeight = displayHeight
        this.offsetX = dx
        this.offsetY = dy
        invalidate()
    }

    /**
     * 回到起点
     */
    fun reInitZero() {
        // Resets only the view's own scroll. offsetX and offsetY keep their values.
        scrollTo(0, 0)
    }

    /**
     * The order of the branches matters because every multiple of 10 is also a multiple of 5. With
     * full = 40: index 20 gives 24, index 15 gives 16, and index 3 gives 10.
     */
    protected fun tickLength(index: Int, full: Int): Float = when {
        index % 10 == 0 -> full * 0.6f
        index % 5 == 0 -> full * 0.4f
        else -> full * 0.25f
    }
}

class HorizontalScaleScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseScaleView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A zero spacing would make the division below infinite, so drawing stops here until a
        // spacing has been set.
        if (scaleMargin <= 0f) return
        // Example: displayWidth 500 and scaleMargin 10 give count 50. The inclusive range then
        // draws 51 ticks, the last one at offsetX + 500.
        val count = (displayWidth / scaleMargin).toInt()
        for (i in 0..count) {
            val x = offsetX + i * scaleMargin
            // Each tick rises from the bottom edge by its share of the view height.
            canvas.drawLine(x, height.toFloat(), x, height - tickLength(i, height), linePaint)
            if (i % 10 == 0) {
                // The label starts 2px right of its tick, with its baseline one text size below
                // the top, so the number sits along the top edge.
                canvas.drawText(i.toString(), x + 2, textPaint.textSize, textPaint)
            }
        }
    }
}

class VerticalScaleScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseScaleView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (scaleMargin <= 0f) return
        // Same count rule as the horizontal ruler, applied to displayHeight.
        val count = (displayHeight / scaleMargin).toInt()
        for (i in 0..count) {
            val y = offsetY + i * scaleMargin
            // Each tick extends left from the right edge by its share of the view width.
            canvas.drawLine(width.toFloat(), y, width - tickLength(i, width), y, linePaint)
            if (i % 10 == 0) {
                // The label baseline sits one text size below the tick, so the number hangs under
                // it.
                canvas.drawText(i.toString(), 1f, y + textPaint.textSize, textPaint)
            }
        }
    }
}
