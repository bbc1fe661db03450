package com.ixlebex.module.goods.goodsrepo.event

//添加标签类型
const val TAG_GOODS_TYPE_ADD = "tag_goods_type_add"

//删除标签类型
const val TAG_GOODS_TYPE_DELETE = "tag_goods_type_delete"
