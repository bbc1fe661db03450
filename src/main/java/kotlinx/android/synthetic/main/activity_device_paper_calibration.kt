/*
 * Gives activities the paper type RecyclerView of the calibration layout by id.
 */
package kotlinx.android.synthetic.main.activity_device_paper_calibration

import android.app.Activity
import com.melbebex.connectui.R

val Activity.rlPaperType: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rlPaperType)
