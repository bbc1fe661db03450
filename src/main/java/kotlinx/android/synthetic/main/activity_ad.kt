// View accessors of layout activity_ad, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_ad

import melon.south.com.mainlibrary.R

val android.app.Activity.givBg: pl.droidsonroids.gif.GifImageView get() = findViewById(R.id.givBg)
val android.app.Activity.ivBg: android.widget.ImageView get() = findViewById(R.id.ivBg)
val android.app.Activity.tv_skip: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_skip)
val android.app.Activity.video: android.widget.VideoView get() = findViewById(R.id.video)
val android.app.Activity.vp_image: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.vp_image)
