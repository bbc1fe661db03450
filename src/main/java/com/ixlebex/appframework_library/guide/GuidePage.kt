/*
 * Shows a sequence of guide layouts over an activity's content frame, one page at a time. The
 * Builder collects matching arrays of layout ids and action view ids plus optional inflate
 * helpers, validates them and shows the first page. Each page change removes the previous layout,
 * inflates the one at the current index and rewires its handlers; after the last page the overlay
 * is removed.
 */
package com.ixlebex.appframework_library.guide

import android.app.Activity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.ixlebex.appframework_library.common.view.titlebar.AppUtils

class GuidePage private constructor() {
    private var activity //参考界面
            : Activity? = null
    private var layoutView //引导界面布局view
            : View? = null
    /**
     * Shared index into the layout, action and helper arrays; it is only ever incremented.
     */
    private var currentGuidePageIndex = 0
    private var layoutIdArray //引导页的layoutId
            : IntArray? = null
    private var actionIdArray //引导页layout上的触发点击事件
            : IntArray? = null
    private var rootLayout //activity与引导页的复合View
            : FrameLayout? = null
    private var mAction //触摸引导页任意位置是否切换到下一页
            = false

    // 引导页的标志Tag
    private var pageTag: String? = null
    /**
     * Optional, one helper per page looked up by the current index.
     */
    private var inflateHelperArray: Array<out GuidePageInflateHelper>? = null
    private var coverStatusBar = false
    /**
     * Replaces any shown page with the layout at currentGuidePageIndex; the Builder sets activity
     * before this first runs.
     */
    fun setLayoutView() {
        rootLayout =
            activity!!.findViewById<View>(android.R.id.content) as FrameLayout
        // The previous page is removed first so that pages do not stack in the content frame.
        if (layoutView != null) {
            if (rootLayout != null) {
                rootLayout!!.removeView(layoutView)
            }
        }
        layoutView = View.inflate(
            activity, if (layoutIdArray != null) layoutIdArray!![currentGuidePageIndex] else -1,
            null
        )
        // Top padding of the status bar height keeps the page below it unless coverStatusBar is
        // set.
        layoutView?.setPadding(
            0,
            if (coverStatusBar) {
                0
            } else {
                AppUtils.getStatusBarHeight(activity!!)
            },
            0,
            0
        )
        rootLayout?.addView(layoutView)

        // 设置按钮的事件
        setKnowEvent()

        //实现帮助inflate
        inflateHelper()
    }

    /**
     * Gives this page's helper the root frame and page view; any exception, including no helper at
     * this index, is printed and ignored.
     */
    private fun inflateHelper() {
        if (inflateHelperArray == null) return
        try {
            val helper =
                inflateHelperArray?.get(currentGuidePageIndex)
            helper?.setHostView(rootLayout, layoutView)
            helper?.inflateApply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置 知道了的点击事件
     */
    private fun setKnowEvent() {
        val knownButton =
            layoutView ?: return
        if (actionIdArray != null) {
            // The action view at the page's index moves to the next page or, on the last page,
            // closes the guide.
            knownButton.findViewById<View>(actionIdArray!![currentGuidePageIndex])
                .setOnClickListener {
                    // 判断是不是显示到最后一张了
                    if (layoutIdArray != null && currentGuidePageIndex == layoutIdArray!!.size - 1) {
                        cancel()
                    } else {
                        ++currentGuidePageIndex
                        setLayoutView()
                    }
                }
        }
        // Returning true consumes every touch reaching the page; when mAction is set, a release
        // anywhere advances like the action view.
        layoutView!!.setOnTouchListener { v, event ->
            if (mAction && event.action == MotionEvent.ACTION_UP) {
                if (layoutIdArray != null && currentGuidePageIndex == layoutIdArray!!.size - 1) {
                    cancel()
                } else {
                    ++currentGuidePageIndex
                    setLayoutView()
                }
            }
            true
        }
    }

    /**
     * 引导页当前是否正在显示
     */
    val isGuidePageShow: Boolean
        get() = rootLayout != null && layoutView != null && rootLayout!!.indexOfChild(layoutView) != -1

    /**
     * Creates the GuidePage up front and fills its fields directly; build validates and shows it.
     */
    class Builder(activity: Activity) {
        private val guidePage: GuidePage
        fun setLayoutId(vararg layoutId: Int): Builder {
            guidePage.layoutIdArray = layoutId
            return this
        }

        fun setActionViewId(vararg knowViewId: Int): Builder {
            guidePage.actionIdArray = knowViewId
            return this
        }

        fun setInflateHelper(vararg helper: GuidePageInflateHelper): Builder {
            guidePage.inflateHelperArray = helper
            return this
        }

        fun setPageTag(pageTag: String): Builder {
            guidePage.pageTag = pageTag
            return this
        }

        fun setActionOnTouchOutside(action: Boolean): Builder {
            guidePage.mAction = action
            return this
        }

        @JvmOverloads
        fun build(coverStatusBar: Boolean = false): GuidePage {
            // Throws unless a tag is set and both id arrays are non-null, equal in length and
            // non-empty; for example two layouts with one action id fail.
            if (TextUtils.isEmpty(guidePage.pageTag)) {
                throw RuntimeException("the guide page must set page tag")
            }
            if (guidePage.layoutIdArray == null || guidePage.actionIdArray == null) {
                throw RuntimeException("the layoutId and actionId should not be null")
            }
            if (guidePage.layoutIdArray?.size != guidePage.actionIdArray?.size) {
                throw RuntimeException("the layoutId and actionId should have same size")
            }
            if (guidePage.layoutIdArray?.isEmpty() == true) {
                throw RuntimeException("GuidePage initialize failed")
            }
            // Must be stored before setLayoutView, which reads it for the padding.
            guidePage.coverStatusBar = coverStatusBar
            // Shows the first page at once, so build does view work and belongs on the main
            // thread.
            guidePage.setLayoutView()
            return guidePage
        }

        init {
            guidePage = GuidePage()
            guidePage.activity = activity
        }
    }

    /**
     * Only removes the view; the page index is not reset.
     */
    private fun cancel() {
        if (rootLayout != null && layoutView != null) {
            rootLayout!!.removeView(layoutView)
        }
    }
}
