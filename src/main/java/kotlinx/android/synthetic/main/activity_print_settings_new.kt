/*
 * Each property reads one view of layout activity_print_settings_new on every access, using the
 * draw module's R and caching nothing. It returns that view only while this layout is the
 * activity's content, and a declared type that differs from the inflated view fails the cast.
 */
package kotlinx.android.synthetic.main.activity_print_settings_new

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.melbebex.print.draw.R
import com.melbebex.print.draw.view.settings.CurrentEditText
import com.warkiz.widget.IndicatorSeekBar

// View accessors of layout activity_print_settings_new (replacement for the removed Kotlin synthetic plugin)
val Activity.llPreview: RelativeLayout get() = findViewById(R.id.llPreview)
/**
 * ivPreview and vPreview sit beside llPreview, which is a RelativeLayout here, unlike the
 * LinearLayout of activity_mygoods.
 */
val Activity.ivPreview: ImageView get() = findViewById(R.id.ivPreview)
val Activity.vPreview: View get() = findViewById(R.id.vPreview)
val Activity.page_layout: LinearLayout get() = findViewById(R.id.page_layout)
val Activity.previous_btn: TextView get() = findViewById(R.id.previous_btn)
val Activity.preview_all_btn: TextView get() = findViewById(R.id.preview_all_btn)
val Activity.next_btn: TextView get() = findViewById(R.id.next_btn)
val Activity.batch_tv: TextView get() = findViewById(R.id.batch_tv)
val Activity.tvDevice: TextView get() = findViewById(R.id.tvDevice)
val Activity.ivCountMin: ImageView get() = findViewById(R.id.ivCountMin)
/**
 * etCount, etStartPage and etEndPage are typed as CurrentEditText, so members of that class can be
 * reached without a cast.
 */
val Activity.etCount: CurrentEditText get() = findViewById(R.id.etCount)
val Activity.ivCountAdd: ImageView get() = findViewById(R.id.ivCountAdd)
val Activity.etStartPage: CurrentEditText get() = findViewById(R.id.etStartPage)
val Activity.etEndPage: CurrentEditText get() = findViewById(R.id.etEndPage)
val Activity.tvDensity: TextView get() = findViewById(R.id.tvDensity)
/**
 * sbDensity comes from com.warkiz.widget rather than android.widget, so its listener and progress
 * calls follow that library's API.
 */
val Activity.sbDensity: IndicatorSeekBar get() = findViewById(R.id.sbDensity)
val Activity.tvPrintDirection: TextView get() = findViewById(R.id.tvPrintDirection)
val Activity.tvSettingMore: TextView get() = findViewById(R.id.tvSettingMore)
val Activity.tvPrintSetting: TextView get() = findViewById(R.id.tvPrintSetting)
val Activity.tvPrintOne: TextView get() = findViewById(R.id.tvPrintOne)
