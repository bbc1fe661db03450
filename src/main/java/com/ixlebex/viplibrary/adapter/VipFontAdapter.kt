/*
 * Binds each string to a font preview card. The string is resolved through LanguageUtil as the
 * source of a rounded image with radius 10, the badge is always made visible, and the last card
 * gets a 16dp end margin.
 */
package com.ixlebex.viplibrary.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.marginEnd
import com.ixlebex.appframework_library.expand.showRoundImage
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.viplibrary.R
import com.pelvalor.languagelibrary.utils.LanguageUtil

class VipFontAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vip_font, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<ImageView>(R.id.iv_font_image)?.apply {
            // Badge visibility does not depend on the item, and if the badge view is absent the
            // method returns before loading the image.
            helper.getView<TextView>(R.id.tv_font_badge)?.apply {
                visible()
            } ?: return
            showRoundImage(LanguageUtil.findLanguageString(item), radius = 10)
        } ?: return
        helper.itemView.marginEnd(if (data.size - 1 == helper.layoutPosition) SizeUtils.dp2px(16f) else 0)
    }
}
