// View accessors of layout item_label_search, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.item_label_search.view

import melon.south.com.templatelibrary.R

/**
 * These View extensions search the receiver's subtree, so call them on the root inflated from
 * item_label_search, such as a list item's view. Every read repeats the search.
 */
val android.view.View.cbLabel: android.widget.CheckBox get() = findViewById(R.id.cbLabel)
val android.view.View.ivThumb: android.widget.ImageView get() = findViewById(R.id.ivThumb)
val android.view.View.ivTemplateType: android.widget.ImageView get() = findViewById(R.id.ivTemplateType)
/**
 * tvExcelPage here is a View accessor, separate from the Activity accessors of the same name in
 * the template details packages.
 */
val android.view.View.tvExcelPage: android.widget.TextView get() = findViewById(R.id.tvExcelPage)
val android.view.View.tvName: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvName)
val android.view.View.ivGoodsTag: android.widget.ImageView get() = findViewById(R.id.ivGoodsTag)
val android.view.View.ivVipTag: android.widget.ImageView get() = findViewById(R.id.ivVipTag)
