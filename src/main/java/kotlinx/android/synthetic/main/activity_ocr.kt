package kotlinx.android.synthetic.main.activity_ocr

import android.app.Activity
import com.melbebex.print.draw.R
import com.pelvalor.languagelibrary.LanguageEditText

// View accessors of layout activity_ocr (replacement for the removed Kotlin synthetic plugin)
val Activity.etOcr: LanguageEditText get() = findViewById(R.id.etOcr)
