/*
 * Extension properties on View, not Activity, for layout draw_operate_view. Each one searches the
 * receiver and its descendants with findViewById, so it must be called on the inflated root of
 * that layout or on a view that contains it.
 */
package kotlinx.android.synthetic.main.draw_operate_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melbebex.print.draw.R
import com.melbebex.print.draw.view.operate.sample.pager.IndicatorView
import com.melbebex.print.draw.view.operate.toolbar.DrawToolbar
import com.melbebex.print.draw.view.widget.MyRadioGroup

// View accessors of layout draw_operate_view, View form (replacement for the removed Kotlin synthetic plugin)
val View.operateItemRl: RelativeLayout get() = findViewById(R.id.operateItemRl)
val View.toolbarContainer: ConstraintLayout get() = findViewById(R.id.toolbarContainer)
/**
 * drawToolbar, samplePageIndicatorView and drawMenuBarRadioGroup are typed as the project widgets
 * DrawToolbar, IndicatorView and MyRadioGroup, so their own members can be reached without a cast.
 */
val View.drawToolbar: DrawToolbar get() = findViewById(R.id.drawToolbar)
val View.dividerView: View get() = findViewById(R.id.dividerView)
val View.elementSamplePage: LinearLayout get() = findViewById(R.id.elementSamplePage)
val View.sampleRecyclerView: RecyclerView get() = findViewById(R.id.sampleRecyclerView)
val View.samplePageIndicatorView: IndicatorView get() = findViewById(R.id.samplePageIndicatorView)
val View.sampleArrow: ImageView get() = findViewById(R.id.sampleArrow)
val View.drawMenuBarContainer: LinearLayout get() = findViewById(R.id.drawMenuBarContainer)
val View.drawMenuBarRadioGroup: MyRadioGroup get() = findViewById(R.id.drawMenuBarRadioGroup)
/**
 * drawMenuBarContent uses the full android.widget.FrameLayout name because FrameLayout is not
 * imported in this file.
 */
val View.drawMenuBarContent: android.widget.FrameLayout get() = findViewById(R.id.drawMenuBarContent)
/**
 * canvas_vip_layout and tv_vip_tips must match the R.id spellings exactly, underscores included.
 */
val View.canvas_vip_layout: LinearLayout get() = findViewById(R.id.canvas_vip_layout)
val View.tv_vip_tips: TextView get() = findViewById(R.id.tv_vip_tips)
