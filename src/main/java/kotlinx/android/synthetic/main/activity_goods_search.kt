// View accessors of layout activity_goods_search, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_goods_search

import melon.south.com.storelibrary.R

/**
 * These Activity properties resolve ids from the store library's R on each read, and the view
 * under each id must match the declared class.
 */
val android.app.Activity.hsv_header: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.hsv_header)
val android.app.Activity.et_search: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.et_search)
val android.app.Activity.ivClear: android.widget.ImageView get() = findViewById(R.id.ivClear)
val android.app.Activity.ltv_scan: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_scan)
val android.app.Activity.ltvSearch: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltvSearch)
/**
 * SmartTable is exposed with a star projection, so callers cast it to their row type before
 * passing typed data.
 */
val android.app.Activity.st_goods: melon.south.com.baselibrary.view.smarttab.core.SmartTable<*> get() = findViewById(R.id.st_goods)
val android.app.Activity.layout_nodata: android.widget.LinearLayout get() = findViewById(R.id.layout_nodata)
