/*
 * Holds mutable layout and density settings for a print job. Every field has a default, so
 * PrintParam() describes one part on one page, density 0, pages 1–1 and no offset.
 */
package com.melbebex.print.draw.print.bean

data class PrintParam(
    /** 每页纸上image的数量**/
    var partCount: Int = 1,
    /** 纸的张数 **/
    var pageNum: Int = 1,
    /** 打印浓度 **/
    var density: Int = 0,
    /** 页码开始 **/
    var pageStart: Int = 1,
    /** 页码结束 **/
    var pageEnd: Int = 1,

    var hOffset: Float = 0f,
    var vOffset: Float = 0f
) {
    /**
     * The log text labels partCount as pageCount and leaves out pageNum.
     */
    override fun toString(): String {
        return "pageCount = $partCount, density = $density, pageStart = $pageStart, pageEnd = $pageEnd, hOffset = $hOffset, vOffset = $vOffset"
    }
}
