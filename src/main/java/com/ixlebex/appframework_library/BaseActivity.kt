/*
 * Sets up screens on top of BaseRootActivity. onCreate passes the intent extras to initData,
 * inflates the bindLayout layout, hands that view to initView and then calls doBusiness. Before
 * creation the context gets TextHookUtil's locale. A language change reported between onStart and
 * onDestroy recreates the activity so the new locale applies.
 */
package com.ixlebex.appframework_library

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import java.util.Locale

abstract class BaseActivity : BaseRootActivity(), IBaseView, NetworkUtils.OnNetChangeListener , TextHookUtil.TextChangeListener {
    lateinit var mActivity: Activity
    lateinit var mContentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        mActivity = this
        super.onCreate(savedInstanceState)
        initData(intent.extras)
        setContentView()

        initView(savedInstanceState, mContentView)

        doBusiness()

    }

    override fun setContentView() {
        // A non-positive id skips inflation and leaves mContentView unassigned, so reading it in
        // onCreate would throw; subclasses need a positive layout id.
        if (bindLayout() <= 0) {
            return
        }
        mContentView = LayoutInflater.from(this).inflate(bindLayout(), null)
        setContentView(mContentView)

    }

    override fun initData(bundle: Bundle?) {}

    /**
     * 为控件设置防抖点击和按压缩放效果
     */
    fun applyDebouncingClickListener(vararg views: View?) {
        // The vararg array goes to the debouncing helper as is, and is spread for the press-scale
        // helper.
        ClickUtils.applyGlobalDebouncing(views, mClickListener)
        ClickUtils.applyPressedViewScale(*views)
    }

    override fun onDebouncingClick(view: View) {}

    private val mClickListener = View.OnClickListener { v ->
        onDebouncingClick(v)
    }

    override fun onStart() {
        super.onStart()
        //多语言切换
        TextHookUtil.getInstance().registerContextChange(this)
    }

    override fun languageUpdate() {
        // Recreating builds a new instance, whose attachBaseContext reads the new locale.
        recreate()
    }
    //多语言切换
    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so resources are already localized when the
        // layout is inflated.
        super.attachBaseContext(updateResources(newBase, TextHookUtil.getInstance().getLocale()))
    }


    private fun updateResources(context: Context, locale: Locale): Context {
        val configuration =
            context.resources.configuration //获取设置对象
        configuration.setLocale(locale) //设置语言
        val displayMetrics =
            context.resources.displayMetrics //获取屏幕参数：获取分辨率
        context.resources.updateConfiguration(configuration, displayMetrics) //语言更换生效的代码!
        // Changes the passed context's resources in place and also returns a new context built
        // from the same locale-set configuration.
        return context.createConfigurationContext(configuration)
    }

    override fun onDestroy() {
        XPermissionUtils.clear()
        TextHookUtil.getInstance().unregisterChange(this)
        super.onDestroy()
    }

    /*网络变化监听 */
    override fun onNetChange(isNet: Boolean, msg: String) {

    }
}
