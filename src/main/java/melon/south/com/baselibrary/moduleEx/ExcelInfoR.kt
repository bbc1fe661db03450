/*
 * Maps a network Excel file record into a local ListBean, either singly or over a list through the
 * companion convert functions. Besides copying fields, it asks ExcelLocalManager for the Excel
 * path tied to the record's id.
 */
package melon.south.com.baselibrary.moduleEx

import melon.south.com.baselibrary.local.module.ListBean
import melon.south.com.baselibrary.local.util.ExcelLocalManager

/**
 * Attention：ExcelInfoR网络请求数据模型
 */
class ExcelInfoR : RemoteToLocal {

    var appCode = 0

    var createTime = ""

    var id = 0

    var isDelete = false

    var name = ""

    var path = ""

    var userId = 0L

    override fun remoteToLocal(t: Any): Any {
        return remoteToLocal(t as ExcelInfoR)
    }

    override fun remoteToLocalList(t: List<Any>): List<Any> {
        val list = ArrayList<Any>()
        for (item in (t as List<ExcelInfoR>)) {
            list.add(remoteToLocal(item))
        }
        return list
    }

    fun remoteToLocal(t: ExcelInfoR): ListBean {

        val listBean = ListBean()
        // toInt keeps only the low 32 bits of the Long userId, so values above Int.MAX_VALUE do
        // not come through unchanged.
        listBean.account_id = t.userId.toInt()
        listBean.add_time = t.createTime
        // This is called on t rather than on the converter instance, so the lookup uses t's id and
        // not the blank converter's 0.
        listBean.excelPath = t.getExcelPath()
        listBean.is_del = if(t.isDelete) 1 else 0
        listBean.file_name = t.name
        listBean.path = t.path
        listBean.id = t.id.toLong()
        return listBean
    }

    /**
     * 根据id获取excel地址
     */
    private fun getExcelPath(): String = ExcelLocalManager.getExcelPathById(id.toString())

    companion object{
        fun convert(t: ExcelInfoR): ListBean {
            return ExcelInfoR().remoteToLocal(t)
        }

        fun convert(t: List<ExcelInfoR>): List<ListBean> {
            return ExcelInfoR().remoteToLocalList(t as List<Any>) as List<ListBean>
        }
    }
}
