/*
 * Tag values naming create, update or delete for a goods operation event.
 */
package com.ixlebex.module.goods.goodsrepo.event

const val TAG_GOODS_OPERATE_CREATE = "tag_goods_operate_create"
const val TAG_GOODS_OPERATE_UPDATE = "tag_goods_operate_update"

const val TAG_GOODS_OPERATE_DELETE = "tag_goods_operate_delete"
