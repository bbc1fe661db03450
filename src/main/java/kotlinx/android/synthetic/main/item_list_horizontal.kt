// View accessors of layout item_list_horizontal, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.item_list_horizontal.view

import melon.south.com.storelibrary.R

val android.view.View.tv_app_name: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_app_name)
