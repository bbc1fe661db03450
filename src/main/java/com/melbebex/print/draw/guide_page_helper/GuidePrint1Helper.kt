/*
 * Places the guide bubble so its inner anchor sits level with the canvas scale text, centred on it
 * vertically. Once setHostView supplies the views, inflateApply returns if any of the three
 * lookups fails and otherwise does the maths on the first layout pass, when sizes and window
 * positions are real.
 */
package com.melbebex.print.draw.guide_page_helper

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.melbebex.print.draw.R
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.common.view.titlebar.AppUtils
import com.ixlebex.appframework_library.guide.GuidePageInflateHelper

/**
 * Description:定位画布缩小刻度尺气泡位置
 */

class GuidePrint1Helper : GuidePageInflateHelper {

    private var mView: View? = null
    private var mTargetView: View? = null

    override fun setHostView(view: View?, targetView: View?) {
        mView = view
        mTargetView = targetView
    }

    override fun inflateApply() {
        val anchorView = mView?.findViewById<View>(R.id.drawViewScaleText)//锚点view
        val guideContainer = mTargetView?.findViewById<View>(R.id.layout_guide_1_container)//气泡的父容器
        val guideAnchorView = mTargetView?.findViewById<View>(R.id.guide_print_1_anchor)// 气泡中的锚点布局

        if (anchorView != null && guideContainer != null && guideAnchorView != null) {
            // Captured by the listener so the margins are set once, even though the new
            // layoutParams cause another layout.
            var hasInflate = false
            anchorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                if (!hasInflate) {
                    val layoutParams =
                        guideContainer.layoutParams as RelativeLayout.LayoutParams

                    val anchorLocation = IntArray(2)
                    anchorView.getLocationInWindow(anchorLocation)
                    // E.g. SizeUtils width 1080, anchor x 900 and width 100, bubble anchor width
                    // 60: 1080 - 900 + 50 - 60 = 170.
                    layoutParams.marginEnd =
                        SizeUtils.getWidth() - anchorLocation[0] + anchorView.width / 2 - guideAnchorView.width
                    // Anchor y 400, height 80, bubble anchor height 40, status bar 60: 400 + 40 -
                    // 20 - 60 = 360; integer division truncates odd sizes.
                    layoutParams.topMargin =
                        anchorLocation[1] + anchorView.height / 2 - guideAnchorView.height / 2 - AppUtils.getStatusBarHeight(
                            anchorView.context
                        )//TODO：有没有获取状态栏的高度的类方法
                    guideContainer.layoutParams = layoutParams
                    hasInflate = true
                    anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                }
            })
        }
    }
}
