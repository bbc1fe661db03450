/*
 * Builds and drives the menu bar shown while a table element is selected: one panel for structural
 * edits and border width, another for row height and column width. updateMenuBar unhooks the
 * previous table, stores the new one and fills both panels; updateTableCommonMenuView registers
 * this bar as the table's event listener, so later cell-selection, cell-size and cell-edit
 * callbacks rebuild the panels or reach the input dialog handler. The panels are read from
 * menuBarItems[1] and [2], and the tab at radio-group index 2 is hidden during multi-select.
 * recycle dismisses any open dialog and detaches from the table.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.children
import kotlin.math.roundToInt

import com.melbebex.print.draw.R
import com.melbebex.print.draw.dialog.InputTableCellSizeDialogHandler
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.setDisallowQuickClickListener
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.setProgressChangedListener
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil

/**
 * Table events arrive only after updateTableCommonMenuView has set this bar as the table's
 * listener, and stop once updateMenuBar or recycle clears it.
 */
class TableMenuBar : BaseMenuBar(), TableItemView.OnTableEventListener {
    /**
     * The table this bar is currently hooked to, kept so its listener can be cleared when another
     * element is selected or the bar is recycled.
     */
    private var tableItemView: TableItemView? = null

    /**
     * itemView is ignored; the order of these two adds matters because the rest of the class reads
     * the panels by fixed index.
     */
    override fun fillMenuBar(itemView: BaseItemView?) {
        menuBarItems.add(MenuBarItem.TABLE_COMMON)
        menuBarItems.add(MenuBarItem.TABLE_CELL_SIZE)
    }

