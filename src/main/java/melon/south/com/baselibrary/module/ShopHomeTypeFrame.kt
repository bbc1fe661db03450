/*
 * Wraps one ShopHomeTypeData under data, non-null by default.
 */
package melon.south.com.baselibrary.module

data class ShopHomeTypeFrame(
    var data: ShopHomeTypeData = ShopHomeTypeData()
)
