// View accessors of layout fragment_industry_template, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.fragment_industry_template

import melon.south.com.templatelibrary.R

val androidx.fragment.app.Fragment.srl_refresh: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.srl_refresh)
val androidx.fragment.app.Fragment.rv_center: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_center)
val androidx.fragment.app.Fragment.tv_error: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.tv_error)
val androidx.fragment.app.Fragment.tv_refresh: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.tv_refresh)
