/*
 * Builds a PopupWindow from settings collected by the nested Builder. build() passes the builder
 * to the private constructor, whose init sets the content view, size, background and touch
 * behavior in one pass. Defaults are wrap-content size, a transparent background, focusable,
 * touchable and not outside-touchable. After building, findViewById looks up child views inside
 * the content view.
 */
package com.obvavo.watermelon.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.ixlebex.appframework_library.expand.getViewById
import com.ixlebex.appframework_library.utils.AppUtils
import kotlin.ReplaceWith

class SuperPopupWindow private constructor(builder: Builder) : PopupWindow() {

    init {
        val context = builder.mContext
        val layout = builder.mLayoutId
        // A layout id is required: if setLayout was never called, !! throws NullPointerException.
        val view = getViewById<View>(context, layout!!)
        val popupView = view
        setContentView(popupView)

        height = builder.mHeight
        width = builder.mWidth
        setBackgroundDrawable(builder.mBackgroundDrawable)
        isFocusable = builder.isFocusable
        isTouchable = builder.isTouchable
        isOutsideTouchable = builder.isOutsideTouchable

    }

    /**
     * Open, so it can be subclassed; every setter returns this builder for chaining, and the
     * values are read only by build().
     */
    open class Builder(val mContext: Context) {
        internal var mLayoutId: Int? = null
        internal var mWidth = LinearLayout.LayoutParams.WRAP_CONTENT
        internal var mHeight = LinearLayout.LayoutParams.WRAP_CONTENT
        internal var mBackgroundDrawable: Drawable = ColorDrawable(Color.TRANSPARENT)
        internal var isFocusable = true
        internal var isTouchable = true
        internal var isOutsideTouchable = false

        fun setLayout(pLayout: Int) = apply {
            this.mLayoutId = pLayout
        }

        fun setWidth(pWidth: Int) = apply {
            this.mWidth = pWidth
        }

        /**
         * 设置占屏幕宽度百分比
         */
        fun setWidth(pWidth: Float) = apply {
            // Turns a screen-width fraction into pixels at call time: 0.5f on a 1080 px screen
            // stores 540.
            mWidth = (AppUtils.getScreenWidth() * pWidth).toInt()
        }

        fun setHeight(pHeight: Int) = apply {
            this.mHeight = pHeight
        }

        fun setHeight(pHeight: Float) = apply {
            mHeight = (AppUtils.getScreenHeight() * pHeight).toInt()
        }

        fun setBackgroundDrawable(pBackgroundDrawable: Drawable) = apply {
            this.mBackgroundDrawable = pBackgroundDrawable
        }

        /**
         * Feeds isFocusable, which init applies; by default the popup takes focus.
         */
        fun IsFocusable(pIsFocusable: Boolean) = apply {
            this.isFocusable = pIsFocusable
        }

        fun IsTouchable(pIsTouchable: Boolean) = apply {
            this.isTouchable = pIsTouchable
        }

        /**
         * Controls whether the popup is told of touches outside its window; this is false unless
         * set here.
         */
        fun IsOutsideTouchable(pIsOutsideTouchable: Boolean) = apply {
            this.isOutsideTouchable = pIsOutsideTouchable
        }


        fun build(): SuperPopupWindow {
            return SuperPopupWindow(this)
        }
    }

    /**
     * Searches the content view set in init, with T inferred from the caller's expected type.
     */
    fun <T : View> findViewById(id: Int): T {
        return contentView.findViewById(id)
    }

    companion object {
        @Deprecated("user SuperFactory.createPopup(context)",
            ReplaceWith("Builder(context)",
                "com.ixlebex.appframework_library.dialog.SuperPopupWindow.Builder"))
        /**
         * Gives the same result as SuperFactory.createPopup(context).
         */
        fun newBuilder(context: Context): Builder {
            return Builder(context)
        }
    }

}
