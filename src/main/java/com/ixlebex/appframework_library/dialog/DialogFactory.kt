/*
 * Builds a framework Dialog from a layout and window settings collected by a fluent Build object,
 * then wraps it in a Holder that the caller uses to show, dismiss and resize it. Setters on Build
 * only store values, and nothing touches a Dialog until create() runs, which needs a layout set
 * first. create() applies the stored cancelable flag, dim amount, window flags and listeners. It
 * then uses bottom gravity, full width and wrap-content height for any gravity or size left unset.
 * After creation, Holder's setters act directly on the live window, and its listener setters
 * replace the ones create() installed.
 */
package com.ixlebex.appframework_library.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.expand.dismissAllowingStateLoss
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.showAllowingStateLoss
import com.ixlebex.appframework_library.utils.AppUtils

class DialogFactory {
  companion object {
    /**
     * Returns a fresh Build, and the caller must still call setLayout or setLayout_2 before
     * create().
     */
    fun newBuild(context: Activity) = Build(context)

    /**
     * Runs block with the new Build as receiver and returns that same Build, so the settings can
     * be written as a lambda before create() is called.
     */
    fun newBuild(context: Activity, block: Build.() -> Unit) = Build(context).apply(block)
  }

  class Build(var context: Activity) {
    /**
     * Stays unset until setLayout or setLayout_2 runs, and create() reads it, so calling create()
     * first throws UninitializedPropertyAccessException.
     */
    lateinit var layout: View
    private var cancelable: Boolean = true
    private var gravity: Int? = null
    private var flag: Int? = null


    fun setLayout(@LayoutRes id: Int): Build {
      // The layout is inflated with no parent, so the root's layout attributes are not resolved
      // against a container, and setContentView in create() attaches it.
      this.layout = LayoutInflater.from(context).inflate(id, null, false)
      return this
    }

    fun setLayout_2(view : View) : Build {
      this.layout = view
      return this
    }

    fun setDimAmount(dimAmount: Float): Build {
      this.dimAmount = dimAmount
      return this
    }

    /**
     * A null flag leaves the window flags untouched, while a non-null value is added with addFlags
     * in create() and is never cleared.
     */
    fun setFlag(flag: Int?): Build {
      this.flag = flag
      return this
    }

    fun setCancelable(cancelable: Boolean): Build {
      this.cancelable = cancelable
      return this
    }

    private var width: Int? = null
    private var height: Int? = null


    fun setWidth(width: Int): Build {
      this.width = width
      return this
    }

    fun setHeight(height: Int): Build {
      this.height = height
      return this
    }

    /**
     * The scale is a fraction of the screen width and is truncated, so 0.8f on a 1080-pixel-wide
     * screen stores 864, and 0.333f stores 359.
     */
    fun setWidth(scale: Float): Build {
      this.width = (AppUtils.getScreenWidth() * scale).toInt()
      return this
    }

    fun setHeight(scale: Float): Build {
      this.height = (AppUtils.getScreenHeight() * scale).toInt()
      return this
    }
    /**
     * Defaults to 0f, so the backdrop is not dimmed unless setDimAmount is called.
     */
    private var dimAmount: Float = 0f

    fun setGravity(gravity: Int): Build {
      this.gravity = gravity
      return this
    }


    interface OnDismissListener {
      fun dismiss(dialog: Dialog)
    }

    interface OnShowListener {
      fun show(dialog: Dialog)
    }

    private var onDismissListener: OnDismissListener? = null
    private var onShowListener: OnShowListener? = null

    fun setOnDismissListener(listener: (Dialog) -> Unit): Build {
      onDismissListener = object : OnDismissListener {
        override fun dismiss(dialog: Dialog) {
          listener.invoke(dialog)
        }
      }
      return this
    }

    fun setOnDismissListener(listener: OnDismissListener): Build {
      onDismissListener = listener
      return this
    }

    fun setOnShowListener(listener: (Dialog) -> Unit): Build {
      onShowListener = object : OnShowListener {
        override fun show(dialog: Dialog) {
          listener.invoke(dialog)
        }
      }
      return this
    }

    fun setOnShowListener(listener: OnShowListener): Build {
      onShowListener = listener
      return this
    }


