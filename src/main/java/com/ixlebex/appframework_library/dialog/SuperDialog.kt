/*
 * Defines a Dialog subclass that is configured entirely in its constructor from a Builder's stored
 * layout, style, size, gravity, dim, flags and cancelable setting. The constructor is private, so
 * instances come from Builder.build(), which passes the Builder itself. When the Builder's context
 * is not an Activity, the window gets an overlay type so it can show outside an activity. After
 * construction, the reset methods change the live window size. show() and dismiss() add guards,
 * and fastShow() skips them for showing.
 */
package com.ixlebex.appframework_library.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.expand.checkContextActive
import com.ixlebex.appframework_library.utils.AppUtils

class SuperDialog
/**
 * The theme comes from builder.mStyle, which defaults to R.style.super_dialog.
 */
private constructor(builder: Builder)
  : Dialog(builder.mContext, builder.mStyle) {

  companion object {
    @Deprecated("user SuperFactory.createDialog(context)",
        ReplaceWith("Builder(context)", "com.ixlebex.appframework_library.dialog.SuperDialog.Builder"))
    fun newBuilder(context: Context): Builder {
      return Builder(context)
    }
  }

  init {
    // A null layout id throws NullPointerException here, so build() fails before any window setup
    // when setLayout was never called.
    builder.mLayoutId?.let { setContentView(it) }
        ?: throw NullPointerException("layout can  not be null")
    window?.attributes?.dimAmount = builder.mDimAmount
    window?.setGravity(builder.mGravity)
    builder.mFlag?.let { window?.addFlags(it) }
    setCancelable(builder.mCancelable)
    // Width and height are always written, since the Builder defaults both to WRAP_CONTENT rather
    // than null.
    val params: WindowManager.LayoutParams? = window?.attributes
    params?.width = builder.mWidth
    params?.height = builder.mHeight
    window?.attributes = params
    // Without an activity the dialog needs a system window type
    if (builder.mIsGlobalDialog) {
      // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on, and older releases receive
      // the numeric type on the other branch.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
      } else {
        window?.setType(2005)
      }
    }
  }

  override fun show() {
    // Shows only when checkContextActive() returns true and the dialog is not already showing, and
    // otherwise the call does nothing.
    if (checkContextActive() && !isShowing) super.show()
  }

  fun fastShow() {
    // Skips both checks in show() and calls Dialog.show() directly.
    super.show()
  }

  override fun dismiss() {
    // Dismisses while the dialog is showing and its window is still attached (a destroyed
    // activity takes the window with it); a finishing or destroying context still dismisses it.
    if (isShowing && window?.decorView?.parent != null) super.dismiss()
  }

  fun resetHeight(height: Int) {
    val params: WindowManager.LayoutParams? = window?.attributes
    params?.height = height
    window?.attributes = params
  }

  fun resetWidth(width: Int) {
    val params: WindowManager.LayoutParams? = window?.attributes
    params?.width = width
    window?.attributes = params
  }

  fun resetSize(width: Int, height: Int) {
    val params: WindowManager.LayoutParams? = window?.attributes
    params?.width = width
    params?.height = height
    window?.attributes = params
  }

  // height is a fraction of the screen height and is truncated, so 0.4f on a 2400-pixel screen
  // sets 960.
  fun resetHeight(height: Float) {
    val params: WindowManager.LayoutParams? = window?.attributes
    params?.height = (AppUtils.getScreenHeight() * height).toInt()
    window?.attributes = params
  }

  fun resetWidth(width: Float) {
    val params: WindowManager.LayoutParams? = window?.attributes
    params?.width = (AppUtils.getScreenWidth() * width).toInt()
    window?.attributes = params
  }

  // Both fractions are applied in one attributes write, so 0.9f and 0.5f on a 1080 by 1920 screen
  // give 972 by 960.
  fun resetSize(width: Float, height: Float) {
    val params: WindowManager.LayoutParams? = window?.attributes
    params?.width = (AppUtils.getScreenWidth() * width).toInt()
    params?.height = (AppUtils.getScreenHeight() * height).toInt()
    window?.attributes = params
  }

  fun hideView(viewId: Int) {
    // A missing id leaves the view tree unchanged, and GONE also removes the view's space from the
    // layout.
    findViewById<View>(viewId)?.visibility = View.GONE
  }

  class Builder(internal val mContext: Context) {
    internal var mLayoutId: Int? = null
    /**
     * Fixed at construction from the context's type, so an application or service context gives
     * true and an Activity gives false.
     */
    internal val mIsGlobalDialog: Boolean = !(mContext is Activity) && (mContext !is Fragment)
    internal var mFlag: Int? = null
    /**
     * The defaults used when setters are skipped give a centered, wrap-content, cancelable dialog
     * with a 0.3 dim.
     */
    internal var mWidth: Int = WindowManager.LayoutParams.WRAP_CONTENT
    internal var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT
    internal var mGravity = Gravity.CENTER
    internal var mCancelable = true
    internal var mDimAmount = 0.3f
    internal var mStyle = R.style.super_dialog

    fun setLayout(pLayoutId: Int): Builder {
      mLayoutId = pLayoutId
      return this
    }

    fun setFlag(pFlag: Int): Builder {
      mFlag = pFlag
      return this
    }

    fun setWidth(pWidth: Int): Builder {
      mWidth = pWidth
      return this
    }

    fun setWidth(pWidth: Float): Builder {
      // Computed when called, so the screen width at that moment is stored, and a change of screen
      // size before build() is not reflected.
      mWidth = (AppUtils.getScreenWidth() * pWidth).toInt()
      return this
    }

    fun setHeight(pHeight: Int): Builder {
      mHeight = pHeight
      return this
    }

    fun setHeight(pHeight: Float): Builder {
      mHeight = (AppUtils.getScreenHeight() * pHeight).toInt()
      return this
    }

    fun setGravity(pGravity: Int): Builder {
      mGravity = pGravity
      return this
    }

    fun setCancelable(pCancelable: Boolean): Builder {
      mCancelable = pCancelable
      return this
    }

    fun setDimAmount(pDimAmount: Float): Builder {
      mDimAmount = pDimAmount
      return this
    }

    fun setStyle(style: Int): SuperDialog.Builder {
      mStyle = style
      return this
    }

    /**
     * Each call creates a new SuperDialog from the current settings, and the Builder can be used
     * again.
     */
    fun build(): SuperDialog {
      return SuperDialog(this)
    }
  }

}
