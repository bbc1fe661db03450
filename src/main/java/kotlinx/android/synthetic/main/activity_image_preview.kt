/*
 * Looks up iv_img as an ImageView in the activity's current layout.
 */
package kotlinx.android.synthetic.main.activity_image_preview

import android.app.Activity
import melon.south.com.loginlibrary.R

val Activity.iv_img: android.widget.ImageView get() = findViewById(R.id.iv_img)