    /**
     * Builds and configures a new Dialog, writing the window settings in two passes, and the
     * second pass below decides the final gravity and size.
     */
    fun create(): Holder {
      val dialog = Dialog(context, R.style.BaseDialog)
      dialog.setContentView(layout)
      dialog.setCancelable(cancelable)
      dialog.window?.run {
        attributes.dimAmount = this@Build.dimAmount
        gravity?.let { setGravity(it) }
        flag?.let { addFlags(it) }
        // The attributes object is assigned back to the window so the size change takes effect,
        // and only sizes that were set are overwritten.
        val params = attributes
        params.run {
          this@Build.width?.let { width = it }
          this@Build.height?.let { height = it }
        }
        attributes = params
      }
      // The listener field is read when the dialog shows, so a Build setter called after create()
      // still takes effect unless a Holder setter replaces this listener.
      dialog.setOnShowListener {
        onShowListener?.show(dialog)
      }
      dialog.setOnDismissListener {
        onDismissListener?.dismiss(dialog)
      }

      // Shown as a bottom sheet where the gravity and size above were left unset
      val mWindow: Window = dialog.window!!
      val lp: WindowManager.LayoutParams = mWindow.attributes
      // For example, with only Gravity.CENTER set, the window ends up centered, at full width and
      // wrap-content height.
      lp.gravity = gravity ?: Gravity.BOTTOM
      lp.width = width ?: ViewGroup.LayoutParams.MATCH_PARENT
      lp.height = height ?: ViewGroup.LayoutParams.WRAP_CONTENT
      mWindow.attributes = lp
      // The slide animation style is applied whatever gravity was chosen.
      mWindow.setWindowAnimations(R.style.sheet_anim_style)

      return Holder(dialog, layout)
    }
  }

  /**
   * Keeps the created Dialog and its root View, and its calls go straight to the Dialog, so they
   * work before or after show().
   */
  class Holder(val dialog: Dialog, val view: View) : IBaseDialog {

    /**
     * A Dialog keeps one show listener, so this replaces the one create() installed and the
     * Build's listener no longer fires.
     */
    fun setOnShowListener(listener: (Dialog) -> Unit) {
      dialog.setOnShowListener {
        listener.invoke(dialog)
      }
    }

    fun setOnShowListener(listener: Build.OnShowListener) {
      dialog.setOnShowListener {
        listener.show(dialog)
      }
    }

    /**
     * Replaces the dismiss listener set in create(), since the Dialog holds only one.
     */
    fun setOnDismissListener(listener: Build.OnDismissListener) {
      dialog.setOnDismissListener {
        listener.dismiss(dialog)
      }
    }

    fun setOnDismissListener(listener: (Dialog) -> Unit) {
      dialog.setOnDismissListener {
        listener.invoke(dialog)
      }
    }

    fun setHeight(h : Int) {
      val params: WindowManager.LayoutParams? = dialog.window?.attributes
      params?.height = h
      dialog.window?.attributes = params
    }

    /**
     * h is a fraction of the screen height and is truncated, so 0.5f on a 1920-pixel screen gives
     * 960.
     */
    fun setHeight(h : Float) {
      val params: WindowManager.LayoutParams? = dialog.window?.attributes
      params?.height = (AppUtils.getScreenHeight() * h).toInt()
      dialog.window?.attributes = params
    }

    fun setWidth(w : Int) {
      val params: WindowManager.LayoutParams? = dialog.window?.attributes
      params?.width = w
      dialog.window?.attributes = params
    }

    fun setWidth(w : Float) {
      val params: WindowManager.LayoutParams? = dialog.window?.attributes
      params?.width = (AppUtils.getScreenWidth() * w).toInt()
      dialog.window?.attributes = params
    }


    fun setCanceledOnTouchOutside(cancelable: Boolean) {
      dialog.setCanceledOnTouchOutside(cancelable)
    }

    fun setCancelable(cancelable: Boolean) {
      dialog.setCancelable(cancelable)
    }

    /**
     * Looks up a child of the root View, with the caller choosing T.
     */
    fun <T : View> getView(id: Int): T {
      return view.getView(id)
    }

    override fun show() {
      // The isShowing guard makes repeated show() calls do nothing while the dialog is visible.
      if (!dialog.isShowing) dialog.showAllowingStateLoss()
    }

    override fun isShow(): Boolean {
      return dialog.isShowing
    }

    override fun dismiss() {
      dialog.dismissAllowingStateLoss()
    }

    override fun hide() {
      // hide() keeps the Dialog for a later show() and does not fire the dismiss listener.
      dialog.hide()
    }
  }
}
