/*
 * Builds and wraps Android dialogs. A Build object collects the layout, size, gravity, dim, window
 * flags, cancelability and show/dismiss listeners through chained setters. Its create() turns
 * these into a Dialog styled with BaseDialog and placed as a bottom sheet unless told otherwise.
 * The layout must be set before create() runs, because create() reads the lateinit layout.
 * create() returns a Holder that keeps the Dialog and its root view, so callers can find child
 * views, change size or listeners later, and show, hide or dismiss it through IBaseDialog.
 */
package com.melbebex.print.draw.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.melbebex.print.draw.R
import com.melbebex.print.draw.util.getView
import com.ixlebex.appframework_library.expand.dismissAllowingStateLoss
import com.ixlebex.appframework_library.expand.showAllowingStateLoss
import com.ixlebex.appframework_library.utils.AppUtils

class DialogFactory {

    companion object {
        fun newBuild(context: Activity): Build {
            return Build(context)
        }

        /**
         * The block runs on the new Build with it as receiver, so it can call setters or assign
         * the public layout directly before the Build is returned.
         */
        fun newBuild(context: Activity, block: Build.() -> Unit): Build {
            return Build(context).apply(block)
        }
    }

    class Build(var context: Activity) {
        /**
         * create() reads this, so calling create() before either setLayout overload (or a direct
         * assignment) throws UninitializedPropertyAccessException.
         */
        lateinit var layout: View
        private var height: Int? = null
        private var width: Int? = null
        private var gravity: Int? = null
        private var onDismissListener: OnDismissListener? = null
        private var onShowListener: OnShowListener? = null
        /**
         * Only the window's dimAmount attribute is set from this; no dim flag is added here, so
         * any such flag has to come through setFlag.
         */
        private var dimAmount: Float = 0.0f
        private var cancelable: Boolean = true
        private var flag: Int? = null

        fun setDimAmount(dimAmount: Float): Build {
            this.dimAmount = dimAmount
            return this
        }

        fun setFlag(flag: Int?): Build {
            this.flag = flag
            return this
        }

        fun setCancelable(cancelable: Boolean): Build {
            this.cancelable = cancelable
            return this
        }

        /**
         * The view is inflated with no parent and is not attached, so the dialog's setContentView
         * becomes its only parent.
         */
        fun setLayout(id: Int): Build = let {
            layout = LayoutInflater.from(context).inflate(id, null, false)
            this
        }

        fun setLayout(view: View): Build = let {
            layout = view
            this
        }

        fun setWidth(width: Int): Build = let {
            this.width = width
            this
        }

        fun setHeight(height: Int): Build = let {
            this.height = height
            this
        }

        /**
         * The pixel size is fixed from the screen width at call time, so 1080 px times 0.8 gives
         * 864 px even if the screen changes before create().
         */
        fun setWidth(scale: Float): Build = let {
            width = (AppUtils.getScreenWidth() * scale).toInt()
            this
        }

        fun setHeight(scale: Float): Build = let {
            height = (AppUtils.getScreenHeight() * scale).toInt()
            this
        }

        fun setGravity(gravity: Int): Build = let {
            this.gravity = gravity
            this
        }

        fun setOnDismissListener(listener: (Dialog) -> Unit): Build = let {
            onDismissListener = object : OnDismissListener {
                override fun dismiss(dialog: Dialog) {
                    listener.invoke(dialog)
                }
            }
            this
        }

        fun setOnDismissListener(listener: OnDismissListener): Build = let {
            onDismissListener = listener
            this
        }

        fun setOnShowListener(listener: (Dialog) -> Unit): Build = let {
            onShowListener = object : OnShowListener {
                override fun show(dialog: Dialog) {
                    listener.invoke(dialog)
                }
            }
            this
        }

        fun setOnShowListener(listener: OnShowListener): Build = let {
            onShowListener = listener
            this
        }

