/*
 * Holds ExcelInfoR records in list, empty by default, and is Serializable.
 */
package melon.south.com.baselibrary.moduleEx

import java.io.Serializable

/**
 * Attention：ExcelModuleR网络请求数据模型
 */
class ExcelModuleR : DataModelR(), Serializable {

    var list: List<ExcelInfoR> = ArrayList<ExcelInfoR>()

}
