/*
 * Copies the page and size labels from the host's toolbar into the guide bubble and moves the
 * bubble container so its top lines up with the toolbar's page label. setHostView stores the host
 * and guide views, and inflateApply, which must run after it, looks up three views and returns
 * without doing anything if any is missing. The work waits for a global layout pass on the
 * toolbar, because only then are the text and window coordinates settled.
 */
package com.melbebex.print.draw.guide_page_helper

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.guide.GuidePageInflateHelper
import com.ixlebex.appframework_library.utils.AppUtils

/**
 * Description:弹出工具栏与锚点对其
 */
class GuidPrint3Helper : GuidePageInflateHelper {

    private var mView: View? = null
    private var mTargetView: View? = null

    override fun setHostView(view: View?, targetView: View?) {
        mView = view
        mTargetView = targetView
    }

    override fun inflateApply() {
        val anchorView = mView?.findViewById<View>(R.id.baseTitleToolbar)//锚点view
        val guideContainer = mTargetView?.findViewById<View>(R.id.layout_guide_3_container)//气泡的父容器
        val guideAnchorView = mTargetView?.findViewById<View>(R.id.guide_print_3_anchor)// 气泡中的锚点布局

        if (anchorView != null && guideContainer != null && guideAnchorView != null) {
            var hasInflate = false
            // OnGlobalLayoutListener fires on every layout pass until it is removed after the first; hasInflate
            // limits positioning to the first pass, when the toolbar has real window coordinates.
            anchorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                if (!hasInflate) {
                    // Text is copied before positioning, so the bubble shows the toolbar's page
                    // and width-by-height values as they are at the first layout.
                    guideAnchorView.findViewById<TextView>(R.id.guide_print_3_anchor_page).text =
                        anchorView.findViewById<TextView>(R.id.excelPageText).text//锚点中的页
                    guideAnchorView.findViewById<TextView>(R.id.guide_print_3_anchor_size).text =
                        anchorView.findViewById<TextView>(R.id.templateSizeText).text//锚点中的宽x高

                    val anchorViewPageText =
                        anchorView.findViewById<TextView>(R.id.excelPageText) //锚点textView

                    val anchorViewPageTextLocation = IntArray(2)
                    anchorViewPageText.getLocationInWindow(anchorViewPageTextLocation)

                        val layoutParams =
                        guideContainer.layoutParams as RelativeLayout.LayoutParams
                    // Window Y minus status bar height, e.g. a label at Y 150 with a status bar of
                    // 60 gives topMargin 90.
                    layoutParams.topMargin =
                        anchorViewPageTextLocation[1] - AppUtils.getStatusBarHeight(anchorView.context)//TODO：有没有获取状态栏的高度的类方法
                    // Reassigning layoutParams requests another layout; hasInflate and removing this
                    // listener stop it from running again.
                    guideContainer.layoutParams = layoutParams
                    hasInflate = true
                    anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                }
                }
            })
        }
    }
}
