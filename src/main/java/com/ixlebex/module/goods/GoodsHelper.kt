/*
 * A process-wide singleton. The shop queries read the logged-in user's module, and goodsTypeMap
 * caches goods categories by id once initGoodsType has filled it.
 */
package com.ixlebex.module.goods

import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.repository.GoodsTypeBean

object GoodsHelper {

    var goodsTypeMap : HashMap<Int,GoodsTypeBean> = HashMap()

    /**
     * 是否开店
     */
    fun hasOpenShop() : Boolean{
        return LoginDataEnum.getUserModule()?.userStore!=null
    }

    /**
     * 店铺信息
     */
    fun getUserStore() : UserStore{
        // Returns a fresh empty UserStore when no store exists, so callers never get null; use
        // hasOpenShop() to tell the two cases apart.
        return LoginDataEnum.getUserModule()?.userStore ?: UserStore()
    }

    /**
     * 初始化物品分类
     */
    fun initGoodsType(list : ArrayList<GoodsTypeBean>){
        // The map is cleared first, so each call replaces the whole cache; with duplicate ids, the
        // later entry in the list wins.
        goodsTypeMap.clear()
        list.forEach {
            goodsTypeMap[it.id] = it
        }
    }
}
