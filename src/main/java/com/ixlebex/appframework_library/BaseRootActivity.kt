/*
 * Turns off forced dark mode, wraps permission requests and start-for-result calls in Activity
 * Result launchers, and drives one lazily built loading dialog. Each request stores its callback
 * in a single field that the launcher's result handler invokes, so a newer request replaces the
 * callback of one still pending. The loading methods swap the dialog's spinner drawable and tip
 * text. The auto-close variants share loadingJob, and starting a new timer cancels the old one.
 * onDestroy closes the dialog, cancels the timer and leaves EventBus.
 */
package com.ixlebex.appframework_library

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ResourceUtils
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.pelvalor.languagelibrary.LanguageTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

open class BaseRootActivity : AppCompatActivity() {

    /**
     * 权限回调的
     */
    private var permissionListener: ((isGranted: Boolean) -> Unit)? = null

    /**
     * Holds the callback of the latest start2GetResult call only.
     */
    private var launchListener: ((result: Int, data: Intent?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //强制禁用暗黑模式
        window.decorView.isForceDarkAllowed = false
    }

    /**
     * This overload runs only for activities that use persistent state, so the dark-mode switch is
     * repeated in both.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        //强制禁用暗黑模式
        window.decorView.isForceDarkAllowed = false
    }
    //需要时创建 mLoading
    protected val mLoading: SuperDialog by lazy {
        // Built on first access from the rotating-load layout; onDestroy reads mLoading, so it is
        // created there if it was never shown.
        SuperFactory.createDialogWithLayout(this, R.layout.dialog_rotate_load);
    }

    protected var loadingJob: Job? = null

    /**
     * 30 * 1000 ms, so by default the dialog closes itself after 30 seconds.
     */
    protected val dialogCloseDefaultTime: Long = 30 * 1000

    /**
     * 多个权限
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            var check = true
            // ANDs every grant: {CAMERA=true, RECORD_AUDIO=false} gives false, and an empty result
            // map gives true.
            result.entries.forEach {
                check = check && it.value
            }
            permissionListener?.invoke(check)
        }

    /**
     * 单个权限
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            permissionListener?.invoke(isGranted)
        }

    /**
     * 跳转界面的返回结果
     */
    private val myActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            launchListener?.invoke(activityResult.resultCode, activityResult.data)
        }

    /**
     * 处理权限
     */
    fun requestPermission(permission: String, listener: ((isGranted: Boolean) -> Unit)? = null) {
        // Replaces any stored permission callback, which requestMultiplePermission shares, so the
        // most recent request receives whichever result arrives next.
        permissionListener = listener
        requestPermission.launch(permission)
    }

    /**
     * 处理权限
     */
    fun requestMultiplePermission(
        permissions: Array<String>,
        listener: ((isAllGranted: Boolean) -> Unit)? = null
    ) {
        permissionListener = listener
        requestMultiplePermissions.launch(permissions)
    }

    /**
     * 启动Activity 获取返回结果
     */
    fun start2GetResult(
        intent: Intent,
        listener: ((result: Int, data: Intent?) -> Unit)? = null
    ) {
        launchListener = listener
        // Usable from any later call because the launcher was registered during construction,
        // before the activity started, as registerForActivityResult requires.
        myActivityLauncher.launch(intent)
    }


    /**
     * 显示loading
     */
    fun showLoading() {
        showAutoCloseLoading(dialogCloseDefaultTime)
    }
    /**
     * 关闭loading
     */
    fun dismissLoading() {
        mLoading.dismiss()
    }

    fun showAutoCloseLoading(time: Long = dialogCloseDefaultTime) {
        showAutoCloseLoadingWithText(time, "")
    }

