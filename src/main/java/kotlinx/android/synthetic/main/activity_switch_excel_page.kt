/*
 * Activity accessors for layout activity_switch_excel_page in the draw module's R, and each read
 * repeats findViewById.
 */
package kotlinx.android.synthetic.main.activity_switch_excel_page

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbebex.print.draw.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// View accessors of layout activity_switch_excel_page (replacement for the removed Kotlin synthetic plugin)
val Activity.activity_title: View get() = findViewById(R.id.activity_title)
/**
 * activity_title and dialog_title are typed as plain View, so anything beyond View members needs a
 * cast.
 */
val Activity.dialog_title: View get() = findViewById(R.id.dialog_title)
val Activity.title_sub_tv: TextView get() = findViewById(R.id.title_sub_tv)
val Activity.reviewBackground: RelativeLayout get() = findViewById(R.id.reviewBackground)
val Activity.reviewImage: ImageView get() = findViewById(R.id.reviewImage)
val Activity.reviewList: RecyclerView get() = findViewById(R.id.reviewList)
/**
 * reviewListRefresh is a SmartRefreshLayout, looked up separately from the reviewList
 * RecyclerView.
 */
val Activity.reviewListRefresh: SmartRefreshLayout get() = findViewById(R.id.reviewListRefresh)
