// View accessors of layout activity_search, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_search

import melon.south.com.templatelibrary.R

/**
 * Ids are taken from templatelibrary's R, and each getter runs findViewById anew.
 */
val android.app.Activity.sp_bar: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.sp_bar)
val android.app.Activity.et_search: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.et_search)
/**
 * ivClear also exists in activity_phone_bind and activity_rgister with the same ImageView type, so
 * importing two of these packages into one file makes the name ambiguous.
 */
val android.app.Activity.ivClear: android.widget.ImageView get() = findViewById(R.id.ivClear)
val android.app.Activity.rl_history: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rl_history)
val android.app.Activity.srl_search: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.srl_search)
val android.app.Activity.rl_search: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rl_search)
