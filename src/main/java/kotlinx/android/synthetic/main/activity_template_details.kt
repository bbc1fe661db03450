// View accessors of layout activity_template_details, in place of the Kotlin Android Extensions plugin (gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_template_details

import melon.south.com.templatelibrary.R

/**
 * Each getter uses templatelibrary's R and runs findViewById on every read. ivBackground is typed
 * as a BGABanner from cn.bingoogolapple.bgabanner, so image work goes through that banner's API,
 * not ImageView's.
 */
val android.app.Activity.ivBackground: cn.bingoogolapple.bgabanner.BGABanner get() = findViewById(R.id.ivBackground)
val android.app.Activity.tvExcelPage: android.widget.TextView get() = findViewById(R.id.tvExcelPage)
val android.app.Activity.layout_pc_only_hint: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.layout_pc_only_hint)
val android.app.Activity.versionHintTv: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.versionHintTv)
/**
 * templateInfo and templatePrintHistory are both FoldLayout from templatelibrary's widgets, and
 * each is followed by its own header accessor.
 */
val android.app.Activity.templateInfo: melon.south.com.templatelibrary.widgets.FoldLayout get() = findViewById(R.id.templateInfo)
val android.app.Activity.detailInfoHeader: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.detailInfoHeader)
/**
 * tvNameLabel through tvTailLength repeat with the same types in
 * activity_template_details_for_recomm, so importing both packages into one file makes these names
 * ambiguous.
 */
val android.app.Activity.tvNameLabel: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvNameLabel)
val android.app.Activity.tvLabelName: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvLabelName)
/**
 * tvLabelSize, tvDevicesType and tvTailLength are plain TextViews, while their neighbours are
 * LanguageTextView.
 */
val android.app.Activity.tvLabelSize: android.widget.TextView get() = findViewById(R.id.tvLabelSize)
val android.app.Activity.tvLabelOrientation: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvLabelOrientation)
val android.app.Activity.tvDevicesType: android.widget.TextView get() = findViewById(R.id.tvDevicesType)
val android.app.Activity.tvPagerType: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvPagerType)
val android.app.Activity.group_tail: android.widget.LinearLayout get() = findViewById(R.id.group_tail)
val android.app.Activity.tvTailOrientation: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.tvTailOrientation)
val android.app.Activity.tvTailLength: android.widget.TextView get() = findViewById(R.id.tvTailLength)
val android.app.Activity.templatePrintHistory: melon.south.com.templatelibrary.widgets.FoldLayout get() = findViewById(R.id.templatePrintHistory)
val android.app.Activity.detailPrintHistoryHeader: com.pelvalor.languagelibrary.LanguageTextView get() = findViewById(R.id.detailPrintHistoryHeader)
/**
 * detailPrintHistoryBody is a RecyclerView, so it shows no rows until an adapter and a layout
 * manager are set on it.
 */
val android.app.Activity.detailPrintHistoryBody: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.detailPrintHistoryBody)
val android.app.Activity.llDel: android.widget.LinearLayout get() = findViewById(R.id.llDel)
val android.app.Activity.flShopping: android.widget.FrameLayout get() = findViewById(R.id.flShopping)
/**
 * ivFirstPurchase has the same name and ImageView type as in activity_main, but here the id
 * resolves through templatelibrary's R.
 */
val android.app.Activity.ivFirstPurchase: android.widget.ImageView get() = findViewById(R.id.ivFirstPurchase)
val android.app.Activity.llEdit: android.widget.LinearLayout get() = findViewById(R.id.llEdit)
/**
 * llDel, llEdit and llPrint are LinearLayouts and flShopping is a FrameLayout, each looked up
 * again on every read.
 */
val android.app.Activity.llPrint: android.widget.LinearLayout get() = findViewById(R.id.llPrint)
