package com.ixlebex.appframework_library.common.module.excel

import java.io.Serializable

/**
 * One imported spreadsheet column: its cells, its column index, and how the cells are turned
 * into elements (text, or a barcode/QR code of barcode_type).
 */
class ExcelDataBean : Serializable {
    var excel_data: MutableList<String?> = ArrayList()
    var column_number: Int = 0
    var barcode_type: String = ""
    var transcoding_way: String = ""
}
