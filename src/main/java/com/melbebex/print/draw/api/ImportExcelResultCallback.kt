/*
 * Handles the result of the Excel import screen, acting only on result code 101. It reads the
 * file's id, path, name and header info from the intent, loads the imported rows from a JSON file
 * in the view's data folder, and hands them to the draw view's doImport.
 */
package com.melbebex.print.draw.api

import android.content.Intent
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.utiliylibray.util.json2Array
import java.io.File
import java.net.URLDecoder

internal class ImportExcelResultCallback(private val drawView: IxlebexDrawView) :
    LeIntentConfig.OnActivityResultBack {
    override fun onResponseForActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == 101) {
            // A missing id or file path ends handling before any state changes.
            val id = data?.getStringExtra("id") ?: return
            val filePath = data.getStringExtra("filePath") ?: return
            val fileName = data.getStringExtra("fileName")
            val hasHeader = data.getBooleanExtra("importHeader", false)
            val headerList = data.getStringArrayListExtra("headerList")
            var exFileName = fileName
            if (!exFileName.isNullOrEmpty()) {
                exFileName = URLDecoder.decode(exFileName, "UTF-8")
            }
            // The header flag is stored even when no import follows.
            drawView.hasImportHeader = hasHeader
            val dataString = drawView.readJson("excelDataList.json")
            // The JSON file is deleted once read, even when its content is empty, so it is
            // consumed at most once.
            if (File(drawView.dataFile, "excelDataList.json").exists()) {
                File(drawView.dataFile, "excelDataList.json").delete()
            }
            if (dataString.isEmpty()) {
                return
            }
            val dataBeanList = json2Array(
                dataString,
                ExcelDataBean::class.java
            )
            // Import runs only when the id and path are non-empty, rows were parsed, getExcelCount
            // is non-zero and the file name was present.
            if (id.isNotEmpty() && filePath.isNotEmpty() && dataBeanList.isNotEmpty() && drawView.getExcelCount(
                    dataBeanList
                ) != 0 && exFileName != null
            ) {
                drawView.doImport(
                    id,
                    filePath,
                    exFileName,
                    dataBeanList,
                    hasHeader,
                    headerList
                )
            }
        }
    }
}
