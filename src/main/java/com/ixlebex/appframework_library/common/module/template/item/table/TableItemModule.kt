/*
 * Describes a table element: its grid size, row heights, column widths, line style, plain cells
 * and merged cells. isEdit first defers to the base element check, then compares the table fields
 * in order and passes each cell pair to that cell's own isEdit. hasVipCell and clearVipFont scan
 * only the plain cells, looking for fonts that FontUtils marks as VIP.
 */
package com.ixlebex.appframework_library.common.module.template.item.table

import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.utils.font.FontUtils
import kotlin.math.abs

/**
 * 表格元素
 */
class TableItemModule : BaseItemModuleEx() {
    //表格行数
    var row = 0
    //表格列数
    var column = 0
    //表格每行高度
    var rowHeight = ArrayList<Float>()
    //表格每列宽度
    var columnWidth = ArrayList<Float>()
    //线条宽度
    var lineWidth = 0f
    //线条类型
    var lineType = 1
    //单元格信息
    var cells = ArrayList<CellInfo>()
    //合并单元格信息
    var combineCells = ArrayList<CombineCellInfo>()

    override fun isEdit(compareItemModuleEx : BaseItemModuleEx) : Boolean{
        if(super.isEdit(compareItemModuleEx)){
            return true
        }
        // The cast throws ClassCastException if the other element is not a TableItemModule.
        val tableItemModule = compareItemModuleEx as TableItemModule
        if(tableItemModule.row != row){  //行
            return true
        }
        if(tableItemModule.column != column){  //列
            return true
        }
        // Sizes are checked before each index loop, so the loop stays in range for both lists.
        if(tableItemModule.rowHeight.size != rowHeight.size){  //所有行高
            return true
        }
        for(i in 0 until tableItemModule.rowHeight.size){
            val otherHeight = tableItemModule.rowHeight[i]
            // Heights within 0.3 count as equal: 20.0 against 20.2 is unchanged, while 20.0
            // against 20.5 is an edit. Widths below use the same tolerance.
            if(abs(otherHeight - rowHeight[i]) >= 0.3F){
                return true
            }
        }
        if(tableItemModule.columnWidth.size != columnWidth.size){  //所有列宽
            return true
        }
        for(i in 0 until tableItemModule.columnWidth.size){
            val otherWidth = tableItemModule.columnWidth[i]
            if(abs(otherWidth - columnWidth[i]) >= 0.3F){
                return true
            }
        }
        if(tableItemModule.lineType != lineType){  //线条类型
            return true
        }
        // Cells are paired by list position, so the same cells in a different order, or a
        // different id at one index, count as an edit. lineWidth is never compared.
        if(tableItemModule.cells.size != cells.size){  //单元格
            return true
        }else{
            for(i in 0 until tableItemModule.cells.size){
                if(tableItemModule.cells[i].id != cells[i].id){
                    return true
                }
                if(cells[i].isEdit(tableItemModule.cells[i])){
                    return true
                }
            }
        }
        if(tableItemModule.combineCells.size != combineCells.size){  //合并单元格
            return true
        }else{
            for(i in 0 until tableItemModule.combineCells.size){
                if(tableItemModule.combineCells[i].id != combineCells[i].id){
                    return true
                }
                if(combineCells[i].isEdit(tableItemModule.combineCells[i])){
                    return true
                }
            }
        }
        return false
    }

    fun hasVipCell() : Boolean{
        cells.forEach { cellInfo ->
            if(FontUtils.isFontVip(cellInfo.fontCode)){
                return true
            }
        }
        return false
    }

    fun clearVipFont(){
        // For each matching cell, both the font code and the font family go back to the defaults.
        // Merged cells are left unchanged.
        cells.forEach { cellInfo ->
            if(FontUtils.isFontVip(cellInfo.fontCode)){
                cellInfo.fontCode = FontUtils.defaultFontCode
                cellInfo.fontFamily = FontUtils.defaultFontName
            }
        }
    }
}
