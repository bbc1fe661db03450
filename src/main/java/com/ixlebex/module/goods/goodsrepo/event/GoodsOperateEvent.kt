package com.ixlebex.module.goods.goodsrepo.event

import melon.south.com.baselibrary.local.module.GoodsBean

//标签操作的通知

class GoodsOperateEvent(var tag: String, var list: List<GoodsBean>)
