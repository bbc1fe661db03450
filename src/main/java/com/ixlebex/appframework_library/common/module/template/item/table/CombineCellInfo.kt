/*
 * Holds the serializable text and font settings of a merged cell, which are the same as a single
 * cell's but with no merge id and no grid position. It compares two merged cells field by field to
 * detect an edit.
 */
package com.ixlebex.appframework_library.common.module.template.item.table

import com.ixlebex.appframework_library.utils.font.FontUtils
import java.io.Serializable

/**
 * 合并表格单元格信息
 */
class CombineCellInfo : Serializable {
    //单元格唯一id
    var id = ""
    //水平对齐方式
    var textAlignHorizonral = 1
    //垂直对齐方式
    var textAlignVertical = 1
    //换行模式
    var lineMode = 1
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
     * Returns true at the first difference in alignment, text, word or line spacing, font code,
     * style set or font size. Id, line mode, font family and letter spacing are ignored here, and
     * TableItemModule checks ids itself before calling this.
     */
    fun isEdit(compareCombineCellInfo : CombineCellInfo) : Boolean{
        if(compareCombineCellInfo.textAlignHorizonral != textAlignHorizonral){  //水平对齐方式
            return true
        }
        if(compareCombineCellInfo.textAlignVertical != textAlignVertical){  //垂直对齐方式
            return true
        }
        if(compareCombineCellInfo.value != value){  //内容
            return true
        }
        if(compareCombineCellInfo.wordSpacing != wordSpacing){  //字间距
            return true
        }
        if(compareCombineCellInfo.lineSpacing != lineSpacing){  //行间距
            return true
        }
        if(compareCombineCellInfo.fontCode != fontCode){  //字体
            return true
        }
        // The order of style entries does not matter: the sizes must match, and each style of the
        // other cell must appear in this list.
        if(compareCombineCellInfo.fontStyle.size != fontStyle.size){  //字体风格
            return true
        }else{
            compareCombineCellInfo.fontStyle.forEach {
                if(!fontStyle.contains(it)){
                    return true
                }
            }

        }
        if(compareCombineCellInfo.fontSize != fontSize){  //字体大小
            return true
        }

        return false
    }

}
