/*
 * Pairs a themeType, -1 when unset, with a homeUrl string.
 */
package melon.south.com.baselibrary.module

data class ShopHomeTypeData(
    var themeType: Int = -1,
    var homeUrl: String = ""
)
