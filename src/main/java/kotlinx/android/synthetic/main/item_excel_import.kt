// View accessors of layout item_excel_import, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.item_excel_import.view

import melon.south.com.storelibrary.R

val android.view.View.tv_local_excel_name: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_local_excel_name)
