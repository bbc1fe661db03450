// View accessors of layout fragment_store, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.fragment_store

import melon.south.com.mainlibrary.R

val androidx.fragment.app.Fragment.webView: melon.south.com.baselibrary.view.BaseWebView get() = requireView().findViewById(R.id.webView)
