// View accessors of layout activity_font, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_font

import melon.south.com.mainlibrary.R

val android.app.Activity.rv_ch: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_ch)
val android.app.Activity.rv_en: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_en)
