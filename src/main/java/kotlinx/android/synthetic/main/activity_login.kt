/*
 * Activity accessors that resolve ids through loginlibrary's R and call findViewById again on
 * every read. The views are there only after setContentView has inflated activity_login.
 */
package kotlinx.android.synthetic.main.activity_login

import melon.south.com.loginlibrary.R
import android.app.Activity

val Activity.hsv_header: com.obvavo.watermelon.view.SuperTitleBar get() = findViewById(R.id.hsv_header)
val Activity.tv_code: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_code)
val Activity.tv_pw: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_pw)
val Activity.fl_login: android.widget.FrameLayout get() = findViewById(R.id.fl_login)
