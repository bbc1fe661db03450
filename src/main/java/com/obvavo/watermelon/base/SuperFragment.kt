/*
 * Base fragment that wraps subclass views in the fragment_super frame: onCreateView puts an
 * optional title view in fl_quick_title and the lazily built content view in fl_quick_content,
 * then onViewCreated passes that content view to init and then initEvent. On destroy it clears
 * XPermissionUtils.
 */
package com.obvavo.watermelon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.expand.getViewById
import com.project.watermelon.kotlin.R

/**
 * Description: 项目中使用的父类Fragment
 */
abstract class SuperFragment : Fragment() {

    /**
     * 内容部分的View,从init(view: View)等方法中获取
     */
    protected val mContentView: View by lazy<View> {
        getViewById(getLayoutId())
    }

    /**
     * 标题部分的View, 主要用于在onCreateView()中提供不同的头部布局(默认null)
     */
    open val titleLayout: View?
        get() = null
    /**
     * titleLayout is read once per fragment instance and cached.
     */
    protected val mTitleView: View? by lazy<View?> {
        titleLayout
    }

    /**
     * 获取内容部分的布局id(继承的子类必须要提供)
     */
    abstract fun getLayoutId(): Int


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_super, container,
            false
        )
        //提供标题部分的布局
        mTitleView?.let {
            // The safe call means a layout without fl_quick_title silently drops the title.
            rootView.findViewById<FrameLayout>(R.id.fl_quick_title)?.addView(it)
        }
        val layout = rootView.findViewById<FrameLayout>(R.id.fl_quick_content)
        (mContentView.parent as? ViewGroup)?.removeView(mContentView)
        layout?.addView(mContentView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * 各个子类初始化UI等操作的方法(必须继承)
         */
        init(mContentView)

        /**
         * 各个子类设置点击等持续监听的方法(可选项)
         */
        initEvent(mContentView)
    }


    /**
     * 该方法中可以进行findViewById()和其他对于View的操作
     */
    abstract fun init(view: View)


    /**
     * 该方法主要用于设置控件的各种事件监听
     * 该方法不是必须继承的
     */
    open fun initEvent(view: View) {}

    override fun onDestroy() {
        super.onDestroy()
        XPermissionUtils.clear()
    }
}
