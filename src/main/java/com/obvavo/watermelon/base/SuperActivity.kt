/*
 * Base activity that routes XML view creation through setXmlCreate and, unless needContent()
 * returns false, sets the activity_super frame with an optional title view in fl_quick_title and
 * the subclass content in fl_quick_content. onCreate then calls init2, init and initEvent in that
 * order.
 */
package com.obvavo.watermelon.base

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.expand.getViewById
import com.ixlebex.appframework_library.utils.AppUtils
import com.project.watermelon.kotlin.R

/**
 * Description: 项目中的父类Activity
 */
abstract class SuperActivity : BaseRootActivity(){

    /**
     * 内容部分的View
     */
    protected val mContentView: View by lazy<View> {
        getViewById(getLayoutId())
    }

    /**
     * 标题部分的View, 主要用于在onCreate()中设置Activity提供不同的头部布局(默认null)
     */
    open fun getTitleLayout(): View? = null
    protected val mTitleView: View? by lazy<View?> {
        getTitleLayout()
    }

    /**
     * Activity引用(父类创建初始化)
     */
    protected lateinit var mActivity: AppCompatActivity

    /**
     * 获取内容部分的布局id(继承的子类必须要提供)
     */
    abstract fun getLayoutId(): Int

    /**
     * 是否需要设置标题和内容区域
     */
    open fun needContent(): Boolean = true

    open fun setXmlCreate(
        parent: View?,
        name: String?,
        context: Context,
        attrs: AttributeSet
    ): View? {
        // Defaults to the AppCompat delegate, so XML tags still get their AppCompat widgets;
        // override to swap in other views by tag name.
        return delegate.createView(parent, name, context, attrs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate: a LayoutInflater takes only one factory and throws if
        // one is already set, and AppCompat installs its own during onCreate when none exists.
        LayoutInflaterCompat.setFactory2(
            LayoutInflater.from(this),
            object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String,context: Context, attrs: AttributeSet ): View? {
                    return setXmlCreate(parent, name, context, attrs)
                }

                override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View {
                    TODO("Not yet implemented")
                }

            })
        super.onCreate(savedInstanceState)
        mActivity = this
        // When false, no layout is set and neither lazy view is read, so the subclass sets its own
        // content.
        if (needContent()) {
            setContentView(R.layout.activity_super)
            // This read runs getTitleLayout() once and caches its result, null included; the
            // AppUtils bar calls happen only when a custom title exists.
            if (mTitleView!=null){
                AppUtils.hideActionBar(mActivity)
                AppUtils.setSuspendStatusBar(this)
                findViewById<FrameLayout>(R.id.fl_quick_title).addView(mTitleView)
            }
            findViewById<FrameLayout>(R.id.fl_quick_content).addView(mContentView)
        }
        init2(savedInstanceState)
        init()
        initEvent()
    }




    /**
     * 隐藏标题
     */
    fun hideTitle(){
        // Only the title frame is hidden; mTitleView stays attached inside it.
        findViewById<FrameLayout>(R.id.fl_quick_title).visibility = View.GONE
    }


    /**
     * 用来添加系统Bar等的操作
     */
    open fun init2(savedInstanceState: Bundle?) {}

    /**
     * 该方法中可以进行findViewById()和其他对于View的操作
     */
    abstract fun init()

    /**
     * 该方法主要用于设置控件的各种事件监听
     * 该方法不是必须继承的
     */
    open fun initEvent() {}

    companion object {
        const val SCREEN_ORIENTATION_LANDSCAPE = 0
        const val SCREEN_ORIENTATION_PORTRAIT = 1
    }
}
