// View accessors of layout activity_language, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_language

import melon.south.com.mainlibrary.R

val android.app.Activity.rv_la: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_la)
