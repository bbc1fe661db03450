/*
 * Activity accessors for layout activity_phone_bind that resolve through loginlibrary's R, with a
 * fresh findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_phone_bind

import melon.south.com.loginlibrary.R
import android.app.Activity

val Activity.ivThird: android.widget.ImageView get() = findViewById(R.id.ivThird)
val Activity.tv_name: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_name)
/**
 * tvSwitch through lbtn_login have the same names and types as the accessors in activity_rgister,
 * so similar code can read either layout. Importing both packages into one file makes these names
 * ambiguous.
 */
val Activity.tvSwitch: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvSwitch)
val Activity.ltv_country: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_country)
val Activity.tvCode: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvCode)
val Activity.let_phone: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.let_phone)
val Activity.ivClear: android.widget.ImageView get() = findViewById(R.id.ivClear)
val Activity.let_code: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.let_code)
val Activity.ltv_getcode: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.ltv_getcode)
val Activity.lbtn_login: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.lbtn_login)
