/*
 * Activity extension properties for the device connection screen, looked up by id from the connect
 * UI's resources on each read.
 */
package kotlinx.android.synthetic.main.activity_device_connect_new

import android.app.Activity
import com.melbebex.connectui.R

val Activity.adc_devices_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.adc_devices_rv)
/**
 * A Group toggles the visibility of the views it references together.
 */
val Activity.adc_empty_group: androidx.constraintlayout.widget.Group get() = findViewById(R.id.adc_empty_group)
val Activity.adc_feedback_iv: android.widget.ImageView get() = findViewById(R.id.adc_feedback_iv)
val Activity.adc_search_iv: android.widget.ImageView get() = findViewById(R.id.adc_search_iv)
val Activity.ivTips: android.widget.ImageView get() = findViewById(R.id.ivTips)
