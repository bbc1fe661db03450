// View accessors of layout activity_excel_manager, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_excel_manager

import melon.south.com.storelibrary.R

/**
 * Each property calls findViewById on every read, so code that touches a view many times can keep
 * it in a local.
 */
val android.app.Activity.hsv_header: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.hsv_header)
val android.app.Activity.rv_excel: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_excel)
/**
 * ll_nodata, ll_import_excel and import_group are typed as LinearLayout, and a layout change to
 * another class breaks the cast at read time.
 */
val android.app.Activity.ll_nodata: android.widget.LinearLayout get() = findViewById(R.id.ll_nodata)
val android.app.Activity.importGuideImage: android.widget.ImageView get() = findViewById(R.id.importGuideImage)
val android.app.Activity.ll_import_excel: android.widget.LinearLayout get() = findViewById(R.id.ll_import_excel)
val android.app.Activity.import_group: android.widget.LinearLayout get() = findViewById(R.id.import_group)
/**
 * The iv_ accessors return LanguageTextView, not ImageView, so their labels go through the
 * language lookup and image calls are not available.
 */
val android.app.Activity.iv_wechat: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.iv_wechat)
val android.app.Activity.iv_qq: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.iv_qq)
val android.app.Activity.iv_dingding: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.iv_dingding)
val android.app.Activity.iv_whatsapp: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.iv_whatsapp)
val android.app.Activity.iv_line: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.iv_line)
/**
 * import_excel_from_local and tv_delete_excel are LanguageTextViews too, so a key set as their
 * text is translated.
 */
val android.app.Activity.import_excel_from_local: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.import_excel_from_local)
val android.app.Activity.tv_delete_excel: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_delete_excel)
