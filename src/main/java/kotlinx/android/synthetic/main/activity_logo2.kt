package kotlinx.android.synthetic.main.activity_logo2

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.melbebex.print.draw.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// View accessors of layout activity_logo2 (replacement for the removed Kotlin synthetic plugin)
val Activity.rv_title: RecyclerView get() = findViewById(R.id.rv_title)
val Activity.rv_left: RecyclerView get() = findViewById(R.id.rv_left)
val Activity.rv_center: RecyclerView get() = findViewById(R.id.rv_center)
val Activity.srl_center: SmartRefreshLayout get() = findViewById(R.id.srl_center)
