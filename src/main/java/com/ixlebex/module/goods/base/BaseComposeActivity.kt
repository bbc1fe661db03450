/*
 * Runs a single lazily built loading dialog for subclasses, shown as a spinner with an optional
 * tip or as a success or failure icon. Each show path swaps the ProgressBar's indeterminate
 * drawable while keeping its old bounds, sets the tip text, shows the dialog and mostly hands off
 * to autoCloseLoading. That method keeps one coroutine timer in loadingJob, so a newer close
 * request replaces an older one. onDestroy cancels that timer and closes the dialog.
 */
package com.ixlebex.module.goods.base

import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.ResourceUtils
import com.ixlebex.appframework_library.BaseApplication
import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class BaseComposeActivity:ComponentActivity() {
    /**
     * 1000*30 gives 30000 ms, a 30-second default auto-close.
     */
    protected val dialogCloseDefaultTime:Long = 1000*30
    protected var loadingJob: Job? = null

    // ===== 加载弹窗 =====
    protected val mLoading: SuperDialog by lazy {
        SuperFactory.createDialogWithLayout(this, R.layout.dialog_rotate_load)
    }

    fun showLoading(){
        showAutoCloseLoading()
    }
    fun dismissLoading(){
        mLoading.dismiss()
    }
    fun showAutoCloseLoading(time:Long = dialogCloseDefaultTime){
        showAutoCloseLoadingWithText(time,"")
    }
    fun showAutoCloseLoadingWithText(time:Long = dialogCloseDefaultTime, tips:String){
        // If the dialog is already showing, this call changes nothing, so its tip, icon and timer
        // stay as they were.
        if (!mLoading.isShowing) {
            tips.apply{
                // With an empty tip, the TextView's visibility and text stay as left by earlier
                // calls.
                if(length>0) {
                    mLoading.findViewById<TextView>(R.id.tvTips)?.apply {
                        visibility = View.VISIBLE
                    }
                    mLoading.findViewById<TextView>(R.id.tvTips)?.apply {
                        text = tips
                    }
                }
            }
            ResourceUtils.getDrawable(R.drawable.rotate_loading_2).apply {
                // Copying the current drawable's bounds makes the new drawable draw in the same
                // area; an empty Rect is used if the bar or drawable is missing.
                val bounds = mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable?.bounds ?: Rect()
                setBounds(bounds)
                mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable = this
            }

            mLoading.show()
            autoCloseLoading(time)
        }
    }
    /**
     * This path shows the dialog even when it is already open and schedules no close, so the
     * caller must call dismissLoading.
     */
    fun showLoadingWithText(tips:String){
        ResourceUtils.getDrawable(R.drawable.rotate_loading_2).apply {
            val bounds = mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable?.bounds ?: Rect()
            setBounds(bounds)
            mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable = this
        }
        mLoading.findViewById<TextView>(R.id.tvTips)?.apply {
            visibility = View.VISIBLE
            text = tips
        }
        mLoading.show()
    }
    /**
     * The 500 ms close replaces any pending timer: a success shown 2 s after a 30-second loading
     * closes the dialog at about 2.5 s.
     */
    fun showSucceedLoadingWithText(tips:String){
        ResourceUtils.getDrawable(R.drawable.ic_loading_success).apply {
            val bounds = mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable?.bounds ?: Rect()
            setBounds(bounds)
            mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable = this
        }
        mLoading.findViewById<TextView>(R.id.tvTips)?.apply {
            visibility = View.VISIBLE
            text = tips
        }
        if (!mLoading.isShowing) {
            mLoading.show()
        }
        autoCloseLoading(500L)
    }
    fun showFailLoadingWithText(tips:String){
        ResourceUtils.getDrawable(R.drawable.ic_loading_fail).apply {
            val bounds = mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable?.bounds ?: Rect()
            setBounds(bounds)
            mLoading.findViewById<ProgressBar>(R.id.iv_pb)?.indeterminateDrawable = this
        }
        mLoading.findViewById<TextView>(R.id.tvTips)?.apply {
            visibility = View.VISIBLE
            text = tips
        }
        if (!mLoading.isShowing) {
            mLoading.show()
        }
        autoCloseLoading(500L)
    }
    fun changeLoadingText(tips:String){
        mLoading.findViewById<TextView>(R.id.tvTips)?.apply {
            text = tips
        }
    }

    fun showLoadingWithText(resId:Int){
        showLoadingWithText(getString(resId))
    }

    /**
     * Returns false when BaseApplication holds no reference or its referent has been cleared.
     */
    fun isCurrentFront():Boolean{
        val currentActivity = BaseApplication.getInstance().mCurShowActivityReference?.get()
        return currentActivity == this
    }

    private fun autoCloseLoading(time:Long = dialogCloseDefaultTime){
        // Cancelling first keeps only the latest timer alive, so an earlier, longer delay cannot
        // close a dialog shown again later.
        loadingJob?.cancel()
        loadingJob =  MainScope().launch(Dispatchers.Main) {
            delay(time)
            if (isActive) { // 确保协程还在运行
                mLoading.dismiss()
            }
        }
    }
    override fun onDestroy() {
        // The timer is cancelled before dismissing so it cannot fire after the activity is gone.
        loadingJob?.cancel()
        mLoading.dismiss()
        super.onDestroy()
    }
}
