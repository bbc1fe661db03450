// View accessors of layout activity_template_my, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_template_my

import melon.south.com.templatelibrary.R

/**
 * Each getter looks up its id in templatelibrary's R with a new findViewById call, so it returns
 * views only while activity_template_my is the content.
 */
val android.app.Activity.error_notification_tv: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.error_notification_tv)
val android.app.Activity.ltvSearch: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltvSearch)
val android.app.Activity.rv_folder: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_folder)
val android.app.Activity.ll_bottom: android.widget.LinearLayout get() = findViewById(R.id.ll_bottom)
/**
 * b_folder_rename and b_folder_Delete are LanguageTextViews. b_folder_Delete keeps its capital D,
 * which R.id must spell the same way.
 */
val android.app.Activity.b_folder_rename: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.b_folder_rename)
val android.app.Activity.b_folder_Delete: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.b_folder_Delete)
