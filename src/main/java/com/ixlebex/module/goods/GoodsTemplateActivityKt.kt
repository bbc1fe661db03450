/*
 * Starts GoodsTemplateActivity with the isChooseMode flag and the goods list as Gson JSON in
 * "goodsList". Both parameters have defaults, so a bare call sends false and an empty JSON array.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import melon.south.com.baselibrary.local.module.GoodsBean

fun launchGoodsTemplateActivity(context: Activity,isChooseMode : Boolean = false, goodsList : ArrayList<GoodsBean> = ArrayList()) {
    var goodsJson = GsonUtils.toJson(goodsList)
    val intent = Intent()
    intent.setClass(context, GoodsTemplateActivity::class.java)
    intent.putExtra("isChooseMode", isChooseMode)
    intent.putExtra("goodsList", goodsJson)
    context.startActivity(intent)
}
