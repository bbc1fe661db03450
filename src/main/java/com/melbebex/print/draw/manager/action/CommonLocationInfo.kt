/*
 * Bundles four decor margins with the item's actual left and top offset on the canvas.
 */
package com.melbebex.print.draw.manager.action

data class CommonLocationInfo(
    val decorLeftMargin: Int,
    val decorTopMargin: Int,
    val decorRightMargin: Int,
    val decorBottomMargin: Int,
    val itemActualLeftMargin: Int,//追加 -> item实际相对画布的左偏移量
    val itemActualTopMargin: Int//追加 -> item实际相对画布的顶偏移量
)
