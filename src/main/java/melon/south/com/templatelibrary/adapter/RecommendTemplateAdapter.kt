/*
 * Binds template cards that show a thumbnail, name, VIP tag and an optional shop button, with a
 * custom load-more footer. Tapping the shop button records a statistics event. It then either asks
 * the user to log in or dispatches a message that opens the store web view. The store URL points
 * at the shop home page or at a product purchase page, depending on the template's one_code.
 */
package melon.south.com.templatelibrary.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.StoreWebViewActivityConfig
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.view.JCLoadMoreView
import melon.south.com.templatelibrary.R

open class RecommendTemplateAdapter :
    BaseQuickAdapter<TemplateModule, BaseViewHolder>(R.layout.item_recommend_template) {

    /**
     * Read on every bind, so changing it affects only cards bound afterwards.
     */
    var showBuy: Boolean = false
    var shopCode: String = ""

    init {
        // Set once at construction, so every instance uses the same footer.
        setLoadMoreView(JCLoadMoreView())
    }

    override fun convert(holder: BaseViewHolder, item: TemplateModule) {
        ImageLoader.showImage(
            holder.itemView.context,
            item.thumb,
            holder.itemView.findViewById(R.id.ivThumb),
            R.drawable.ic_thumb_placeholder_logo_middle,
            R.drawable.ic_thumb_placeholder_logo_middle
        )
        // The template-type icon is always hidden, whatever the item holds.
        holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).visibility = View.GONE
        holder.itemView.findViewById<LanguageTextView>(R.id.tvName).text = item.name
        // 显示商城跳转
        holder.itemView.findViewById<LinearLayout>(R.id.btn_shop).visible(showBuy)
        // The listener is replaced on each bind so it captures the item now shown in this recycled
        // holder.
        holder.itemView.findViewById<LinearLayout>(R.id.btn_shop).setOnNotDoubleClickListener {
            toBuy(item)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_vip_tag).visible(item.hasVipRes)
    }

    /**
     * 跳转商城
     */
    private fun toBuy(mTemplateModule: TemplateModule?) {
        // The event label depends on the id. An empty id is logged as the shop home page, and any
        // other value (including a null id) as the product detail page.
        StatisticsUtil.saveEventData(
            "template_detailsA_buy_click",
            true,
            "buy",
            if (mTemplateModule?.id?.isEmpty() == true) "商城首页" else "商品详情页"
        )
        // Without a login only the dialog is shown. No store page opens and no message is sent.
        if (!LoginDataEnum.isLogin()) {
            CustomDialog.showLoginDialog(mContext as Activity?)
        } else {
            // The message carries code 1 and the store config. Its intent gets a "url" extra
            // before dispatch.
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1, StoreWebViewActivityConfig(mContext).apply {
                        // A null or empty one_code sends the user to the shop home with the shop
                        // token and app version. Otherwise the purchase URL puts one_code in the
                        // path and passes the template id as goodsId.
                        if (mTemplateModule?.one_code.isNullOrEmpty()) intent.putExtra(
                            "url",
                            AppDataUtil.getShopHome() + "?token=${HttpTokenUtils.getShopToken()}&version=${AppUtils.getAppVersionName()}&platform_system_id=1&back_app=1&entrance_type_id=2"
                        ) else intent.putExtra(
                            "url",
                            "${JCApi.SHOP_PURCHASE}/$${mTemplateModule?.one_code}?token=${HttpTokenUtils.getShopToken()}&goodsId=${mTemplateModule?.id}&mType=1&lang=zh-cn&back_app=1&entrance_type_id=2"
                        )
                    }
                )
            )
        }
    }
}
