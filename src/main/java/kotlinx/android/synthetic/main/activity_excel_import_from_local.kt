// View accessors of layout activity_excel_import_from_local, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_excel_import_from_local

import melon.south.com.storelibrary.R

val android.app.Activity.hsv_header: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.hsv_header)
val android.app.Activity.rv_title: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_title)
val android.app.Activity.rv_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_list)
val android.app.Activity.tv_empty_view: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_empty_view)
val android.app.Activity.tv_loading_view: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_loading_view)
