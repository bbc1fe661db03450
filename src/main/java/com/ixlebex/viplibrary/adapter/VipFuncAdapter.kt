/*
 * Binds each FuncBean to a feature card whose name, description and image all pass through
 * LanguageUtil.findLanguageString. The image uses loggedBackgroundImg or backgroundImg depending
 * on VipHelper.isCurrentUserVip() at bind time, so a change in VIP state appears only after rows
 * are rebound.
 */
package com.ixlebex.viplibrary.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.marginEnd
import com.ixlebex.appframework_library.expand.showRoundImage
import com.ixlebex.viplibrary.R
import com.ixlebex.viplibrary.VipHelper
import com.ixlebex.viplibrary.bean.FuncBean
import com.pelvalor.languagelibrary.utils.LanguageUtil

class VipFuncAdapter(data: ArrayList<FuncBean>) : BaseQuickAdapter<FuncBean, BaseViewHolder>(
    R.layout.item_vip_func, data
) {
    override fun convert(helper: BaseViewHolder, item: FuncBean) {
        helper.setText(R.id.tv_func_name, LanguageUtil.findLanguageString(item.name))
        helper.setText(R.id.tv_func_des, LanguageUtil.findLanguageString(item.desc))

        helper.getView<ImageView>(R.id.iv_func_image)?.apply {
            showRoundImage(
                if (VipHelper.isCurrentUserVip())
                    LanguageUtil.findLanguageString(item.loggedBackgroundImg)
                else LanguageUtil.findLanguageString(item.backgroundImg), radius = 10
            )
        } ?: return
        // Only the final position gets the 16dp end margin, and this line runs only if the image
        // view exists.
        helper.itemView.marginEnd(if (data.size - 1 == helper.layoutPosition) SizeUtils.dp2px(16f) else 0)
    }
}
