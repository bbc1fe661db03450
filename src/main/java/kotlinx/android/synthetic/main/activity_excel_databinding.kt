// View accessors of layout activity_excel_databinding, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_excel_databinding

import melon.south.com.storelibrary.R

val android.app.Activity.tv_show_name_tips: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_show_name_tips)
val android.app.Activity.sw_name: android.widget.Switch get() = findViewById(R.id.sw_name)
val android.app.Activity.rv_excel_bind: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_excel_bind)
val android.app.Activity.ltv_import_excel: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_import_excel)
