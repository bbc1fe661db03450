/*
 * Groups three ShopIconData records and an isFirst integer that fastjson binds under that exact
 * JSON key.
 */
package melon.south.com.baselibrary.module

import com.alibaba.fastjson.annotation.JSONField

data class ShopFirstPurchaseBean(
    var homeIcon: ShopIconData = ShopIconData(),
    var exception: ShopIconData = ShopIconData(),
    var detailIcon: ShopIconData = ShopIconData(),
    @JSONField(name = "isFirst")
    var isFirst: Int = 0
)
