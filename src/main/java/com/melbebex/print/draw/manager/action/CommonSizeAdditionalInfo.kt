/*
 * Holds four decor margins, the item's actual left and top canvas offsets, and the decor's X/Y
 * translation.
 */
package com.melbebex.print.draw.manager.action

data class CommonSizeAdditionalInfo (
    val decorLeftMargin: Int,
    val decorTopMargin: Int,
    val decorRightMargin: Int,
    val decorBottomMargin: Int,
    val itemActualLeftMargin: Int,//追加 -> item实际相对画布的左偏移量
    val itemActualTopMargin: Int,//追加 -> item实际相对画布的顶偏移量
    val decorTranslationX: Float,
    val decorTranslationY: Float
)
