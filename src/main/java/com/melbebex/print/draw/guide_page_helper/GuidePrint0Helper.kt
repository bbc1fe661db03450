/*
 * Moves the guide bubble container down so it starts just below the host's toolbar. setHostView
 * must be called first, then inflateApply waits for the toolbar's first global layout, when its
 * measured height is known, and sets the margin once.
 */
package com.melbebex.print.draw.guide_page_helper

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.guide.GuidePageInflateHelper

class GuidePrint0Helper : GuidePageInflateHelper {

    private var mView: View? = null
    private var mTargetView: View? = null

    override fun setHostView(view: View?, targetView: View?) {
        mView = view
        mTargetView = targetView
    }

    override fun inflateApply() {
        val anchorView = mView?.findViewById<View>(R.id.baseTitleToolbar)//锚点view
        val guideContainer = mTargetView?.findViewById<View>(R.id.layout_guide_0_container)//气泡的父容器
        if (anchorView != null) {
            var hasInflate = false
            // Runs after layout so measuredHeight is set; hasInflate and removing the listener
            // keep it to one pass.
            anchorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                if (!hasInflate) {
                    // The cast throws unless the container's layoutParams are RelativeLayout
                    // params; the margin is the toolbar height plus 15, e.g. a measured height of
                    // 120 gives topMargin 135.
                    val layoutParams =
                        guideContainer?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.topMargin = anchorView.measuredHeight + 15
                    guideContainer.layoutParams = layoutParams
                    hasInflate = true
                    anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                }
            })
        }
    }
}
