/*
 * Activity accessors for layout activity_user_info via loginlibrary's R. iv_avatar, iv_edit and
 * iv_photo are AppCompatImageView, and each read repeats the findViewById lookup.
 */
package kotlinx.android.synthetic.main.activity_user_info

import android.app.Activity
import melon.south.com.loginlibrary.R

val Activity.btn_confirm: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.btn_confirm)
val Activity.et_nickname: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.et_nickname)
val Activity.iv_avatar: androidx.appcompat.widget.AppCompatImageView get() = findViewById(R.id.iv_avatar)
val Activity.iv_edit: androidx.appcompat.widget.AppCompatImageView get() = findViewById(R.id.iv_edit)
val Activity.iv_photo: androidx.appcompat.widget.AppCompatImageView get() = findViewById(R.id.iv_photo)
