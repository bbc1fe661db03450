/*
 * Pairs an icon id, which defaults to -1, with its path string.
 */
package com.melbebex.print.draw.module.tempalte

data class ShopIconData(var id:Int = -1,var path:String = "")
