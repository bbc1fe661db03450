/*
 * Builds the goods module's fixed lists in memory: four industry tiles with icon URIs resolved
 * from drawables when first loaded, and two template type tabs.
 */
package com.ixlebex.module.goods.repository

import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.module.goods.R

/**
 * A mutable var, so callers can replace the whole list; only entries two and three are flagged
 * VIP.
 */
var IndustryList = arrayListOf(
    IndustryItem(1, ImageLoader.getMipmapToUri(R.drawable.ic_goods_template), "商品模板", false),
    IndustryItem(2, ImageLoader.getMipmapToUri(R.drawable.ic_goods_repo), "商品库", true),
    IndustryItem(3, ImageLoader.getMipmapToUri(R.drawable.ic_goods_excel), "我的文件", true),
    IndustryItem(4, ImageLoader.getMipmapToUri(R.drawable.ic_goods_excel), "标签定制", false)
)



val goodsTemplateTypeList: ArrayList<GoodsTypeBean> = arrayListOf(
    GoodsTypeBean(1, "最新"),
    GoodsTypeBean(2, "历史模板"),
)
