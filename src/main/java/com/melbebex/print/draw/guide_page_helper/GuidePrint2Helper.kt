/*
 * Positions the multi-select guide bubble beside the multi-select icon, with the bubble's anchor
 * centred on it vertically. After setHostView, inflateApply returns if the icon, the container or
 * the bubble anchor is missing, and otherwise computes the margins on the first global layout
 * pass, when sizes and window positions exist.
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
 * Description:多选气泡
 */

class GuidePrint2Helper : GuidePageInflateHelper {

    private var mView: View? = null
    private var mTargetView: View? = null

    override fun setHostView(view: View?, targetView: View?) {
        mView = view
        mTargetView = targetView
    }

    override fun inflateApply() {
        val anchorView = mView?.findViewById<View>(R.id.multiSelectIv)//锚点view
        val guideContainer = mTargetView?.findViewById<View>(R.id.layout_guide_2_container)//气泡的父容器
        val guideAnchorView = mTargetView?.findViewById<View>(R.id.guide_print_2_anchor)// 气泡中的锚点布局

        if (anchorView != null && guideContainer != null && guideAnchorView != null) {
            // Captured by the listener so the margins are set once, even though the new
            // layoutParams cause another layout.
            var hasInflate = false
            anchorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                if (!hasInflate) {
                    val layoutParams =
                        guideContainer.layoutParams as RelativeLayout.LayoutParams

                    val anchorViewLocation = IntArray(2)
                    anchorView.getLocationInWindow(anchorViewLocation)
                    // E.g. width 1080, icon x 900 and width 80, bubble anchor width 120: 1080 -
                    // (900 + 80 + 60 - 40) = 80, so the end edge lies half a bubble-anchor width
                    // past the icon's centre.
                    layoutParams.marginEnd = SizeUtils.getWidth()-(anchorViewLocation[0]+anchorView.width + guideAnchorView.width/2- anchorView.width/2)
                    // Icon y 300, height 60, bubble anchor height 40, status bar 50: 300 + 30 - 20
                    // - 50 = 260.
                    layoutParams.topMargin =
                        anchorViewLocation[1] + anchorView.height / 2 - guideAnchorView.height / 2 - AppUtils.getStatusBarHeight(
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