    fun showAutoCloseLoadingWithText(time: Long = dialogCloseDefaultTime, tips: String) {
        // When the dialog is already open nothing changes, including the text and the running
        // timer.
        if (!mLoading.isShowing) {
            // An empty tip hides the text view rather than showing a blank line.
            if (tips.count() > 0) {
                mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).visibility =
                    View.VISIBLE
                mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).text = tips

            } else {
                mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).visibility = View.GONE
                mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).text = ""

            }
            val popTipsDrawable = ResourceUtils.getDrawable(R.drawable.rotate_loading_2)
            // The new drawable takes the current spinner's bounds so it draws at the same size.
            popTipsDrawable.bounds =
                mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable.bounds
            mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable =
                popTipsDrawable
            mLoading!!.show()

            // For example, time = 5000 cancels any earlier timer and closes the dialog five
            // seconds after it is shown.
            autoCloseLoading(time)
        }
    }

    /**
     * Unlike the auto-close variants, this updates a dialog that is already visible and starts no
     * timer, so the dialog stays up until dismissLoading or a timer started earlier.
     */
    fun showLoadingWithText(tips: String) {
        val popTipsDrawable = ResourceUtils.getDrawable(R.drawable.rotate_loading_2)
        popTipsDrawable.bounds =
            mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable.bounds
        mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable = popTipsDrawable

        mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).visibility = View.VISIBLE
        mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).text = tips

        if (!mLoading.isShowing) {
            mLoading.show()
        }
        mLoading.show()
    }

    /**
     * Swaps in the success icon and closes the dialog 500 ms later; after showLoading, for
     * example, the 30-second timer is cancelled and replaced.
     */
    fun showSucceedLoadingWithText(tips: String) {
        val popTipsDrawable = ResourceUtils.getDrawable(R.drawable.ic_loading_success)
        popTipsDrawable.bounds =
            mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable.bounds
        mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable = popTipsDrawable

        mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).visibility = View.VISIBLE
        mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).text = tips

        if (!mLoading.isShowing) {
            mLoading.show()
        }

        autoCloseLoading(500)
    }

    fun showFailLoadingWithText(tips: String) {
        val popTipsDrawable = ResourceUtils.getDrawable(R.drawable.ic_loading_fail)
        popTipsDrawable.bounds =
            mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable.bounds
        mLoading!!.findViewById<ProgressBar>(R.id.iv_pb).indeterminateDrawable = popTipsDrawable

        mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).visibility = View.VISIBLE
        mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).text = tips

        if (!mLoading.isShowing) {
            mLoading.show()
        }
        autoCloseLoading(500)
    }

    /**
     * Changes only the text; if an empty tip hid the view, it stays hidden.
     */
    fun changeLoadingText(tips: String) {
        mLoading!!.findViewById<LanguageTextView>(R.id.tvTips).text = tips
    }

    fun showLoadingWithText(resId: Int) {
        val tips = getString(resId)
        showLoadingWithText(tips)
    }



    /**
     * 是否为Top Activity
     */
    fun isCurrentFront(): Boolean {
        // Compares against the activity that BaseApplication records as shown; when no reference
        // is set or it holds nothing, the result is false.
        return BaseApplication.getInstance().mCurShowActivityReference?.get() == this
    }

    private fun autoCloseLoading(time: Long = dialogCloseDefaultTime) {
        //一段时间后自动关闭loading
        loadingJob?.cancel()
        // A fresh MainScope for each call; the job is kept so that the next call or onDestroy can
        // cancel it.
        loadingJob = MainScope().launch(Dispatchers.Main) {
            delay(time)
            if (isActive) {
                mLoading.dismiss()
            }
        }
    }


    /**
     * 进入或退出VIP需求处理流程，子类实现
     */
    open fun reInitViewByVip() {
    }

    override fun onDestroy() {
        // Closes the dialog while its window is still attached, and cancels the timer so it cannot
        // fire on a destroyed activity.
        mLoading?.dismiss()
        loadingJob?.cancel()
        unRegisterEventBus()
        super.onDestroy()
    }

    fun registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so this check lets repeated
        // calls pass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}