        /**
         * The stored listeners are wired through the Dialog's own listeners. A later
         * Holder.setOnShowListener or setOnDismissListener replaces them, so the builder's
         * listener stops being called.
         */
        fun create(): Holder {
            val dialog = Dialog(context, R.style.BaseDialog).apply {
                setContentView(layout)
                setCancelable(cancelable)
                window?.apply {
                    attributes.dimAmount = dimAmount
                    gravity?.let { setGravity(it) }
                    flag?.let { addFlags(it) }
                    // The attributes object is changed in place and then assigned back, because
                    // the window only applies new layout params on that assignment.
                    attributes.apply {
                        this@Build.width?.let { this.width = it }
                        this@Build.height?.let { this.height = it }
                    }.let { attributes = it }
                }
                setOnShowListener {
                    onShowListener?.show(this)
                }
                setOnDismissListener {
                    onDismissListener?.dismiss(this)
                }

                // Shown as a full-width sheet anchored to the bottom of the screen
                val dialogWindow = window!!
                // Only a width, height or gravity the builder leaves unset takes the sheet's value
                // here; the Holder's setWidth and setHeight can still change the size after create().
                val lp = dialogWindow.attributes
                // This runs after the earlier window block, so gravity, width and height given to
                // the builder are written twice with the same values, and unset ones take the
                // sheet defaults.
                lp.gravity = this@Build.gravity ?: Gravity.BOTTOM
                lp.width = this@Build.width ?: WindowManager.LayoutParams.MATCH_PARENT
                lp.height = this@Build.height ?: WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp

                dialogWindow.setWindowAnimations(R.style.dailog_anim_style)
            }

            // The Holder keeps the same layout view, so getView looks up children inside the
            // dialog's content.
            return Holder(dialog, layout)
        }

        interface OnShowListener {
            fun show(dialog: Dialog)
        }

        interface OnDismissListener {
            fun dismiss(dialog: Dialog)
        }
    }

    class Holder(val dialog: Dialog, val view: View) : IBaseDialog {

        fun setOnShowListener(listener: (Dialog) -> Unit) {
            dialog.setOnShowListener { listener.invoke(dialog) }
        }

        fun setOnShowListener(listener: Build.OnShowListener) {
            dialog.setOnShowListener { listener.show(dialog) }
        }

        fun setOnDismissListener(listener: Build.OnDismissListener) {
            dialog.setOnDismissListener { listener.dismiss(dialog) }
        }

        fun setOnDismissListener(listener: (Dialog) -> Unit) {
            dialog.setOnDismissListener { listener.invoke(dialog) }
        }

        fun setHeight(h: Int) {
            // If the window is null, apply passes null on, and the safe call skips the assignment,
            // so nothing changes.
            dialog.window?.attributes.apply {
                this?.let {
                    it.height = h
                }
            }.let {
                dialog.window?.attributes = it
            }
        }

        /**
         * h is a fraction of the screen height, for example 0.5 on a 2000 px screen gives a 1000
         * px window.
         */
        fun setHeight(h: Float) {
            dialog.window?.attributes.apply {
                this?.let {
                    it.height = (AppUtils.getScreenHeight() * h).toInt()
                }
            }.let {
                dialog.window?.attributes = it
            }
        }

        fun setWidth(w: Int) {
            dialog.window?.attributes.apply {
                this?.let {
                    it.width = w
                }
            }.let {
                dialog.window?.attributes = it
            }
        }

        fun setWidth(w: Float) {
            dialog.window?.attributes.apply {
                this?.let {
                    it.width = (AppUtils.getScreenWidth() * w).toInt()
                }
            }.let {
                dialog.window?.attributes = it
            }
        }

        fun setCanceledOnTouchOutside(cancelable: Boolean) {
            dialog.setCanceledOnTouchOutside(cancelable)
        }

        fun setCancelable(cancelable: Boolean) {
            dialog.setCancelable(cancelable)
        }

        fun <T : View?> getView(id: Int): T = view.getView<T>(id)

        override fun show() {
            // The isShowing check keeps a second call from showing a dialog that is already on
            // screen.
            if (!(dialog.isShowing)) dialog.showAllowingStateLoss()
        }

        override fun isShow(): Boolean = dialog.isShowing

        override fun dismiss() {
            dialog.dismissAllowingStateLoss()
        }

        /**
         * hide only makes the dialog invisible and keeps it alive; unlike dismiss, it does not
         * fire the dismiss listener, and show can bring it back.
         */
        override fun hide() {
            dialog.hide()
        }
    }
}
