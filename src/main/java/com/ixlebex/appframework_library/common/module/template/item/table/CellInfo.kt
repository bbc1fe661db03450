/*
 * Holds the serializable layout, text and font settings of one table cell. It also compares two
 * cells to tell whether any compared setting changed, stopping at the first difference it finds.
 */
package com.ixlebex.appframework_library.common.module.template.item.table

import com.ixlebex.appframework_library.utils.font.FontUtils
import java.io.Serializable

/**
 * 表格单元格信息
 */
class CellInfo : Serializable {
    //单元格唯一id
    var id = ""
    //合并单元格id
    var combineId = ""
    //表格第几列
    var columnIndex = 0
    //表格第几行
    var rowIndex = 0
    //水平对齐方式
    var textAlignHorizonral = 1
    //垂直对齐方式
    var textAlignVertical = 1
    //换行模式
    var lineMode = 4
    //内容
    var value = ""
    //字体
    var fontCode = FontUtils.defaultFontCode
    //字体类型
    var fontFamily = FontUtils.defaultFontName
    //字体风格
    var fontStyle = ArrayList<String>()
    //字体大小
    var fontSize = 0f
    //字间距
    var wordSpacing = 0f
    //行间距
    var lineSpacing = 0f
    //字符间距
    var letterSpacing = 0f

    /**
     * Returns true when compareCellInfo differs in merge id, either alignment, text, word or line
     * spacing, font code, style set or font size. Id, row and column index, line mode, font family
     * and letter spacing are not compared.
     */
    fun isEdit(compareCellInfo : CellInfo) : Boolean{
        if(compareCellInfo.combineId != combineId){  //合并单元格
            return true
        }
        if(compareCellInfo.textAlignHorizonral != textAlignHorizonral){  //水平对齐方式
            return true
        }
        if(compareCellInfo.textAlignVertical != textAlignVertical){  //垂直对齐方式
            return true
        }
        if(compareCellInfo.value != value){  //内容
            return true
        }
        if(compareCellInfo.wordSpacing != wordSpacing){  //字间距
            return true
        }
        if(compareCellInfo.lineSpacing != lineSpacing){  //行间距
            return true
        }
        if(compareCellInfo.fontCode != fontCode){  //字体
            return true
        }
        // Style lists count as equal when their sizes match and every entry of the other list is
        // found here, so order is ignored: bold, italic matches italic, bold.
        if(compareCellInfo.fontStyle.size != fontStyle.size){  //字体风格
            return true
        }else{
            compareCellInfo.fontStyle.forEach {
                if(!fontStyle.contains(it)){
                    return true
                }
            }

        }
        if(compareCellInfo.fontSize != fontSize){  //字体大小
            return true
        }

        return false
    }
}
