// View accessors of layout activity_mygoods, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_mygoods

import melon.south.com.storelibrary.R

/**
 * Ids come from storelibrary's R. hsv_header here and hsv_header in activity_login are separate
 * accessors, so import only the package of the layout the activity inflated.
 */
val android.app.Activity.hsv_header: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.hsv_header)
/**
 * textView18 and textView20 are plain TextViews, while three of the four tv_goods accessors are
 * LanguageTextView.
 */
val android.app.Activity.textView18: android.widget.TextView get() = findViewById(R.id.textView18)
val android.app.Activity.textView20: android.widget.TextView get() = findViewById(R.id.textView20)
val android.app.Activity.tv_goods_count: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_goods_count)
val android.app.Activity.tv_goods_callback: android.widget.TextView get() = findViewById(R.id.tv_goods_callback)
val android.app.Activity.tv_goods_wx: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_goods_wx)
val android.app.Activity.tv_goods_qq: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_goods_qq)
val android.app.Activity.tv_mygoods_import: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_mygoods_import)
/**
 * llPreview is a LinearLayout here but a RelativeLayout in activity_print_settings_new. The
 * declared type must match the view inflated under that id, or the cast fails.
 */
val android.app.Activity.llPreview: android.widget.LinearLayout get() = findViewById(R.id.llPreview)
val android.app.Activity.llClear: android.widget.LinearLayout get() = findViewById(R.id.llClear)
