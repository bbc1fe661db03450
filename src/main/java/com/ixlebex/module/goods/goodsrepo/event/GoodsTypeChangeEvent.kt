package com.ixlebex.module.goods.goodsrepo.event

import com.ixlebex.module.goods.repository.GoodsTypeBean

//标签类型改变的通知

class GoodsTypeChangeEvent(
    var tag: String,
    var goodsTypeBean: GoodsTypeBean
)
