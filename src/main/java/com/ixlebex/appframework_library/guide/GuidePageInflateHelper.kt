package com.ixlebex.appframework_library.guide

import android.view.View

/**
 * Lays out one guide page against its host: GuidePage hands it the host's root view and the
 * page's view, then calls inflateApply.
 */
interface GuidePageInflateHelper {
    fun setHostView(view: View?, targetView: View?)
    fun inflateApply()
}
