/*
 * Describes a table item: row heights and column widths in millimetres, border type and width, and
 * the list of cells.
 */
package com.melbebex.print.draw.view.element.table

/**
 * 表格元素接口
 */
interface ITableItem {
    var selectMoreMode: Boolean

    /**
     * 每行高度（mm）
     */
    var cellHeightList: ArrayList<Float>

    /**
     * 每列宽度（mm）
     */
    var cellWidthList: ArrayList<Float>

    /**
     * 1 实线，其它 虚线
     */
    var borderType: Int

    /**
     * 线宽（mm）
     */
    var borderWidth: Float

    var tableCellList: ArrayList<TableCell>
}