    /**
     * The old listener is cleared even when the new item is not a table, but in that case
     * tableItemView keeps the old reference and the panels are left as they were.
     */
    override fun updateMenuBar(itemView: BaseItemView?) {
        // 取消之前的事件绑定
        tableItemView?.tableEventListener = null

        // 更新显示内容
        if (itemView is TableItemView) {
            this.tableItemView = itemView

            // 更新对应菜单项的显示内容
            updateTableCommonMenuView(menuBarItems[1].contentView, itemView)
            updateTableCellSizeMenuView(menuBarItems[2].contentView, itemView)

            //多选状态不允许调整单元格尺寸
            if (itemView.selectMoreMode) {
                //选中单元格尺寸菜单时切换回表格菜单
                (menuBarRadioGroup.children.elementAt(2) as? RadioButton)?.let {
                    if (it.isChecked) {
                        (menuBarRadioGroup.children.elementAt(1) as? RadioButton)?.isChecked = true
                    }
                }
                menuBarRadioGroup.children.elementAt(2).visibility = View.GONE
            } else {
                menuBarRadioGroup.children.elementAt(2).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Order: base cleanup, close any open input dialog, drop the handler, then unhook the table so
     * no later callback reaches this bar.
     */
    override fun recycle() {
        super.recycle()
        inputDialogHandler?.dismissDialogIfNecessary()
        inputDialogHandler = null
        tableItemView?.tableEventListener = null
    }

    @SuppressLint("SetTextI18n")
    private fun updateTableCommonMenuView(contentView: View, table: TableItemView) {
        // 设置绘制元素事件监听
        table.tableEventListener = this

        // These lookups and listener bindings are redone on every call, including each call from
        // selectTableCellChanged, replacing the earlier listeners.
        val selectMore: View = contentView.getView(R.id.selectMore)
        val addRow: View = contentView.getView(R.id.addRow)
        val addColumn: View = contentView.getView(R.id.addColumn)
        val deleteRow: View = contentView.getView(R.id.deleteRow)
        val deleteColumn: View = contentView.getView(R.id.deleteColumn)
        val mergeSplitCell: View = contentView.getView(R.id.mergeSplitCell)

        selectMore.isSelected = table.selectMoreMode
        updateMergeSplitIcon(table)
        // One listener serves all six buttons; `when (it)` picks the branch by comparing the
        // clicked view with each view found above.
        val clickListener = View.OnClickListener {
            when (it) {
                // Toggling multi-select applies the same rule as updateMenuBar, hiding the
                // cell-size tab while on, and lets the import menu handler refresh for the new
                // mode.
                selectMore -> {
                    // 切换是否多表格选择模式
                    table.handleCommonSetSelectMoreMode(!table.selectMoreMode)
                    selectMore.isSelected = table.selectMoreMode
                    updateMergeSplitIcon(table)

                    //多选状态不允许调整单元格尺寸
                    if (table.selectMoreMode) {
                        menuBarRadioGroup.children.elementAt(2).visibility = View.GONE
                    } else {
                        menuBarRadioGroup.children.elementAt(2).visibility = View.VISIBLE
                    }
                    importMenuHandler?.handleImportMenu(table)
                }
                // Adding rows or columns does not refresh the merge/split icon, but deleting does.
                addRow -> table.addRow()
                addColumn -> table.addColumn()
                deleteRow -> {
                    table.deleteRow()
                    updateMergeSplitIcon(table)
                }
                deleteColumn -> {
                    table.deleteColumn()
                    updateMergeSplitIcon(table)
                }
                // Merge wins when both are possible; when neither is possible the click does
                // nothing.
                mergeSplitCell -> {
                    // 合并单元格操作
                    if (table.canMerge()) {
                        table.merge()
                        updateMergeSplitIcon(table)
                    } else if (table.canSplit()) {
                        // 拆分单元格操作
                        table.split()
                        updateMergeSplitIcon(table)
                    }
                }
            }
        }
        selectMore.setOnClickListener(clickListener)
        addRow.setOnClickListener(clickListener)
        addColumn.setOnClickListener(clickListener)
        deleteRow.setOnClickListener(clickListener)
        deleteColumn.setOnClickListener(clickListener)
        mergeSplitCell.setOnClickListener(clickListener)

        val lineThicknessTitle = contentView.getView(R.id.lineThicknessTitle) as LanguageTextView
        val lineThicknessSeekBar = contentView.getView(R.id.lineThicknessSeekBar) as AppCompatSeekBar
        val currentLineThickness = contentView.getView(R.id.currentLineThickness) as TextView
        // The title's width depends on the UI language: 24 dp for Chinese, 48 dp otherwise.
        if (TextHookUtil.instance.isChina()) {//中文字体用短dp
            lineThicknessTitle.layoutParams.width = SizeUtils.dp2px(24f)
        } else {//英文字体用长dp
            lineThicknessTitle.layoutParams.width = SizeUtils.dp2px(48f)
        }
        // beforeValue is reset on each rebuild and again at touch start, and is compared with the
        // width at touch stop to decide whether to record an undo step.
        var beforeValue = table.borderWidth

        lineThicknessSeekBar.max = 28
        // Progress counts 0.1 steps above 0.2, so the 0..28 range covers widths 0.2 to 3.0. For
        // example, a width of 1.0 gives (0.8 * 10).roundToInt() = 8. roundToInt rounds, so a width
        // between steps lands on the nearest step.
        var tempValue = ((table.borderWidth - 0.2) * 10).roundToInt()
        // Widths below 0.2 give a negative step, clamped to 0.
        if (tempValue < 0) {
            tempValue = 0
        }
        // Widths above 3.0 are clamped, e.g. 3.5 gives 33, shown as 28.
        lineThicknessSeekBar.progress = if (tempValue > 28) 28 else tempValue
        // The label shows the clamped step, not the stored width, so a width of 3.5 reads "3.0".
        currentLineThickness.text = "%.1f".format((0.2f + lineThicknessSeekBar.progress * 0.1))

        lineThicknessSeekBar.setDisallowQuickClickListener(listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags write back to the table; setting progress in code above does not
                // change borderWidth.
                if (fromUser) {
                    // Inverse of the mapping above: progress 8 gives 8 * 0.1 + 0.2 = 1.0.
                    val borderWidth = progress * 0.1f + 0.2f
                    table.borderWidth = borderWidth
                    currentLineThickness.text = "%.1f".format(borderWidth)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                beforeValue = table.borderWidth
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The change is recorded 100 ms later on the table view, only when its parent is
                // an ItemDecorView and the width differs from the start value; dragging back to
                // the start records nothing.
                table.postDelayed({
                    (table.parent as? ItemDecorView)?.let { itemDecorView ->
                        val afterValue = table.borderWidth
                        if (beforeValue != afterValue) {
                            DrawItemActionManager.recordChangeTableLineWidth(
                                arrayListOf(itemDecorView),
                                beforeValue,
                                afterValue
                            )
                        }
                    }
                }, 100)
            }
        })
    }

    /**
     * The size check guards the read of menuBarItems[1]; the icon shows split when the selection
     * can be split, otherwise merge.
     */
    private fun updateMergeSplitIcon(table: TableItemView) {
        if (menuBarItems.size >= 2) {
            val mergeSplitCellIcon = menuBarItems[1].contentView.getView(R.id.mergeSplitCellIcon) as ImageView
            if (table.canSplit()) {
                mergeSplitCellIcon.setImageResource(R.drawable.selector_split_cell)
            } else {
                mergeSplitCellIcon.setImageResource(R.drawable.selector_merge_cell)
            }
        }
    }

    /**
     * Each slider stores (value - min) * 10 truncated by toInt, not rounded as the border slider
     * is, so a value 1.37 above the minimum gives step 13.
     */
    private fun updateTableCellSizeMenuView(contentView: View, table: TableItemView) {
        val cellHeightTitle = contentView.getView(R.id.cellHeightTitle) as LanguageTextView
        val cellHeightSeekBar = contentView.getView(R.id.cellHeightSeekBar) as AppCompatSeekBar
        val cellHeightValue = contentView.getView(R.id.cellHeightValue) as TextView

        val cellWidthTitle = contentView.getView(R.id.cellWidthTitle) as LanguageTextView
        val cellWidthSeekBar = contentView.getView(R.id.cellWidthSeekBar) as AppCompatSeekBar
        val cellWidthValue = contentView.getView(R.id.cellWidthValue) as TextView

        val isChina = TextHookUtil.instance.isChina()
        if (isChina) {//中文字体用短dp
            cellHeightTitle.layoutParams.width = SizeUtils.dp2px(32f)
        } else {//英文字体用长dp
            cellHeightTitle.layoutParams.width = SizeUtils.dp2px(64f)
        }
        // rowHeight and columnWidth are captured vars shared by the slider listeners, setAction
        // and the dialog openers, so a dialog always opens with the latest value.
        var rowHeight = table.rowHeight
        // Slider range is ten steps per unit between the table's min and max cell height.
        cellHeightSeekBar.max = ((TableItemView.cellHeightMax - TableItemView.cellHeightMin) * 10).toInt()
        var tempValue = ((rowHeight - TableItemView.cellHeightMin) * 10).toInt()
        if (tempValue < 0) {
            tempValue = 0
        }
        cellHeightSeekBar.progress = if (tempValue > cellHeightSeekBar.max) cellHeightSeekBar.max else tempValue
        // Unlike the border label, this shows the raw value even when the slider was clamped.
        cellHeightValue.text = "%.1f".format(rowHeight)

        if (isChina) {
            cellWidthTitle.layoutParams.width = SizeUtils.dp2px(32f)
        } else {
            cellWidthTitle.layoutParams.width = SizeUtils.dp2px(64f)
        }
        var columnWidth = table.columnWidth
        cellWidthSeekBar.max = ((TableItemView.cellWidthMax - TableItemView.cellWidthMin) * 10).toInt()
        tempValue = ((columnWidth - TableItemView.cellWidthMin) * 10).toInt()
        if (tempValue < 0) {
            tempValue = 0
        }
        cellWidthSeekBar.progress = if (tempValue > cellWidthSeekBar.max) cellWidthSeekBar.max else tempValue
        cellWidthValue.text = "%.1f".format(columnWidth)

        // Drags update the captured var as well as the table, so the next dialog starts from the
        // dragged value.
        cellHeightSeekBar.setProgressChangedListener { _, progress, fromUser ->
            if (fromUser) {
                rowHeight = progress / 10f + 1f
                table.rowHeight = rowHeight
                cellHeightValue.text = "%.1f".format(rowHeight)
            }
        }
        cellWidthSeekBar.setProgressChangedListener { _, progress, fromUser ->
            if (fromUser) {
                columnWidth = progress / 10f + 1f
                table.columnWidth = columnWidth
                cellWidthValue.text = "%.1f".format(columnWidth)
            }
        }
        // type 1 为行高, 其余为列宽
        val setAction: (Int, Float) -> Unit = { type, value ->
            if (type == 1) {
                var tempValue = ((value - TableItemView.cellHeightMin) * 10).toInt()
                if (tempValue < 0) {
                    tempValue = 0
                }
                cellHeightSeekBar.progress = if (tempValue > cellHeightSeekBar.max) cellHeightSeekBar.max else tempValue
                cellHeightValue.text = "%.1f".format(value)
                table.rowHeight = value
                rowHeight = value
            } else {
                var tempValue = ((value - TableItemView.cellWidthMin) * 10).toInt()
                if (tempValue < 0) {
                    tempValue = 0
                }
                cellWidthSeekBar.progress = if (tempValue > cellWidthSeekBar.max) cellWidthSeekBar.max else tempValue
                cellWidthValue.text = "%.1f".format(value)
                table.columnWidth = value
                columnWidth = value
            }
        }
        // Tapping the height label opens the dialog with type 1 and the current row height.
        cellHeightValue.setOnNotDoubleClickListener {
            InputTableCellSizeDialogHandler.showTableCellSizeSettingDialog(
                contentView.context,
                1,
                rowHeight,
                setAction
            )
        }
        // Type 2 reaches setAction's else branch, so it updates the column width.
        cellWidthValue.setOnNotDoubleClickListener {
            InputTableCellSizeDialogHandler.showTableCellSizeSettingDialog(
                contentView.context,
                2,
                columnWidth,
                setAction
            )
        }
    }

    /**
     * When a different cell is selected both panels are rebuilt, which also re-registers this bar
     * and its widget listeners, and then the font-style and import menus are refreshed.
     */
    override fun selectTableCellChanged(table: TableItemView) {
        updateTableCommonMenuView(menuBarItems[1].contentView, table)
        updateTableCellSizeMenuView(menuBarItems[2].contentView, table)

        //更新字体样式菜单
        textStyleMenuHandler?.handleFontStyleMenu(menuBarItems, menuBarRadioGroup, menuBarContent)
        //更新导入栏样式
        importMenuHandler?.handleImportMenu(table)
    }

    /**
     * Only the size panel depends on cell size, so only it is rebuilt.
     */
    override fun tableCellSizeChanged(table: TableItemView) {
        updateTableCellSizeMenuView(menuBarItems[2].contentView, table)
    }

    /**
     * Before a cell edit, the input dialog handler may record the old cell value; nothing happens
     * when no handler is set.
     */
    override fun editTableCellChangedBefore(tableItemView: TableItemView) {
        inputDialogHandler?.recordChangeTableCellValueIfNecessary(tableItemView)
    }

    /**
     * After a cell edit, any open input dialog is brought up to date with the table.
     */
    override fun editTableCellChangedAfter(table: TableItemView) {
        inputDialogHandler?.updateInputDialogIfNecessary(table)
    }
}
