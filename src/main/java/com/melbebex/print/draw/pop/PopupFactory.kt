/*
 * Builds PopupWindow instances through a fluent builder and wraps each one in a Holder that
 * controls showing and dismissing. Build collects size, focus, touch, background and dismiss
 * settings. create() applies them to a new PopupWindow. One of the setLayout overloads must run
 * before create(). Holder skips any show call while the popup is already showing, and only
 * dismisses it while it is showing.
 */
package com.melbebex.print.draw.pop

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.utils.AppUtils

/**
 * 描述: PopupWindow 工厂类
 */
class PopupFactory {

    /**
     * Called from the PopupWindow's own dismiss callback, so it fires for every dismissal the
     * popup reports, not only for Holder.dismiss().
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * Each call returns a fresh Build with default settings, so no settings are shared between
         * popups.
         */
        fun newBuild(context: Activity): Build {
            return Build(context)
        }
    }

    class Holder(val popup: PopupWindow) {

        /**
         * 通过id获取控件
         *
         * @param id 控件id
         * @return 控件
         */
        fun <T : View> getView(id: Int): T = popup.contentView.getView(id)

        /**
         * Because of the isShowing check, calling dismiss twice does nothing the second time.
         */
        fun dismiss() {
            if (popup.isShowing) {
                popup.dismiss()
            }
        }

        fun isShowing() = popup.isShowing

        fun showAtLocation(rootView: View, gravity: Int, x: Int, y: Int) {
            if (canShow()) popup.showAtLocation(rootView, gravity, x, y)
        }

        private fun canShow() = !popup.isShowing

        /**
         * Gravity comes before the offsets here, but it is passed last to
         * PopupWindow.showAsDropDown(anchor, xoff, yoff, gravity).
         */
        fun showAsDropDown(rootView: View, gravity: Int, x: Int, y: Int) {
            if (canShow()) popup.showAsDropDown(rootView, x, y, gravity)
        }

        fun showAsDropDown(rootView: View, x: Int, y: Int) {
            if (canShow()) popup.showAsDropDown(rootView, x, y)

        }
    }

    class Build(private val context: Activity) {
        private var width: Int = WindowManager.LayoutParams.WRAP_CONTENT
        private var height: Int = WindowManager.LayoutParams.WRAP_CONTENT
        private var isFocusable: Boolean = true
        private var isTouchable: Boolean = true
        private var isOutsideTouchable: Boolean = false
        /**
         * If neither setLayout overload has run, create() reads this unset lateinit property and
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var view: View
        private var onDismissListener: OnDismissListener? = null
        /**
         * A color of 0 is fully transparent in ARGB. create() always installs it as a
         * ColorDrawable background.
         */
        private var backgroundColor = 0

        fun setBackgroundColor(backgroundColor: Int): Build {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setFocusable(focusable: Boolean): Build {
            isFocusable = focusable
            return this
        }

        fun setTouchable(touchable: Boolean): Build {
            isTouchable = touchable
            return this
        }

        fun setOutsideTouchable(outsideTouchable: Boolean): Build {
            isOutsideTouchable = outsideTouchable
            return this
        }

        fun setLayout(view: View): Build {
            this.view = view
            return this
        }

        fun setLayout(@LayoutRes id: Int): Build {
            // Inflating with a null root ignores the root element's layout_ attributes, so the
            // popup's size comes only from width and height.
            val view = context.layoutInflater.inflate(id, null, false)
            this.view = view
            return this
        }


        fun setWidth(width: Int): Build {
            this.width = width
            return this
        }

        fun setHeight(height: Int): Build {
            this.height = height
            return this
        }

        /**
         * The scale is a fraction of the screen width. For example, 0.8 with a width of 1080 gives
         * 864. toInt() truncates any fraction.
         */
        fun setWidth(scale: Float): Build {
            this.width = (AppUtils.getScreenWidth()*scale).toInt()
            return this
        }

        fun setHeight(scale: Float): Build {
            this.height= (AppUtils.getScreenHeight()*scale).toInt()
            return this
        }

        /**
         * The lambda is adapted to OnDismissListener. Only one listener is kept, so a later call
         * replaces an earlier one.
         */
        fun setOnDismissListener(listener: () -> Unit): Build {
            this.onDismissListener = object : OnDismissListener {
                override fun onDismiss() {
                    listener()
                }
            }
            return this
        }

        fun setOnDismissListener(onDismissListener: OnDismissListener): Build {
            this.onDismissListener = onDismissListener
            return this
        }

        /**
         * The settings are copied into a new PopupWindow on each call. Setter calls made after
         * create() change only later popups, except for the dismiss listener.
         */
        fun create(): Holder {
            val popup = PopupWindow(view, width, height).apply {
                setBackgroundDrawable(ColorDrawable(backgroundColor))
                isFocusable = this@Build.isFocusable
                isTouchable = this@Build.isTouchable
                isOutsideTouchable = this@Build.isOutsideTouchable
                // This reads Build's onDismissListener field at dismiss time, so a listener set
                // after create() is still called.
                setOnDismissListener { onDismissListener?.onDismiss() }
            }
            return Holder(popup)
        }
    }
}
