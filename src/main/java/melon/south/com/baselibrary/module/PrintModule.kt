/*
 * Describes a serializable print job with its background references, size, title, type and an
 * ActionModelBean holding BaseItemModule entries.
 */
package melon.south.com.baselibrary.module

import com.obvavo.watermelon.util.LogUtils
import java.io.Serializable

class PrintModule : Serializable {
    var background = ""

    var width: Long = 0

    var height: Long = 0

    var title: String = ""
    var isChange_name :Int=0
    var multipleBackIndex: Int = 0
   var localBackground: ArrayList<String> = ArrayList()
    var local_background=""
    var actionModel = ActionModelBean()
    //打印机类型
    var printerType = ""

    var type: Int = 0

    var goods_code=""

    /**
     * 按逗号拆分背景，过滤空白项；背景为空时返回空列表
     */
    fun backgrounds():List<String>{
       return if (background.isEmpty()){
           ArrayList<String>()
       }else{
           // Empty and blank pieces are dropped, so "a, ,b," gives ["a", "b"].
           background.split(",").filter {
               it.isNotBlank()
           }
       }
    }

    override fun toString(): String {
        // Calling toString also writes each model to the debug log, and only background, width,
        // height, title and type appear in the returned text.
        actionModel.models.forEach {
            LogUtils.d("ActionModelBean= $it")
        }
        return "background = $background" +
                "  ,width = $width" +
                " , height = $height" +
                " , title = $title" +
                " ,type = $type"
    }

    class ActionModelBean(var models: ArrayList<BaseItemModule> = arrayListOf()):Serializable

}
