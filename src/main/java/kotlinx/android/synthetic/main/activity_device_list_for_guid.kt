// View accessors of layout activity_device_list_for_guid, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_device_list_for_guid

import melon.south.com.mainlibrary.R

val android.app.Activity.hsv_header: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.hsv_header)
val android.app.Activity.lv_devices: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.lv_devices)
