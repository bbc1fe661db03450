/*
 * Starts GoodsDetailActivity, passing the goods as a Gson JSON string in the "goods_json" extra.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import melon.south.com.baselibrary.local.module.GoodsBean

fun launchGoodsDetailActivity(context: Activity, goods: GoodsBean) {
    var goodsJson = GsonUtils.toJson(goods)
    val intent = Intent()
    intent.setClass(context, GoodsDetailActivity::class.java)
    intent.putExtra("goods_json", goodsJson)
    context.startActivity(intent)
}
