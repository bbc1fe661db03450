/*
 * Converts dp and sp values to pixels, reports the screen size and rotates a point around a
 * centre. The overloads without a context read the system display metrics instead of a particular
 * context's metrics.
 */
package com.melbebex.print.draw.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * 尺寸换算：dp/sp 与像素、屏幕尺寸、绕点旋转
 */
object SizeUtils {

    /**
     * Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For example,
     * 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
     */
    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(spValue: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().displayMetrics).roundToInt()

    /**
     * 屏幕的宽高（像素）
     */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val point = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null) {
            // getRealSize gives the full display size including system decorations. When the
            // window service cannot be cast, the code falls back to the display metrics' width and
            // height.
            windowManager.defaultDisplay.getRealSize(point)
        } else {
            point.x = context.resources.displayMetrics.widthPixels
            point.y = context.resources.displayMetrics.heightPixels
        }
        return point
    }

    @JvmStatic
    fun getWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * 点 [point] 绕 [center] 顺时针旋转 [degree] 度后的位置
     */
    @JvmStatic
    fun calcRotatePoint(point: Point, center: Point, degree: Float): Point {
        // In screen coordinates, where y points down, a positive angle turns clockwise. Example:
        // point (10, 0) rotated about (0, 0) by 90 degrees gives x = 0 and y = 10.
        val radians = Math.toRadians(degree.toDouble())
        val dx = (point.x - center.x).toDouble()
        val dy = (point.y - center.y).toDouble()
        val x = center.x + dx * cos(radians) - dy * sin(radians)
        val y = center.y + dx * sin(radians) + dy * cos(radians)
        return Point(x.roundToInt(), y.roundToInt())
    }
}
