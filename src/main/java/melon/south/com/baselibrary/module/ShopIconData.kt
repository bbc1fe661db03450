/*
 * Holds an icon id, -1 when unset, with its path string.
 */
package melon.south.com.baselibrary.module

data class ShopIconData(
    var id:Int = -1,
    var path:String = ""
)
