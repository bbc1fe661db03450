/*
 * Wraps an Android Dialog whose content, size, gravity, dim, flags, cancelability and theme are
 * collected by the nested Builder and applied once in init. build() passes the builder to the
 * private constructor, which hands the style to Dialog and then configures the window, so every
 * builder setter must come before build(). Afterwards the reset methods change the dialog by
 * reading the window attributes, editing them and assigning them back. A dialog built from a
 * context that is neither an Activity nor a Fragment gets an overlay or toast window type.
 */
package com.obvavo.watermelon.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixlebex.appframework_library.expand.checkContextActive
import com.ixlebex.appframework_library.utils.AppUtils
import com.project.watermelon.kotlin.R
import java.util.Objects
import kotlin.ReplaceWith

/**
 * 一个快速方便的内置Dialog
 */
class SuperDialog private constructor(builder: Builder) :
    Dialog(builder.mContext, builder.mStyle) {

    /**
     * Shows only when checkContextActive(this) passes and the dialog is not already showing, so a
     * repeated call does nothing.
     */
    override fun show() {
        if (checkContextActive(this) && !isShowing) {
            super.show()
        }
    }

    /**
     * Calls Dialog.show() directly, without either of the checks that show() makes.
     */
    public fun fastShow() {
        super.show()
    }

    /**
     * A dismiss on a hidden dialog, or one whose window went with a destroyed activity, is
     * ignored; a finishing or destroying context still dismisses it.
     */
    override fun dismiss() {
        if (isShowing && window?.decorView?.parent != null) {
            super.dismiss()
        }
    }

    /**
     * Sets a pixel height, or a LayoutParams constant, on the window; with no window nothing
     * changes. The attributes must be assigned back for the window to pick up the edit.
     */
    fun resetHeight(height: Int) {
        val attributes = window?.attributes
        attributes?.height = height
        window?.attributes = attributes
    }

    fun resetWidth(width: Int) {
        val attributes = window?.attributes
        attributes?.width = width
        window?.attributes = attributes
    }

    fun resetSize(width: Int, height: Int) {
        val attributes = window?.attributes
        attributes?.width = width
        attributes?.height = height
        window?.attributes = attributes
    }

    /**
     * Treats height as a fraction of the screen: on a 2400 px tall screen, 0.5f gives 1200 px, and
     * toInt drops any fractional pixel.
     */
    fun resetHeight(height: Float) {
        val attributes = window?.attributes
        attributes?.height = (AppUtils.getScreenHeight() * height).toInt()
        window?.attributes = attributes
    }

    fun resetWidth(width: Float) {
        val attributes = window?.attributes
        attributes?.width = (AppUtils.getScreenWidth() * width).toInt()
        window?.attributes = attributes
    }

    fun resetSize(width: Float, height: Float) {
        val attributes = window?.attributes
        attributes?.width = (AppUtils.getScreenWidth() * width).toInt()
        attributes?.height = (AppUtils.getScreenHeight() * height).toInt()
        window?.attributes = attributes
    }

    /**
     * Collects settings with defaults of wrap-content size, centered gravity, cancelable, dim 0.3
     * and the super_dialog style; each setter returns the builder for chaining.
     */
    class Builder(internal val mContext: Context) {
        /**
         * True for any context that is not an Activity, such as the application context; init then
         * gives the window an overlay or toast type.
         */
        internal val mIsGlobalDialog: Boolean =
            mContext !is Activity && mContext !is Fragment

        /**
         * Stays null unless setFlag is called, and then no window flags are added.
         */
        internal var mFlag: Int? = null
        internal var mLayoutId: Int? = null
        internal var mWidth = LinearLayout.LayoutParams.WRAP_CONTENT
        internal var mHeight = LinearLayout.LayoutParams.WRAP_CONTENT
        internal var mGravity = Gravity.CENTER
        internal var mCancelable = true
        internal var mDimAmount = 0.3f
        /**
         * Read by the Dialog superclass constructor, so setStyle has effect only before build().
         */
        internal var mStyle = R.style.super_dialog


        fun setLayout(pLayoutId: Int) = apply {
            mLayoutId = pLayoutId
        }

        fun setFlag(pFlag: Int) = apply {
            mFlag = pFlag
        }

        fun setWidth(pWidth: Int) = apply {
            mWidth = pWidth
        }

        /**
         * 设置占屏幕宽度百分比
         */
        fun setWidth(pWidth: Float) = apply {
            // Screen width is read at this call, not when the dialog shows: 0.8f on a 1080 px wide
            // screen stores 864.
            mWidth = (AppUtils.getScreenWidth() * pWidth).toInt()
        }

        fun setHeight(pHeight: Int) = apply {
            mHeight = pHeight
        }

        fun setHeight(pHeight: Float) = apply {
            mHeight = (AppUtils.getScreenHeight() * pHeight).toInt()
        }

        fun setGravity(pGravity: Int) = apply {
            mGravity = pGravity
        }

        fun setCancelable(pCancelable: Boolean) = apply {
            mCancelable = pCancelable
        }

        fun setDimAmount(pDimAmount: Float) = apply {
            mDimAmount = pDimAmount
        }

        fun setStyle(i: Int) = apply {
            mStyle = i
        }


        fun build(): SuperDialog {
            return SuperDialog(this)
        }
    }

    init {
        val layout = builder.mLayoutId
        // Throws NullPointerException with this message if setLayout was never called.
        Objects.requireNonNull(layout, "layout can  not be null")
        layout?.let {
            setContentView(it)
        }

        // The dim amount goes into the window's attributes object and takes effect when the
        // attributes are assigned back at the end of this block.
        val attributes = window?.attributes
        attributes?.dimAmount = builder.mDimAmount
        window?.setGravity(builder.mGravity)
        builder.mFlag?.let { window?.addFlags(it) }
        setCancelable(builder.mCancelable)
        // Width and height from the builder replace the window's defaults here; the reset methods
        // can change them later.
        val layoutParams = window?.attributes
        layoutParams?.width = builder.mWidth
        layoutParams?.height = builder.mHeight
        window?.attributes = layoutParams

        if (builder.mIsGlobalDialog) {
            // Android 8.0 and later use TYPE_APPLICATION_OVERLAY for app windows outside an
            // activity; older versions get TYPE_TOAST.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else {
                window?.setType(WindowManager.LayoutParams.TYPE_TOAST)
            }
        }
    }

    companion object {
        @Deprecated("user SuperFactory.createDialog(context)",
            ReplaceWith("Builder(context)",
                "com.ixlebex.appframework_library.dialog.SuperDialog.Builder"))
        /**
         * Gives the same result as SuperFactory.createDialog(context).
         */
        fun newBuilder(context: Context): Builder {
            return Builder(context)
        }
    }


}
