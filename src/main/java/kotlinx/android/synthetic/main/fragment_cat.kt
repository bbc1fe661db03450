// View accessors of layout fragment_cat, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.fragment_cat

import melon.south.com.templatelibrary.R

val androidx.fragment.app.Fragment.rv_left: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_left)
val androidx.fragment.app.Fragment.empty_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.empty_layout)
val androidx.fragment.app.Fragment.tv_error: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.tv_error)
val androidx.fragment.app.Fragment.tv_refresh: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.tv_refresh)
