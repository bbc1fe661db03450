/*
 * Activity extension properties for the country list screen's views, each doing a fresh
 * findViewById on every read, so store the result when it is used often.
 */
package kotlinx.android.synthetic.main.activity_country_list

import android.app.Activity
import melon.south.com.loginlibrary.R

val Activity.empty_layout: android.view.View get() = findViewById(R.id.empty_layout)
/**
 * et_search is a LanguageEditText, so text set through it is run through the language lookup.
 */
val Activity.et_search: com.pelvalor.languagelibrary.LanguageEditText get() = findViewById(R.id.et_search)
val Activity.ivClear: android.widget.ImageView get() = findViewById(R.id.ivClear)
val Activity.mc_search: androidx.cardview.widget.CardView get() = findViewById(R.id.mc_search)
val Activity.rvCountryList: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rvCountryList)
val Activity.sbTip: melon.south.com.loginlibrary.view.side.QuickSideBarTipsView get() = findViewById(R.id.sbTip)
val Activity.sideBar: melon.south.com.loginlibrary.view.side.QuickSideBarView get() = findViewById(R.id.sideBar)
