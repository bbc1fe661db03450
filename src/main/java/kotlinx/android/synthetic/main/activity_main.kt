// View accessors of layout activity_main, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_main

import melon.south.com.mainlibrary.R

/**
 * Every getter repeats findViewById on each read and caches nothing, so keep the result in a local
 * when a view is used often.
 */
val android.app.Activity.flPager: android.widget.LinearLayout get() = findViewById(R.id.flPager)
/**
 * bottom_tab is typed as plain View, so callers get only View members unless they cast.
 */
val android.app.Activity.bottom_tab: android.view.View get() = findViewById(R.id.bottom_tab)
val android.app.Activity.rgTab: android.widget.RadioGroup get() = findViewById(R.id.rgTab)
val android.app.Activity.rbHome: com.pelvalor.languagelibrary.LanguageRadioButton get() = findViewById(R.id.rbHome)
val android.app.Activity.rbStore: com.pelvalor.languagelibrary.LanguageRadioButton get() = findViewById(R.id.rbStore)
/**
 * rbNew is a LanguageTextView, unlike the other rb accessors, which are LanguageRadioButton.
 */
val android.app.Activity.rbNew: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.rbNew)
val android.app.Activity.rbLabel: com.pelvalor.languagelibrary.LanguageRadioButton get() = findViewById(R.id.rbLabel)
val android.app.Activity.rbUserCenter: com.pelvalor.languagelibrary.LanguageRadioButton get() = findViewById(R.id.rbUserCenter)
/**
 * ivFirstPurchase also exists in activity_template_details, so importing both packages into one
 * file makes the name ambiguous.
 */
val android.app.Activity.ivFirstPurchase: android.widget.ImageView get() = findViewById(R.id.ivFirstPurchase)
val android.app.Activity.shop_btn: androidx.appcompat.widget.AppCompatImageView get() = findViewById(R.id.shop_btn)
