/*
 * Activity accessors for layout activity_rgister that resolve via loginlibrary's R and run
 * findViewById again on every read.
 */
package kotlinx.android.synthetic.main.activity_rgister

import melon.south.com.loginlibrary.R
import android.app.Activity

val Activity.tvSwitch: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvSwitch)
val Activity.ltv_country: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_country)
/**
 * tvCode is the name used here and in activity_phone_bind, while fragment_login_phone uses
 * tvCountryCode, so shared code cannot use one name for all three.
 */
val Activity.tvCode: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvCode)
val Activity.let_phone: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.let_phone)
val Activity.ivClear: android.widget.ImageView get() = findViewById(R.id.ivClear)
val Activity.let_code: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.let_code)
val Activity.ltv_getcode: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_getcode)
/**
 * let_password, cb_label, ltv_cloud and ltv_privacy have no counterpart in activity_phone_bind.
 * ltv_cloud and ltv_privacy do appear in fragment_login_phone.
 */
val Activity.let_password: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.let_password)
/**
 * cb_label is a LanguageCheckBox, the only checkbox accessor in this layout.
 */
val Activity.cb_label: com.pelvalor.languagelibrary.LanguageCheckBox get() = findViewById(R.id.cb_label)
val Activity.lbtn_login: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.lbtn_login)
val Activity.ltv_cloud: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_cloud)
val Activity.ltv_privacy: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_privacy)
