// View accessors of layout activity_template_details_for_recomm, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_template_details_for_recomm

import melon.south.com.templatelibrary.R

/**
 * Each getter reads a templatelibrary R id with findViewById on every access. collapsing_toolbar
 * is the CollapsingToolbarLayout of the material appbar package.
 */
val android.app.Activity.collapsing_toolbar: com.google.android.material.appbar.CollapsingToolbarLayout get() = findViewById(R.id.collapsing_toolbar)
/**
 * iv_back, tv_title, tv_sub_title and iv_share have no counterpart in activity_template_details.
 * That layout instead has layout_pc_only_hint, versionHintTv, the print history group, flShopping,
 * ivFirstPurchase and the llDel, llEdit and llPrint accessors.
 */
val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById(R.id.iv_back)
val android.app.Activity.tv_title: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_title)
val android.app.Activity.tv_sub_title: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_sub_title)
val android.app.Activity.iv_share: android.widget.ImageView get() = findViewById(R.id.iv_share)
/**
 * ivBackground through tvTailLength match activity_template_details in name and type. The same
 * calls work on both layouts, but only one of the two packages can be imported into a file.
 */
val android.app.Activity.ivBackground: cn.bingoogolapple.bgabanner.BGABanner get() = findViewById(R.id.ivBackground)
val android.app.Activity.tvExcelPage: android.widget.TextView get() = findViewById(R.id.tvExcelPage)
val android.app.Activity.templateInfo: melon.south.com.templatelibrary.widgets.FoldLayout get() = findViewById(R.id.templateInfo)
val android.app.Activity.detailInfoHeader: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.detailInfoHeader)
val android.app.Activity.tvNameLabel: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvNameLabel)
val android.app.Activity.tvLabelName: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvLabelName)
val android.app.Activity.tvLabelSize: android.widget.TextView get() = findViewById(R.id.tvLabelSize)
val android.app.Activity.tvLabelOrientation: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvLabelOrientation)
val android.app.Activity.tvDevicesType: android.widget.TextView get() = findViewById(R.id.tvDevicesType)
val android.app.Activity.tvPagerType: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvPagerType)
val android.app.Activity.group_tail: android.widget.LinearLayout get() = findViewById(R.id.group_tail)
val android.app.Activity.tvTailOrientation: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvTailOrientation)
val android.app.Activity.tvTailLength: android.widget.TextView get() = findViewById(R.id.tvTailLength)
/**
 * btn_shop is typed as LinearLayout, not as a Button.
 */
val android.app.Activity.btn_shop: android.widget.LinearLayout get() = findViewById(R.id.btn_shop)
val android.app.Activity.recomm_container: android.widget.LinearLayout get() = findViewById(R.id.recomm_container)
val android.app.Activity.tv_recommend: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tv_recommend)
/**
 * rl_category and rl_recommend are RecyclerViews and srl_recommend is a SmartRefreshLayout. Each
 * is found afresh on every read, so storing one keeps a view tied to the current layout only.
 */
val android.app.Activity.rl_category: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rl_category)
val android.app.Activity.srl_recommend: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.srl_recommend)
val android.app.Activity.rl_recommend: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rl_recommend)
