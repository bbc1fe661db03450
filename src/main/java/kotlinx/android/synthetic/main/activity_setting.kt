// View accessors of layout activity_setting, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_setting

import melon.south.com.mainlibrary.R

/**
 * Each getter runs findViewById through mainlibrary's R on every read, so it works only after
 * setContentView has inflated activity_setting.
 */
val android.app.Activity.ll_cache: android.widget.LinearLayout get() = findViewById(R.id.ll_cache)
val android.app.Activity.ll_laboratory: android.widget.LinearLayout get() = findViewById(R.id.ll_laboratory)
val android.app.Activity.llVersion: android.widget.LinearLayout get() = findViewById(R.id.llVersion)
/**
 * The ltv accessors from ltv_account to ltv_version are all LanguageTextView.
 */
val android.app.Activity.ltv_account: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_account)
val android.app.Activity.ltv_cache: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_cache)
val android.app.Activity.ltv_font: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_font)
val android.app.Activity.ltv_language: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_language)
/**
 * ltv_privacy_settings is a different accessor from ltv_privacy in activity_rgister and
 * fragment_login_phone. Those use ids of other modules' R classes.
 */
val android.app.Activity.ltv_privacy_settings: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_privacy_settings)
val android.app.Activity.ltv_roll_version: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_roll_version)
val android.app.Activity.ltv_service: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_service)
val android.app.Activity.ltv_us: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_us)
val android.app.Activity.ltv_version: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_version)
/**
 * sw_mode is the platform android.widget.Switch, not SwitchCompat, so its checked state comes from
 * isChecked of CompoundButton.
 */
val android.app.Activity.sw_mode: android.widget.Switch get() = findViewById(R.id.sw_mode)
/**
 * tvLogout is a LanguageTextView like the ltv accessors, despite its different prefix.
 */
val android.app.Activity.tvLogout: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvLogout)
