/*
 * Builds a Dialog from settings gathered in the nested Builder and applies them once, in the init
 * block, when build() calls the private constructor. The content view is set first. The window's
 * dim, gravity, optional flags, cancelability and size follow. When the Builder's context is not
 * an Activity, the window type is switched to an application overlay type. After construction, the
 * reset methods resize the live window, either in pixels or as a fraction of the size SizeUtils
 * reports. show() only shows when the context check passes and the dialog is not already showing;
 * fastShow() skips both checks.
 */
package com.ixlebex.cloudprint.scan.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.ixlebex.appframework_library.expand.checkContextActive
import com.ixlebex.cloudprint.scan.utils.SizeUtils
import com.ixlebex.cloudprint.scanlibrary.R
import kotlin.ReplaceWith

/**
 * Private, so instances come only from Builder.build(), which hands over every collected setting.
 */
class JCSuperDialog private constructor(builder : Builder) : Dialog(builder.mContext,builder.mStyle) {

    init {
        // A Builder on which setLayout was never called makes build() throw here, before any
        // window setup runs.
        if (builder.mLayoutId!=null) setContentView(builder.mLayoutId!!)
        else throw NullPointerException("layout can  not be null")
        // This mutates the window's current attributes object, and the attributes reassignment
        // below pushes it to the window.
        window?.attributes?.dimAmount = builder.mDimAmount
        window?.setGravity(builder.mGravity)
        // Flags are added only when setFlag was called; no flags are cleared.
        if (builder.mFlag!=null) window?.addFlags(builder.mFlag!!)
        setCancelable(builder.mCancelable)
        // The width and height default to WRAP_CONTENT unless the Builder set them.
        window?.attributes = window?.attributes?.apply {
            width = builder.mWidth
            height = builder.mHeight
        }

        //Global Dialogs need special window type
        if(builder.mIsGlobalDialog) {
            // API 26 and above get TYPE_APPLICATION_OVERLAY; older versions fall back to
            // TYPE_TOAST.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else {
                window?.setType(WindowManager.LayoutParams.TYPE_TOAST)
            }
        }
    }

    /***
     * check if context has been destroyed
     */
    override fun show() {
        // A second show() call on a visible dialog does nothing, and so does a call when
        // checkContextActive() returns false.
        if(checkContextActive()){
            if(!isShowing){
                super.show()
            }
        }
    }

    /**
     * display directly without checking context,only used when show immediately after create
     * */
    fun fastShow(){
        // Calls super.show() with no isShowing or context check, so it relies on the caller
        // knowing the context is still alive.
        super.show()
    }

    override fun dismiss() {
        // Nothing happens if the dialog is hidden or its window went with a destroyed activity; a
        // finishing or destroying context still dismisses it.
        if(isShowing && window?.decorView?.parent != null){
            super.dismiss()
        }
    }


    /**
     * The Int overloads take raw pixels or LayoutParams constants such as MATCH_PARENT, and
     * replace only the dimension they name.
     */
    fun resetHeight(height : Int) {
        window?.attributes = window?.attributes?.apply {
            this.height = height
        }
    }
    fun resetWidth(width : Int) {
        window?.attributes = window?.attributes?.apply {
            this.width = width
        }
    }
    fun resetSize(width : Int,height : Int) {
        window?.attributes = window?.attributes?.apply {
            this.width = width
            this.height = height
        }
    }
    /**
     * The Float overloads scale the pixel count SizeUtils reports for the dialog's context, and
     * toInt() truncates; a reported 2340 times 0.33f gives 772.2, stored as 772.
     */
    fun resetHeight(height : Float) {
        window?.attributes = window?.attributes?.apply {
            this.height = (SizeUtils.getHeightPixels(context) * height).toInt()
        }
    }
    fun resetWidth(width : Float) {
        window?.attributes = window?.attributes?.apply {
            this.width = (SizeUtils.getWidthPixels(context) * width).toInt()
        }
    }
    fun resetSize(width : Float,height : Float) {
        window?.attributes = window?.attributes?.apply {
            this.width = (SizeUtils.getWidthPixels(context) * width).toInt()
            this.height = (SizeUtils.getHeightPixels(context) * height).toInt()
        }
    }
    /**
     * Each setter returns the Builder itself, so calls chain; only setLayout is required before
     * build().
     */
    class Builder{
        internal val mContext : Context
        internal val mIsGlobalDialog : Boolean
        internal var mLayoutId : Int? = null
        internal var mWidth : Int  = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var mHeight : Int  = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var mGravity : Int  = Gravity.CENTER
        internal var mFlag   : Int? = null
        internal var mCancelable : Boolean  = true
        internal var mDimAmount : Float  = 0.3f
        /**
         * Used as the Dialog theme by the constructor unless setStyle replaces it.
         */
        internal var mStyle : Int  = R.style.scan_super_dialog

        /**
         * mIsGlobalDialog is fixed here from the context's type; an Application context, for
         * example, makes it true.
         */
        constructor(mContext : Context){
            this.mContext = mContext
            //determine if this dialog is global or not
            mIsGlobalDialog = mContext !is Activity && (mContext as Any) !is Fragment
        }

        fun setLayout(pLayoutId : Int) = apply{
            mLayoutId = pLayoutId
        }
        fun setFlag(pFlag : Int) = apply{
            mFlag = pFlag
        }

        fun setWidth(pWidth : Int) = apply {
            mWidth = pWidth
        }
        /**
         * The fraction is turned into pixels at once, using the Builder's context. So setWidth(1)
         * means one pixel, while setWidth(1f) means the full reported width.
         */
        fun setWidth(pWidth : Float) = apply {
            mWidth = (SizeUtils.getWidthPixels(mContext) * pWidth).toInt()
        }
        fun setHeight(pHeight : Int) = apply {
            mHeight = pHeight
        }
        fun setHeight(pHeight : Float) = apply {
            mHeight = (SizeUtils.getHeightPixels(mContext) * pHeight).toInt()
        }

        fun setGravity(pGravity : Int) = apply {
            mGravity = pGravity
        }


        fun setCancelable(pCancelable : Boolean) = apply {
            mCancelable = pCancelable
        }
        fun setDimAmount(pDimAmount : Float) = apply {
            mDimAmount = pDimAmount
        }
        fun setStyle(pStyle : Int) = apply {
            mStyle = pStyle
        }
        /**
         * Each call makes a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        fun build() = JCSuperDialog(this)

    }



    companion object {
        /**
         * Only returns Builder(context); it adds nothing over calling the constructor.
         */
        @Deprecated(message = "user SuperFactory.createDialog(context)", replaceWith = ReplaceWith("Builder(context)", "com.obvavo.watermelon.util.SuperDialog.Builder"))
        fun newBuilder(context: Context) = Builder(context)
    }

}
