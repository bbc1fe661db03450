/*
 * Adds, refreshes or removes the Excel import tab in a menu bar, keeping the shared item list and
 * the two view groups (radio buttons and content pages) in step. handleImportMenu is the entry
 * point: when import is forbidden it drops the tab, otherwise it reuses or creates the tab and
 * rebinds its content view. Binding shows the decoded file name, colours it by whether
 * ExcelDataManager holds data, and wires a column picker. The picker is a bottom wheel dialog
 * whose confirmed index either switches the handler's column or triggers a first import of that
 * column.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.dismissAllowingStateLoss
import com.ixlebex.appframework_library.expand.showAllowingStateLoss
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import java.net.URLDecoder
import java.util.ArrayList

/**
 * 导入菜单栏按钮点击业务类
 */
class ImportMenuHandler(
    private val menuBarItems: ArrayList<MenuBarItem>,
    private val menuBarRadioGroup: ViewGroup,
    private val menuBarContent: ViewGroup
) {

    /**
     * 处理导入菜单
     * @param importHandler 导入处理接口
     */
    fun handleImportMenu(importHandler: ImportHandler) {
        // Matches by ordinal to find an existing import tab, so repeated calls reuse it instead of
        // adding a second one.
        val lastMenuBar = menuBarItems.find { it.ordinal == MenuBarItem.EXCEL_IMPORT.ordinal }
        if (importHandler.isImportForbid) {
            //禁止导入时移除已有的导入菜单栏
            if (lastMenuBar != null) {
                // Assumes the import tab is the last entry, as the add in the else branch places
                // it at the end of the list and of both view groups.
                removeLastMenuItem()
            }
        } else {
            //显示excel导入菜单栏
            val newExcelImportMenuBar = lastMenuBar ?: run {
                //打开导入菜单栏
                MenuBarItem.EXCEL_IMPORT.initMenuBarItem(menuBarRadioGroup, menuBarContent)
                    .also { menuBarItems.add(it) }
            }
            // Runs for both a reused and a newly created tab, so the file name, colour and
            // listeners always reflect the current handler.
            updateExcelImportMenuView(newExcelImportMenuBar.contentView, importHandler)
        }
    }

    /**
     * 移除最后一个菜单栏项
     */
    private fun removeLastMenuItem() {
        with(menuBarItems.last()) {
            // If the tab being removed is selected, selection moves to the item at index 1 so a
            // visible tab stays checked; this needs at least two items.
            if (radioButton.isChecked) {
                menuBarItems[1].radioButton.isChecked = true
            }
        }
        // The radio group, content group and item list are each trimmed by one, keeping their
        // indices aligned.
        menuBarRadioGroup.removeView(menuBarRadioGroup.children.last())
        menuBarContent.removeView(menuBarContent.children.last())
        menuBarItems.remove(menuBarItems.last())
    }

    /**
     * excel导入更新
     * @param handler 导入处理类
     */
    private fun updateExcelImportMenuView(
        itemView: View,
        handler: ImportHandler
    ) {
        val excelImportItemLayout = itemView.getView<View>(R.id.importExcel)
        val excelImportTextItem = itemView.getView<LanguageTextView>(R.id.importExcelText)
        val columnNameLayout = itemView.getView<View>(R.id.columnName)
        val columnNameTextItem = itemView.getView<TextView>(R.id.columnNameText)
        val selectColumnIcon = itemView.getView<ImageView>(R.id.selectColumnIcon)
        //重置tag
        excelImportItemLayout.tag = 0
        // Treats the file name as URL-encoded UTF-8, e.g. "a%20b.xlsx" shows as "a b.xlsx".
        excelImportTextItem.text = URLDecoder.decode(handler.fileName, "utf-8")
        if (ExcelDataManager.hasExcelData()) {
            //已有excel数据，使用正常颜色
            excelImportTextItem.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.import_excel_normal_color
                )
            )
        } else {
            //没有excel数据，使用空数据颜色
            excelImportTextItem.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.import_excel_empty_color
                )
            )
        }
        excelImportItemLayout.setOnClickListener {
            //点击打开excel界面
            handler.importExcelListener?.handleImportExcel(it.tag as Int)
        }
        //Excel变量相关内容
        if (ExcelDataManager.hasExcelData()) {
            val columnHeaderList =
                ExcelDataManager.excelHeaders
            // Reads handler.column each time it runs, so calling it again after a switch refreshes
            // the label; with 3 headers, a column of 3 or -1 falls back to the "app01127" language
            // string.
            val setColumnNameFun = {
                if (handler.column in 0 until columnHeaderList.size) {
                    //数据越界判断
                    columnNameTextItem.text =
                        columnHeaderList[handler.column]
                } else {
                    columnNameTextItem.text =
                        LanguageUtil.findLanguageString("app01127", SuperUtils.superContext)
                }
            }
            setColumnNameFun()
            //允许点击切换excel变量
            selectColumnIcon.visibility = View.VISIBLE
            // Reuses the header list captured when the view was bound, not a fresh read from
            // ExcelDataManager.
            columnNameLayout.setOnClickListener {
                if (columnHeaderList.isEmpty()) {
                    //没有列头数据
                    return@setOnClickListener
                }
                //点击切换变量
                val currentSelectedColumn =
                    if (handler.column in 0 until columnHeaderList.size) handler.column else 0
                itemView.context.showSelectDialog(
                    currentSelectedColumn,
                    fillNullColumnHeader(columnHeaderList)
                ) {
                    // Confirming the already selected column does nothing; with an out-of-range
                    // column, confirming 0 still counts as a change.
                    if (it != handler.column) {
                        //如果选择不是当前选择，则需要导入对应的数据
                        if (handler.hasImportExcel()) {
                            //已经导入过excel文件则直接切换
                            handler.switchColumn(it)
                        } else {
                            //未导入过则导入对应列的数据
                            handler.handleImportExcel(ExcelDataManager.excelId, it)
                            // A page update is requested only after a fresh import, not after a
                            // plain column switch.
                            handler.importExcelListener?.updateExcelPage()
                        }
                        setColumnNameFun()
                    }
                }
            }
        } else {
            //没有数据禁用切换excel变量
            columnNameTextItem.text = ""
            selectColumnIcon.visibility = View.INVISIBLE
            columnNameLayout.setOnClickListener(null)
        }
    }

    /**
     * Builds a new list in which null or empty headers become empty strings, so the wheel never
     * gets a null item and the manager's list is left as is.
     */
    private fun fillNullColumnHeader(columnHeaders: ArrayList<String>): ArrayList<String> {
        return ArrayList(columnHeaders.map {
            //处理空变量名
            if (it.isNullOrEmpty()) {
                ""
            } else {
                it
            }
        })
    }

    private fun Context.showSelectDialog(
        currentPosition: Int,
        data: ArrayList<String>,
        listener: (Int) -> Unit
    ) {
        // Not cancelable, so only the cancel and confirm buttons close it.
        val selectDialog = SuperFactory.createDialog(this)
            .setLayout(R.layout.dialog_select)
            .setGravity(Gravity.BOTTOM)
            .setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT)
            .setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT)
            .setCancelable(false).build()
        selectDialog.showAllowingStateLoss()
        val wheelView = selectDialog.findViewById<WheelView>(R.id.picker_type)
        wheelView.isCyclic = false
        //此处的Adapter是自定义的
        wheelView.adapter = object : WheelAdapter<String> {
            override fun getItemsCount(): Int = data.size
            override fun getItem(index: Int): String = data[index] ?: ""
            override fun indexOf(item: String?): Int = 0
        }
        // Sets the start position after the adapter, so the index refers to the loaded items.
        wheelView.currentItem = currentPosition
        selectDialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            //取消
            selectDialog.dismissAllowingStateLoss()
        }
        selectDialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            //确定
            listener.invoke(wheelView.currentItem)
            selectDialog.dismissAllowingStateLoss()
        }
    }

}
