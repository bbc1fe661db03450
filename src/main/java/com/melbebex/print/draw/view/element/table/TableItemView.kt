/*
 * Renders an editable table element as a GridLayout of TableCell children and draws the grid lines
 * itself on top. Column widths and row heights live in physical millimetres in cellWidthList and
 * cellHeightList, and each TableCell covers the inclusive range rowStart..rowEnd by
 * columnStart..columnEnd. setTableCellLayoutParam turns those ranges plus the border width into
 * grid specs, pixel sizes and margins, which leaves border-wide gaps that dispatchDraw strokes.
 * Adding or deleting rows and columns, merging and splitting all change tableCellList and the
 * grid's children together, and cells hidden by a merge wait in tempTableCells until a split
 * reuses them. The companion factories and copy wire the text and import proxies back to the new
 * view and fill the model before create attaches the cells; getBean and fromBean convert to and
 * from TableItemModule.
 */
package com.melbebex.print.draw.view.element.table

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.RelativeLayout
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ScaleMode
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextHandlerProxy
import com.ixlebex.appframework_library.common.module.template.external.Task
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.table.CellInfo
import com.ixlebex.appframework_library.common.module.template.item.table.CombineCellInfo
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule
import com.ixlebex.utiliylibray.util.logI
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 表格View
 */
class TableItemView(
    context: Context,
    private val textHandler: TextHandler,
    val importHandler: ImportHandler
) : BaseItemView(context), ITableItem, TextHandler by textHandler, ImportHandler by importHandler {

    /**
     * Tags the element as a table and sets its scale mode. Child clipping and padding clipping are
     * both turned off, so cells and strokes are not cut at this view's edges.
     */
    init {
        itemType = ItemType.TABLE
        scaleMode = ScaleMode.SCALE_RANDOM
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Sizes are in millimetres; the Display variants are the same limits in display pixels.
     */
    companion object {
        var cellWidthDefault = 15f
        var cellHeightDefault = 5f
        var cellWidthMin = 1f
        var cellHeightMin = 1f
        var cellWidthMax = 299f
        var cellHeightMax = 299f
        var borderWidthDefault = 0.4f
        var borderWidthMin = 0.2f
        var borderWidthMax = 3f

        /**
         * These pixel values are computed once, when the companion is initialised, so assigning a
         * new millimetre value later does not change its Display counterpart.
         */
        var cellDisplayWidthDefault = MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellWidthDefault)
        var cellDisplayHeightDefault = MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellHeightDefault)
        var cellDisplayWidthMin = MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellWidthMin)
        var cellDisplayHeightMin = MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellHeightMin)
        var cellDisplayWidthMax = MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellWidthMax)
        var cellDisplayHeightMax = MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellHeightMax)
        var borderDisplayWidthDefault = MultipleTranslateUtils.getDisplayPxByPhysicalMm(borderWidthDefault)
        var borderDisplayWidthMin = MultipleTranslateUtils.getDisplayPxByPhysicalMm(borderWidthMin)
        var borderDisplayWidthMax = MultipleTranslateUtils.getDisplayPxByPhysicalMm(borderWidthMax)

        /**
         * Caps checked by addRow and addColumn, and the 3 x 2 grid that initData builds for a new
         * table.
         */
        private const val MAX_ROW_COUNT = 20
        private const val MAX_COLUMN_COUNT = 20
        private const val DEFAULT_ROW_COUNT = 3
        private const val DEFAULT_COLUMN_COUNT = 2

        private const val TAG = "TableItemView"

        /**
         * Builds a new, empty default table. The proxies get their back-reference before any data
         * is filled in, and initData must run before create, because create adds to the grid
         * exactly the cells that are in tableCellList at that moment.
         */
        fun create(context: Context): TableItemView {
            val tableTextHandlerProxy = TableTextHandlerProxy(context)
            val tableImportHandlerProxy = TableImportHandlerProxy()
            val tableItemView = TableItemView(context, tableTextHandlerProxy, tableImportHandlerProxy)

            (tableItemView.textHandler as TableTextHandlerProxy).tableItemView = tableItemView
            (tableItemView.importHandler as TableImportHandlerProxy).tableItemView = tableItemView
            // Example: with the defaults this yields 3 rows of 5 mm and 2 columns of 15 mm, which
            // is six 1x1 cells.
            tableItemView.initData()
            tableItemView.create()

            return tableItemView
        }

        /**
         * Builds a table from a saved model. fromBean fills the sizes and the cells in place of
         * initData; create then attaches them in the same way.
         */
        fun create(context: Context, itemModule: TableItemModule, task: Task): TableItemView {
            val tableTextHandlerProxy = TableTextHandlerProxy(context)
            val tableImportHandlerProxy = TableImportHandlerProxy()
            val tableItemView = TableItemView(context, tableTextHandlerProxy, tableImportHandlerProxy)

            (tableItemView.textHandler as TableTextHandlerProxy).tableItemView = tableItemView
            (tableItemView.importHandler as TableImportHandlerProxy).tableItemView = tableItemView
            // The task is passed through to each cell so that cell can resolve its imported
            // spreadsheet content.
            tableItemView.fromBean(itemModule, task)
            tableItemView.create()

            return tableItemView
        }
    }

    /**
     * While true, split marks every cell it restores as selected, and leaving this mode trims the
     * selection back to one cell.
     */
    override var selectMoreMode = false

    var mergeSplitTableCellListener: OnMergeSplitTableCellListener? = null

    /**
     * Row heights in millimetres; the index is the row number and the size is the row count. Every
     * cell's row range must stay inside these indices, because setTableCellLayoutParam and
     * dispatchDraw index this list directly.
     */
    override var cellHeightList = ArrayList<Float>()

    override var cellWidthList = ArrayList<Float>()

    /**
     * Line style: 1 draws solid lines; any other value sets the dash effect on linePaint. The
     * setter only acts when the value changes, and then redraws.
     */
    override var borderType = 1
        set(value) {
            if (field != value) {
                linePaint.pathEffect = if (value == 1) null else dashPathEffect
                field = value
                invalidate()
            }
        }

    /**
     * Dashes of 10 px drawn and 10 px skipped, starting at phase 0.
     */
    private val dashPathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)

    /**
     * Border width in millimetres. When it changes, the stroke width is updated and every cell's
     * layout params are rebuilt, because the gaps between cells equal this width in pixels.
     */
    override var borderWidth = borderWidthDefault
        set(value) {
            if (value != field) {
                linePaint.strokeWidth = MultipleTranslateUtils.getDisplayPxByPhysicalMm(value).toFloat()
                field = value

                setBorderWidthUpdateView()

            }
        }

    /**
     * Declared after borderWidth, so its stroke width already reflects the initial border value
     * when it is built.
     */
    private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDisplayBorderWidth().toFloat()
    }

    /**
     * All cells are recomputed because each cell's size and margins include the border width, not
     * just the edge cells.
     */
    private fun setBorderWidthUpdateView() {
        tableCellList.forEach {
            setTableCellLayoutParam(it)
        }
        requestLayout()
        invalidate()
    }

    /**
     * The live cells. Each grid position is covered by exactly one entry. New cells are inserted
     * so the list keeps a row-then-column order, and the grid's children follow the same order.
     */
    override var tableCellList = ArrayList<TableCell>()

    /**
     * The element's allowed display size runs from 3 mm to 200 mm on each axis, converted to
     * pixels.
     */
    override fun getItemDisplayMinWidth(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(3f)
    override fun getItemDisplayMaxWidth(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(200f)
    override fun getItemDisplayMinHeight(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(3f)
    override fun getItemDisplayMaxHeight(): Int = MultipleTranslateUtils.getDisplayPxByPhysicalMm(200f)

    /**
     * The cells' container. Its rowCount and columnCount must follow the sizes of cellHeightList
     * and cellWidthList.
     */
    private val gridLayout = GridLayout(context)

    /**
     * Hooks touch handling onto each cell and tracks which cell is being edited. Every new or
     * copied cell must be passed to setTableCellListener.
     */
    val tableCellListenerHandler = TableCellListenerHandler(this)

    //缓存合并取消导致消失的表格
    private val tempTableCells = ArrayList<TableCell>()

    /**
     * Receives table events; this class itself only calls tableCellSizeChanged, from
     * adjustTableSize.
     */
    var tableEventListener: OnTableEventListener? = null

    /**
     * Acts only on a real change of mode. Turning multi-select off keeps the first selected cell
     * in list order and deselects the rest, so at most one cell stays selected; a selection of 0
     * or 1 cells is left alone.
     */
    fun handleCommonSetSelectMoreMode(isSelectMoreMode: Boolean) {
        if (isSelectMoreMode != selectMoreMode) {
            selectMoreMode = isSelectMoreMode
            if (!selectMoreMode) {
                // The filtered copy is edited, not tableCellList, so removing its head only
                // decides which cell stays selected.
                tableCellList.filter { it.isSelected }.toMutableList().apply {
                    if (size >= 2) {
                        removeAt(0)
                        forEach {
                            it.isSelected = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消多选模式更新view
     */
    fun tableCellInputCancelSelectMoreMode() {
        // Unlike handleCommonSetSelectMoreMode, this always clears the mode without checking the
        // current value first.
        selectMoreMode = false
        tableCellList.filter { it.isSelected }.toMutableList().apply {
            if (size >= 2) {
                // The cell under edit survives only if it is itself selected; otherwise, or with
                // no edit cell at all, the first selected cell in list order stays selected.
                tableCellListenerHandler.editTextTableCell?.let {
                    if (it.isSelected) {
                        //保持编辑单元格为选中状态，其他去掉选中状态
                        remove(it)
                    } else {
                        removeAt(0)
                    }
                } ?: run {
                    removeAt(0)
                }

                forEach {
                    it.isSelected = false
                }
            }
        }
    }


    /**
     * Fills the default sizes, then creates one 1x1 cell per position in row-major order, each
     * with its listener and layout params already set, ready for create.
     */
    private fun initData() {
        repeat(DEFAULT_ROW_COUNT) {
            cellHeightList.add(cellHeightDefault)
        }
        repeat(DEFAULT_COLUMN_COUNT) {
            cellWidthList.add(cellWidthDefault)
        }

        // Both lists are filled before any cell is built, because setTableCellLayoutParam reads
        // them to decide widths and which cells get a right or bottom margin.
        for (row in 0 until cellHeightList.size) {
            for (column in 0 until cellWidthList.size) {
                val tableCell = TableCell.create(context)
                tableCellListenerHandler.setTableCellListener(tableCell)
                tableCell.rowStart = row
                tableCell.rowEnd = row
                tableCell.columnStart = column
                tableCell.columnEnd = column
                setTableCellLayoutParam(tableCell)
                tableCellList.add(tableCell)
            }
        }
    }

    /**
     * Attaches the cells prepared by initData, fromBean or copy. The grid counts are set from the
     * size lists before any child is added, so each cell's spec fits inside the grid.
     */
    private fun create() {
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Example: the default table sets a 3 x 2 grid before the six cells are added in list
        // order.
        gridLayout.rowCount = cellHeightList.size
        gridLayout.columnCount = cellWidthList.size
        tableCellList.forEach {
            gridLayout.addView(it)
        }
        gridLayout.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Grid lines are drawn by this view's dispatchDraw over the grid, not by the cells.
        addView(gridLayout)
        updateReviewImage()
    }

    /**
     * Appends one row below the last, up to MAX_ROW_COUNT; at the cap nothing happens.
     */
    fun addRow() {
        if (cellHeightList.size < MAX_ROW_COUNT) {
            // The grid grows before the new cells are added, so their row spec fits.
            gridLayout.rowCount += 1
            val newTableCells = ArrayList<TableCell>()
            // The new row copies the last row's height. Example: rows of 5, 5 and 8 mm gain
            // another 8 mm row.
            cellHeightList.add(cellHeightList.last())
            for (column in 0 until cellWidthList.size) {
                val tableCell = TableCell.create(context)
                tableCellListenerHandler.setTableCellListener(tableCell)
                tableCell.rowStart = cellHeightList.size - 1
                tableCell.rowEnd = cellHeightList.size - 1
                tableCell.columnStart = column
                tableCell.columnEnd = column
                tableCellList.add(tableCell)
                newTableCells.add(tableCell)
            }
            // Every cell is recomputed, not only the new ones, because the old bottom row loses
            // its bottom margin now that a row exists below it.
            tableCellList.forEach {
                setTableCellLayoutParam(it)
            }
            // The new cells belong at the end of row-major order, so plain appends keep the grid's
            // children aligned with the list.
            newTableCells.forEach {
                gridLayout.addView(it)
            }
            newTableCells.forEach {
                it.updateReviewImage()
            }
            requestLayout()
            invalidate()
        }
    }

    /**
     * Removes the bottom row while more than one row remains. Cells lying only in that row are
     * dropped; merged cells reaching into it from above are shortened by one row.
     */
    fun deleteRow() {
        if (cellHeightList.size > 1) {
            // The old last row index, kept to clear cached cells of that row afterwards.
            val tempRowBelowHeight = cellHeightList.size - 1
            cellHeightList.removeAt(cellHeightList.size - 1)
            val tempDeleteTableCells = ArrayList<TableCell>()
            // After the removal, cellHeightList.size equals the old last index. Example: with 4
            // rows, cells whose rowEnd is 3 are matched; a 1-row cell at row 3 is deleted, and a
            // cell spanning rows 2..3 becomes 2..2.
            tableCellList.filter { it.rowEnd == cellHeightList.size }.forEach { tableCell ->
                if (tableCell.rowStart == tableCell.rowEnd) {
                    tempDeleteTableCells.add(tableCell)
                } else {
                    tableCell.rowEnd -= 1
                }
            }
            // The cells are removed from the list first, so the layout pass below only touches
            // survivors and gives the new last row its bottom margin.
            tableCellList.removeAll(tempDeleteTableCells)
            tableCellList.forEach {
                setTableCellLayoutParam(it)
            }
            tempDeleteTableCells.forEach {
                gridLayout.removeView(it)
            }
            // The grid is emptied before rowCount is lowered, and the survivors are re-added in
            // list order, so the children again follow tableCellList.
            gridLayout.removeAllViews()
            gridLayout.rowCount -= 1
            tableCellList.forEach {
                gridLayout.addView(it)
            }

            //删除缓存中对应行数的单元格
            tempTableCells.removeAll { it.rowStart == tempRowBelowHeight }
        }
    }

    /**
     * Appends one column on the right, up to MAX_COLUMN_COUNT; the new column copies the width of
     * the current last column.
     */
    fun addColumn() {
        if (cellWidthList.size < MAX_COLUMN_COUNT) {
            gridLayout.columnCount += 1
            // Existing cells are relaid before the new cells exist, so the old right-most column
            // drops its right margin.
            cellWidthList.add(cellWidthList.last())
            tableCellList.forEach {
                setTableCellLayoutParam(it)
            }
            for (row in 0 until cellHeightList.size) {
                val tableCell = TableCell.create(context)
                tableCellListenerHandler.setTableCellListener(tableCell)
                tableCell.rowStart = row
                tableCell.rowEnd = row
                tableCell.columnStart = cellWidthList.size - 1
                tableCell.columnEnd = cellWidthList.size - 1
                setTableCellLayoutParam(tableCell)
                tableCell.updateReviewImage()
                // The new cell for a row goes before the first cell of the next row, which keeps
                // row-major order. The last row has no next row, so its cell is appended. The same
                // index is used for the grid, so the children stay in list order.
                val insertIndex = tableCellList.indexOfFirst { it.rowStart > tableCell.rowStart }
                if (insertIndex != -1) {
                    tableCellList.add(insertIndex, tableCell)
                    gridLayout.addView(tableCell, insertIndex)
                } else {
                    tableCellList.add(tableCell)
                    gridLayout.addView(tableCell)
                }

            }
            requestLayout()
            invalidate()
        }
    }

    /**
     * Column counterpart of deleteRow: drops 1-column cells in the last column, narrows merged
     * cells that reach into it, rebuilds the grid with one fewer column, and forgets cached cells
     * from that column.
     */
    fun deleteColumn() {
        if (cellWidthList.size > 1) {
            val tempColumnRightWidth = cellWidthList.size - 1
            cellWidthList.removeAt(cellWidthList.size - 1)
            val tempDeleteTableCells = ArrayList<TableCell>()
            // Example: with 3 columns, cells whose columnEnd is 2 are matched; a cell spanning
            // columns 1..2 becomes 1..1.
            tableCellList.filter { it.columnEnd == cellWidthList.size }.forEach { tableCell ->
                if (tableCell.columnStart == tableCell.columnEnd) {
                    tempDeleteTableCells.add(tableCell)
                } else {
                    tableCell.columnEnd -= 1
                }
            }
            tableCellList.removeAll(tempDeleteTableCells)
            tableCellList.forEach {
                setTableCellLayoutParam(it)
            }
            tempDeleteTableCells.forEach {
                gridLayout.removeView(it)
            }
            gridLayout.removeAllViews()
            gridLayout.columnCount -= 1
            tableCellList.forEach {
                gridLayout.addView(it)
            }

            //删除缓存中对应列数的单元格
            tempTableCells.removeAll { it.columnStart == tempColumnRightWidth }
        }
    }

    /**
     * Width in millimetres of the first selected cell's starting column, or of column 0 when
     * nothing is selected.
     */
    var columnWidth: Float
        get() {
        // For a merged cell this reads only its first column, not the sum across its span.
        tableCellList.find { it.isSelected }?.let {
            return cellWidthList[it.columnStart]
        } ?: kotlin.run {
            return cellWidthList[0]
        }
    }

        set(columnWidth) {
        // With no cell selected the setter does nothing. Otherwise it sets only the selected
        // cell's first column, even when that cell spans several.
        tableCellList.find { it.isSelected }?.let { selectTableCell ->
            cellWidthList[selectTableCell.columnStart] = columnWidth
            // Every cell whose column range covers the changed column is resized, including merged
            // cells in other rows. Example: changing column 1 also resizes a cell spanning columns
            // 0..2.
            tableCellList.filter { it.columnStart <= selectTableCell.columnStart && it.columnEnd >= selectTableCell.columnStart }
                .forEach { tableCell ->
                    setTableCellLayoutParam(tableCell)
                }
            // The layout params are changed in place, so requestLayout is needed for the grid to
            // measure the new size.
            requestLayout()
            invalidate()
            updateReviewImage()
        }
    }

    /**
     * Height in millimetres of the first selected cell's starting row, or of row 0 when nothing is
     * selected.
     */
    var rowHeight: Float
        get() {
        tableCellList.find { it.isSelected }?.let {
            return cellHeightList[it.rowStart]
        } ?: kotlin.run {
            return cellHeightList[0]
        }
    }

    /**
     * Row counterpart of columnWidth.
     */
        set(rowHeight) {
        tableCellList.find { it.isSelected }?.let { selectTableCell ->
            cellHeightList[selectTableCell.rowStart] = rowHeight
            tableCellList.filter { it.rowStart <= selectTableCell.rowStart && it.rowEnd >= selectTableCell.rowStart }
                .forEach { tableCell ->
                    setTableCellLayoutParam(tableCell)
                }
            requestLayout()
            invalidate()
            updateReviewImage()
        }
    }

    /**
     * Merging needs at least two selected cells.
     */
    fun canMerge() = tableCellList.count { it.isSelected } > 1

    /**
     * Splitting needs exactly one selected cell, and that cell must be merged.
     */
    fun canSplit() =
        tableCellList.count { it.isSelected } == 1 && tableCellList.count { it.isSelected && it.isMerged() } == 1

    /**
     * Merges the bounding rectangle of all selected cells into one cell. Unselected merged cells
     * that stick out of the rectangle are first broken into 1x1 cells, so no cell crosses its
     * border. Then every cell inside is folded into the first one in list order. That cell spans
     * the rectangle and stays selected; the others are cached for a later split.
     */
    fun merge() {
        val selectedTableCellList = tableCellList.filter { it.isSelected }
        // Example: selecting (0,0) and (1,1) gives rows 0..1 and columns 0..1, so (0,1) and (1,0)
        // are absorbed even though they were not selected.
        val rowStart = selectedTableCellList.minOf { it.rowStart }
        val rowEnd = selectedTableCellList.maxOf { it.rowEnd }
        val columnStart = selectedTableCellList.minOf { it.columnStart }
        val columnEnd = selectedTableCellList.maxOf { it.columnEnd }
        //获取完全或部分在合并区域的单元格
        val tempMegerTableCells =
            tableCellList.filter { isInMergeArea(it, rowStart, rowEnd, columnStart, columnEnd) }
        //获取部分在合并区域的单元格
        val tempPartMegerTableCells =
            tempMegerTableCells.filter { !isCompleteInMergeArea(it, rowStart, rowEnd, columnStart, columnEnd) }
        //待拆出的单元格
        val tempAddCells = ArrayList<TableCell>()
        // A cell partly inside is broken into single positions. Example: an unselected cell
        // covering (1,0)..(2,0) with the box above yields (1,0), which is absorbed below, and
        // (2,0), which stays outside.
        tempPartMegerTableCells.forEach { tempCell ->
            for (row in tempCell.rowStart..tempCell.rowEnd) {
                for (column in tempCell.columnStart..tempCell.columnEnd) {
                    if (!(row == tempCell.rowStart && column == tempCell.columnStart)) {
                        // A cached cell for the position is reused so its earlier content comes
                        // back; only when none exists is a fresh cell created.
                        val tableCell = tempTableCells.find { it.rowStart == row && it.columnStart == column }
                            ?: TableCell.create(context)
                        tableCell.isSelected = false
                        tableCellListenerHandler.setTableCellListener(tableCell)
                        tableCell.rowStart = row
                        tableCell.rowEnd = row
                        tableCell.columnStart = column
                        tableCell.columnEnd = column
                        setTableCellLayoutParam(tableCell)
                        tableCell.updateReviewImage()
                        tempAddCells.add(tableCell)
                        // The position is removed from the cache once it is live again, so the
                        // same cell is not reused twice.
                        tempTableCells.removeAll { it.rowStart == row && it.columnStart == column }
                    }
                }
            }
            //原单元格行列位置进行调整，重绘原单元格内容
            tempCell.rowEnd = tempCell.rowStart
            // The overlapping cell itself shrinks to its own top-left position and keeps its
            // content.
            tempCell.columnEnd = tempCell.columnStart
            setTableCellLayoutParam(tempCell)
            tempCell.updateReviewImage()
        }
        //新拆出单元格添加到网格中
        tempAddCells.forEach { tempCell ->
            val tempAddIndex =
                tableCellList.indexOfFirst { (it.rowStart == tempCell.rowStart && it.columnStart > tempCell.columnEnd)
                        || it.rowStart > tempCell.rowStart }
            // The insert index is the first cell later in row-major order, so both the list and
            // the grid's children keep the same order; with no later cell, it is appended.
            if (tempAddIndex != -1) {
                tableCellList.add(tempAddIndex, tempCell)
                gridLayout.addView(tempCell, tempAddIndex)
            } else {
                tableCellList.add(tempCell)
                gridLayout.addView(tempCell)
            }
        }
        //拆分后原单元格位置补充删除原来合并的单元格
        tableCellList.filter { isInMergeArea(it, rowStart, rowEnd, columnStart, columnEnd) }.let { tableCells ->
            for (index in (1 until tableCells.size)) {
                // Every cell in the rectangle after the first leaves the list and the grid.
                val removeTableCell = tableCells[index]
                tableCellList.remove(removeTableCell)
                gridLayout.removeView(removeTableCell)
                // A removed cell is cached only when no cached cell already holds that position
                // and it is not already cached.
                if (tempTableCells.none { it.rowStart == removeTableCell.rowStart && it.columnStart == removeTableCell.columnStart }
                    && !tempTableCells.contains(removeTableCell)) {
                    tempTableCells.add(removeTableCell)
                }
            }
            // Because of row-major order, the first cell found in the rectangle is normally the
            // one at its top-left.
            val mainCell = tableCells[0]
            //更新主单元格位置，刷新主单元格显示内容
            mainCell.rowStart = rowStart
            mainCell.rowEnd = rowEnd
            mainCell.columnStart = columnStart
            mainCell.columnEnd = columnEnd
            setTableCellLayoutParam(mainCell)
            // The merged cell becomes the selection so canSplit and the editors act on it.
            mainCell.isSelected = true
            requestLayout()
            invalidate()
            mainCell.updateReviewImage()
        }

        // Called after the grid and the cache are both updated.
        mergeSplitTableCellListener?.mergeSplitTableCell()
    }

    /**
     * True when the cell's ranges overlap the rectangle on both axes, even by a single row or
     * column.
     */
    private fun isInMergeArea(
        tableCell: TableCell,
        rowStart: Int,
        rowEnd: Int,
        columnStart: Int,
        columnEnd: Int
    ) =
        tableCell.rowStart <= rowEnd
                && tableCell.rowEnd >= rowStart
                && tableCell.columnStart <= columnEnd
                && tableCell.columnEnd >= columnStart

    /**
     * True only when the cell lies wholly inside the rectangle; merge treats overlapping cells
     * that fail this test as sticking out.
     */
    private fun isCompleteInMergeArea(
        tableCell: TableCell,
        rowStart: Int,
        rowEnd: Int,
        columnStart: Int,
        columnEnd: Int
    ) =
        tableCell.rowStart >= rowStart
                && tableCell.rowEnd <= rowEnd
                && tableCell.columnStart >= columnStart
                && tableCell.columnEnd <= columnEnd

    /**
     * Breaks each selected merged cell into 1x1 cells. Cached cells are reused where possible, and
     * the original keeps its top-left position and content. New cells are inserted in row-major
     * order and the grid is relaid.
     */
    fun split() {
        val tempSplitTableCells = tableCellList.filter { it.isSelected && it.isMerged() }
        //待拆出的单元格
        val tempAddCells = ArrayList<TableCell>()
        tempSplitTableCells.forEach { tempCell ->
            for (row in tempCell.rowStart..tempCell.rowEnd) {
                for (column in tempCell.columnStart..tempCell.columnEnd) {
                    if (!(row == tempCell.rowStart && column == tempCell.columnStart)) {
                        // Reusing the cached cell brings back the content that position had before
                        // the merge hid it.
                        val tableCell = tempTableCells.find { it.rowStart == row && it.columnStart == column }
                            ?: TableCell.create(context)
                        tableCellListenerHandler.setTableCellListener(tableCell)
                        tableCell.rowStart = row
                        tableCell.rowEnd = row
                        tableCell.columnStart = column
                        tableCell.columnEnd = column
                        setTableCellLayoutParam(tableCell)
                        tableCell.updateReviewImage()
                        // In multi-select mode the pieces are selected with the original, so the
                        // whole former area stays selected; otherwise only the top-left cell keeps
                        // its selection.
                        if (selectMoreMode) {
                            tableCell.isSelected = true
                        }
                        tempAddCells.add(tableCell)
                        tempTableCells.removeAll { it.rowStart == row && it.columnStart == column }
                    }
                }
            }
            //原单元格行列位置进行调整，重绘原单元格内容
            tempCell.rowEnd = tempCell.rowStart
            tempCell.columnEnd = tempCell.columnStart
            setTableCellLayoutParam(tempCell)
            tempCell.updateReviewImage()
        }
        //新拆出单元格添加到网格中
        tempAddCells.forEach { tempCell ->
            val tempAddIndex =
                tableCellList.indexOfFirst { (it.rowStart == tempCell.rowStart && it.columnStart > tempCell.columnEnd)
                        || it.rowStart > tempCell.rowStart }
            // Uses the same row-major insert rule as merge, so the list and the grid's children
            // stay in step.
            if (tempAddIndex != -1) {
                tableCellList.add(tempAddIndex, tempCell)
                gridLayout.addView(tempCell, tempAddIndex)
            } else {
                tableCellList.add(tempCell)
                gridLayout.addView(tempCell)
            }
        }
        requestLayout()
        invalidate()
        mergeSplitTableCellListener?.mergeSplitTableCell()
    }

    /**
     * Derives one cell's grid spec, pixel size and margins from its ranges and the current size
     * lists. Each cell has left and top margins of one border width, and only cells at the right
     * or bottom edge add the closing margin. That leaves room for every grid line.
     */
    private fun setTableCellLayoutParam(tableCell: TableCell) {
        val borderWidth = getDisplayBorderWidth()
        // Existing params are edited in place and only attached when the cell has none, so callers
        // must requestLayout for changes to take effect.
        val layoutParams = (tableCell.layoutParams as? GridLayout.LayoutParams) ?: GridLayout.LayoutParams()
        layoutParams.rowSpec = GridLayout.spec(tableCell.rowStart, tableCell.rowEnd - tableCell.rowStart + 1)
        layoutParams.columnSpec =
            GridLayout.spec(tableCell.columnStart, tableCell.columnEnd - tableCell.columnStart + 1)
        // A cell spanning n columns also covers the n-1 borders inside it. Example: a cell over
        // columns 0..1 of 15 mm each, with border B px, is B plus twice the pixel width of 15 mm.
        var width = (tableCell.columnEnd - tableCell.columnStart) * borderWidth
        for (columnIndex in tableCell.columnStart..tableCell.columnEnd) {
            width += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellWidthList[columnIndex])
        }
        layoutParams.width = width
        var height = (tableCell.rowEnd - tableCell.rowStart) * borderWidth
        for (rowIndex in tableCell.rowStart..tableCell.rowEnd) {
            height += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellHeightList[rowIndex])
        }
        layoutParams.height = height
        // The left and top gaps are where dispatchDraw strokes the lines between cells and along
        // the outer edges.
        layoutParams.leftMargin = borderWidth
        layoutParams.topMargin = borderWidth
        // Only the last column and the last row get a trailing margin, so the total width is the
        // sum of each column plus one border, plus one extra border.
        layoutParams.rightMargin = if (tableCell.columnEnd < cellWidthList.size - 1) {
            0
        } else {
            borderWidth
        }
        layoutParams.bottomMargin = if (tableCell.rowEnd < cellHeightList.size - 1) {
            0
        } else {
            borderWidth
        }
        // A cell that already has params was changed in place above.
        if (tableCell.layoutParams == null) {
            tableCell.layoutParams = layoutParams
        }
    }

    /**
     * Deselecting the table also deselects every cell and ends cell editing. Selecting it with no
     * selected cell selects the first cell, so there is always a cell for the editors to act on.
     */
    override fun setSelected(selected: Boolean) {
        if (selected != isSelected) {
            if (!selected) {
                tableCellList.forEach {
                    it.isSelected = false
                }
                resetEditTableCellInfo()
            } else {
                if (tableCellList.none { it.isSelected }) {
                    // Index 0 must exist; every table built here has at least one cell.
                    tableCellList[0].isSelected = true
                }
            }
        }
        super.setSelected(selected)
    }

    //选中状态不向子单元格分发
    override fun dispatchSetSelected(selected: Boolean) {}

    /**
     * The border width in display pixels, as used for the cell gaps and the stroke positions.
     */
    private fun getDisplayBorderWidth() = MultipleTranslateUtils.getDisplayPxByPhysicalMm(borderWidth)

    /**
     * Draws the grid lines after the cells so they appear on top. Each line is centred in the gap
     * that the cell margins leave. Horizontal and vertical lines are broken into segments so they
     * never cross a merged cell.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val borderWidth = getDisplayBorderWidth()
        val borderHalfWidth = borderWidth / 2

        //totalX表示横线长度
        var totalX = borderWidth
        // Full line length: one border for each column plus one closing border. Example: two
        // columns of P px each with border B give 2P + 3B, which matches getTableWidth.
        cellWidthList.forEach {
            totalX += MultipleTranslateUtils.getDisplayPxByPhysicalMm(it) + borderWidth
        }

        //totalY表示竖线长度
        var totalY = borderWidth
        cellHeightList.forEach {
            totalY += MultipleTranslateUtils.getDisplayPxByPhysicalMm(it) + borderWidth
        }
        //绘制外轮廓线
        canvas.drawLine(0f, borderHalfWidth.toFloat(), totalX.toFloat(), borderHalfWidth.toFloat(), linePaint)
        // The line under row r sits at B/2 plus, for each row up to r, its height plus one border,
        // which is the middle of the gap below that row.
        var rowDrawHeight = borderHalfWidth
        for(row in cellHeightList.indices) {
            rowDrawHeight += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellHeightList[row]) + borderWidth
            // Only cells whose last row is this row have an edge here, so merged cells that go
            // past it get no line through them.
            getRowLineParams(row).forEach {
                canvas.drawLine(it.first, rowDrawHeight.toFloat(), it.second, rowDrawHeight.toFloat(), linePaint)
            }
        }
        // The left outer line is drawn whole; the top line is drawn before the row loop.
        canvas.drawLine(borderHalfWidth.toFloat(), 0f, borderHalfWidth.toFloat(), totalY.toFloat(), linePaint)
        var columnDrawWidth = borderHalfWidth
        for(column in cellWidthList.indices) {
            columnDrawWidth += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellWidthList[column]) + borderWidth
            getColumnLineParams(column).forEach {
                canvas.drawLine(columnDrawWidth.toFloat(), it.first, columnDrawWidth.toFloat(), it.second, linePaint)
            }
        }
    }

    /**
     * Builds horizontal segments for the bottom edge of the given row from the cells that end in
     * it. Cells are taken in list order, and a cell that starts right after the previous column
     * range extends the current segment; otherwise the current segment is closed and a new one
     * starts.
     */
    private fun getRowLineParams(row: Int): ArrayList<Pair<Float, Float>> {
        val params = ArrayList<Pair<Float, Float>>()
        // An empty result draws nothing for this row.
        val rowBelowCell = tableCellList.filter { it.rowEnd == row }.toMutableList()
        if (rowBelowCell.isNotEmpty()) {
            var columnStart = rowBelowCell.first().columnStart
            var columnEnd = rowBelowCell.first().columnEnd
            rowBelowCell.removeAt(0)
            rowBelowCell.forEach {
                // A column gap (or a cell out of column order) closes the current run. Example:
                // ends at columns 0, 1 and 3 give the segments 0..1 and 3..3.
                if (it.columnStart - columnEnd == 1) {
                    columnEnd = it.columnEnd
                } else {
                    //断开了，添加上一段
                    params.add(getRowLinePair(columnStart, columnEnd))
                    columnStart = it.columnStart
                    columnEnd = it.columnEnd
                }
            }
            params.add(getRowLinePair(columnStart, columnEnd))
        }
        return params
    }

    /**
     * Turns a column range into x pixels. Start is the sum of the earlier columns, each plus one
     * border. End adds one more border, so the segment also covers the crossing with the vertical
     * lines at both ends.
     */
    private fun getRowLinePair(columnStart: Int, columnEnd: Int): Pair<Float, Float> {
        logI(TAG, "drawRowLine: columnStart = $columnStart, columnEnd = $columnEnd")
        val borderWidth = getDisplayBorderWidth()
        var startX = 0
        if (columnStart > 0) {
            //columnStart在这里表示列下标，从头累加前columnStart列和columnStart个间距。
            for (index in 0 until columnStart) {
                startX += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellWidthList[index]) + borderWidth
            }
        }
        // Example: columns of P px and border B, range 1..1, give start P + B and end B + 2(P +
        // B).
        var endX = borderWidth
        if (columnEnd >= 0) {
            for (index in 0..columnEnd) {
                endX += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellWidthList[index]) + borderWidth
            }
        }
        return Pair(startX.toFloat(), endX.toFloat())
    }

    /**
     * Builds vertical segments for the right edge of the given column from the cells that end in
     * it, joining cells whose row ranges follow each other in list order.
     */
    private fun getColumnLineParams(column: Int): ArrayList<Pair<Float, Float>> {
        val params = ArrayList<Pair<Float, Float>>()
        val columnRightCell = tableCellList.filter { it.columnEnd == column }.toMutableList()
        if (columnRightCell.isNotEmpty()) {
            var rowStart = columnRightCell.first().rowStart
            var rowEnd = columnRightCell.first().rowEnd
            columnRightCell.removeAt(0)
            columnRightCell.forEach {
                if (it.rowStart - rowEnd == 1) {
                    rowEnd = it.rowEnd
                } else {
                    //断开了，添加上一段
                    params.add(getColumnLinePair(rowStart, rowEnd))
                    rowStart = it.rowStart
                    rowEnd = it.rowEnd
                }
            }
            params.add(getColumnLinePair(rowStart, rowEnd))
        }
        return params
    }

    /**
     * Row counterpart of getRowLinePair: turns a row range into y pixels, including the border
     * before the first row and one border after the last.
     */
    private fun getColumnLinePair(rowStart: Int, rowEnd: Int): Pair<Float, Float> {
        logI(TAG, "drawColumnLine: rowStart = $rowStart, rowEnd = $rowEnd")
        val borderWidth = getDisplayBorderWidth()
        var startY = 0
        if (rowStart > 0) {
            //rowStart在这里表示行下标，从头累加前rowStart行和rowStart个间距。
            for (index in 0 until rowStart) {
                startY += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellHeightList[index]) + borderWidth
            }
        }
        var endY = borderWidth
        if (rowEnd >= 0) {
            for (index in 0..rowEnd) {
                endY += MultipleTranslateUtils.getDisplayPxByPhysicalMm(cellHeightList[index]) + borderWidth
            }
        }
        return Pair(startY.toFloat(), endY.toFloat())
    }

    /**
     * Builds an independent copy: the new view gets its own proxies and a copy of each cell,
     * including the cached ones, then create attaches them. Only one selected cell is kept, and
     * editing is carried over only when this table is editing.
     */
    override fun copy(): BaseItemView {
        val tableTextHandlerProxy = TableTextHandlerProxy(context)
        val tableImportHandlerProxy = TableImportHandlerProxy()
        val tableItemView = TableItemView(context, tableTextHandlerProxy, tableImportHandlerProxy)

        (tableItemView.textHandler as TableTextHandlerProxy).tableItemView = tableItemView
        (tableItemView.importHandler as TableImportHandlerProxy).tableItemView = tableItemView
        handleCopy(tableItemView)

        // Sizes are copied before any cell is laid out, because the borderWidth setter and
        // setTableCellLayoutParam read them.
        tableItemView.cellWidthList.addAll(this@TableItemView.cellWidthList)
        tableItemView.cellHeightList.addAll(this@TableItemView.cellHeightList)
        tableItemView.borderType = this@TableItemView.borderType
        tableItemView.borderWidth = this@TableItemView.borderWidth
        // Each cell is copied and laid out. The call resolves to this view's
        // setTableCellLayoutParam, whose size lists were just copied over, so the result is the
        // same. The copy is registered with the new view's listener handler.
        tableCellList.forEach {
            val tableCell = it.copy().apply {
                // Cached cells are copied too, so splitting in the copy restores the same content.
                setTableCellLayoutParam(this)
                tableItemView.tableCellListenerHandler.setTableCellListener(this)
            }
            tableItemView.tableCellList.add(tableCell)
        }
        tempTableCells.forEach {
            val tableCell = it.copy().apply {
                setTableCellLayoutParam(this)
                tableItemView.tableCellListenerHandler.setTableCellListener(this)
            }
            tableItemView.tempTableCells.add(tableCell)
        }
        //防止复制时选中状态导致多个单元格被选中
        tableItemView.tableCellList.filter { it.isSelected }.forEachIndexed { index, tableCell ->
            if (index >= 1) {
                tableCell.isSelected = false
            }
        }
        // Falls back to the first cell when no copied cell is selected.
        val editTableCell = tableItemView.tableCellList.find { it.isSelected } ?: tableItemView.tableCellList[0]

        // The edit target moves to the copy only when this table is editing; the copy's
        // double-click check is reset.
        if (tableCellListenerHandler.editTextTableCell != null) {
            tableItemView.tableCellListenerHandler.checkDoubleClickTableCell = null
            tableItemView.tableCellListenerHandler.editTextTableCell = editTableCell
        }

        // The cell lists must be full before this, since create only adds what is already in
        // tableCellList.
        tableItemView.create()
        return tableItemView
    }

    /**
     * toBean and toSaveBean differ only in what they store for imported spreadsheet cells: the
     * current page's content or the placeholder.
     */
    override fun toBean(): TableItemModule {
        return getBean(false)
    }

    override fun toSaveBean(): TableItemModule {
        return getBean(true)
    }

    /**
     * Refreshes the preview of every live cell; cached cells are left alone.
     */
    override fun updateReviewImage() {
        tableCellList.forEach {
            it.updateReviewImage()
        }
    }

    override fun updateMirrorAttribute() {
        TODO("Not yet implemented")
    }

    /**
     * Serialises the table. Size lists are copied into new lists, so later edits to this view do
     * not change the model. One CellInfo is written for every grid position, and each merged cell
     * also gets one CombineCellInfo holding its content and style.
     */
    private fun getBean(isSave: Boolean): TableItemModule {
        val tableItemModule = TableItemModule()
        handleToBean(tableItemModule)
        tableItemModule.row = cellHeightList.size
        tableItemModule.column = cellWidthList.size
        // Example: a 3 x 2 table writes row 3, column 2 and six CellInfo entries, whatever merges
        // there are.
        val newRowHeightList = ArrayList<Float>()
        newRowHeightList.addAll(cellHeightList)
        tableItemModule.rowHeight = newRowHeightList
        val newColumnWidthList = ArrayList<Float>()
        newColumnWidthList.addAll(cellWidthList)
        tableItemModule.columnWidth = newColumnWidthList
        tableItemModule.lineWidth = borderWidth
        tableItemModule.lineType = borderType
        val cells = ArrayList<CellInfo>()
        for (row in 0 until cellHeightList.size) {
            for (column in 0 until cellWidthList.size) {
                // Finds the cell covering the position, so every position inside a merged cell
                // points back to that one cell.
                val tableCell = tableCellList.first {
                    row in it.rowStart..it.rowEnd && column in it.columnStart..it.columnEnd
                }
                val cellInfo = CellInfo()
                cellInfo.rowIndex = row
                cellInfo.columnIndex = column
                // For a merged cell every position it covers gets the cell's id_2 as combineId;
                // fromBean groups positions by that value to rebuild the span.
                cellInfo.id = tableCell.id_2
                if (tableCell.isMerged()) {
                    cellInfo.combineId = tableCell.id_2
                }
                if (tableCell.hasImportExcel()) {
                    //保存位置需要保存占位符，其他场景覆盖占位符
                    if (isSave) {
                        // Saving keeps the placeholder so the spreadsheet can be re-applied later.
                        cellInfo.value = tableCell.placeHolderContent
                    } else {
                        cellInfo.value = tableCell.getContentByPage(tableCell.row)
                    }
                } else {
                    cellInfo.value = tableCell.currentText
                }

                cellInfo.fontSize = tableCell.currentTextSize
                cellInfo.fontCode = tableCell.textStyle
                cellInfo.fontFamily = tableCell.textFontName
                cellInfo.lineSpacing = tableCell.textLineSpacing
                cellInfo.letterSpacing = tableCell.textLetterSpacing
                // Alignment is stored as 0, 1 or 2. START and TOP map to 0, END and BOTTOM map to
                // 2, and any other gravity maps to 1; fromBean maps 1 back to centre.
                cellInfo.textAlignHorizonral = when (tableCell.horizontalAlign) {
                    Gravity.START -> 0
                    Gravity.END -> 2
                    else -> 1
                }
                cellInfo.textAlignVertical = when (tableCell.verticalAlign) {
                    Gravity.TOP -> 0
                    Gravity.BOTTOM -> 2
                    else -> 1
                }
                // Style flags become strings; italic is taken from a non-zero skew.
                val fontStyle = ArrayList<String>()
                if (tableCell.textBold) fontStyle.add("bold")
                if (tableCell.textUnderline) fontStyle.add("underline")
                if (tableCell.textSkewX != 0f) fontStyle.add("italic")
                cellInfo.fontStyle = fontStyle
                cellInfo.lineMode = tableCell.lineMode
                cells.add(cellInfo)
            }
        }
        tableItemModule.cells = cells

        //合并表格组
        val combineCells = ArrayList<CombineCellInfo>()
        // One combine entry per merged cell, found by matching its id to the combineId written
        // above.
        tableCellList.filter { it.isMerged() }.forEach { tableCell ->
            val combineCell = CombineCellInfo()
            combineCell.id = tableCell.id_2
            combineCell.value = tableCell.currentText
            if (tableCell.hasImportExcel()) {
                //保存位置需要保存占位符，其他场景覆盖占位符
                if (isSave) {
                    combineCell.value = tableCell.placeHolderContent
                } else {
                    combineCell.value = tableCell.getContentByPage(tableCell.row)
                }
            } else {
                combineCell.value = tableCell.currentText
            }
            combineCell.fontSize = tableCell.currentTextSize
            combineCell.fontCode = tableCell.textStyle
            combineCell.fontFamily = tableCell.textFontName
            combineCell.lineSpacing = tableCell.textLineSpacing
            combineCell.letterSpacing = tableCell.textLetterSpacing
            combineCell.textAlignHorizonral = when (tableCell.horizontalAlign) {
                Gravity.START -> 0
                Gravity.END -> 2
                else -> 1
            }
            combineCell.textAlignVertical = when (tableCell.verticalAlign) {
                Gravity.TOP -> 0
                Gravity.BOTTOM -> 2
                else -> 1
            }
            val fontStyle = ArrayList<String>()
            if (tableCell.textBold) fontStyle.add("bold")
            if (tableCell.textUnderline) fontStyle.add("underline")
            if (tableCell.textSkewX != 0f) fontStyle.add("italic")
            combineCell.fontStyle = fontStyle
            combineCell.lineMode = tableCell.lineMode
            combineCells.add(combineCell)
        }
        tableItemModule.combineCells = combineCells
        return tableItemModule
    }

    /**
     * Rebuilds the sizes, border and cells from a model before create runs. Positions are visited
     * in row-major order. A merged group is built once, at the first of its positions that is
     * found, and its other positions are removed from the working copy so they are skipped. The
     * cache stays empty after loading.
     */
    private fun fromBean(itemModule: TableItemModule, task: Task) {
        handleFromBean(itemModule)
        cellHeightList.addAll(itemModule.rowHeight)
        cellWidthList.addAll(itemModule.columnWidth)
        // The saved width is rounded half-up to one decimal through its double value. Example:
        // 0.46 loads as 0.5 and 0.44 as 0.4. The setter then applies it to the paint.
        borderWidth = BigDecimal(itemModule.lineWidth.toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()
        borderType = itemModule.lineType
        val tempCellInfos = ArrayList<CellInfo>().apply {
            addAll(itemModule.cells)
        }
        val tempCombineCells = itemModule.combineCells
        // Both size lists are filled before any layout is computed, so edge margins are chosen
        // against the final counts.
        for (row in 0 until cellHeightList.size) {
            for (column in 0 until cellWidthList.size) {
                // Missing infos, and positions already taken by a merged group, leave that
                // position without a new cell.
                val cellInfo = tempCellInfos.find { it.rowIndex == row && it.columnIndex == column }
                if (cellInfo != null) {
                    val combineId = cellInfo.combineId
                    val tableCell = TableCell.create(context)
                    tableCellListenerHandler.setTableCellListener(tableCell)
                    tableCell.rowStart = row
                    tableCell.columnStart = column
                    // A non-empty combineId marks a merged group.
                    if (combineId.isNotEmpty()) {
                        // The span ends at the largest row and column among the group's positions.
                        // Because scanning is row-major, the current position is taken as the
                        // top-left corner. Example: positions (1,1), (1,2), (2,1) and (2,2) give a
                        // cell over rows 1..2 and columns 1..2.
                        val tempDeleteCells = tempCellInfos.filter { it.combineId == combineId }
                        tableCell.rowEnd = tempDeleteCells.maxOf { it.rowIndex }
                        tableCell.columnEnd = tempDeleteCells.maxOf { it.columnIndex }
                        setTableCellLayoutParam(tableCell)
                        val combineCell = tempCombineCells.find { it.id == combineId }
                        if (combineCell != null) {
                            tableCell.id = combineCell.id
                            tableCell.currentText = combineCell.value
                            tableCell.currentTextSize = combineCell.fontSize
                            tableCell.textStyle = combineCell.fontCode
                            tableCell.textFontName = combineCell.fontFamily
                            tableCell.textLineSpacing = combineCell.lineSpacing
                            tableCell.textLetterSpacing = combineCell.letterSpacing
                            tableCell.horizontalAlign = when (combineCell.textAlignHorizonral) {
                                0 -> Gravity.START
                                2 -> Gravity.END
                                else -> Gravity.CENTER_HORIZONTAL
                            }
                            tableCell.verticalAlign = when (combineCell.textAlignVertical) {
                                0 -> Gravity.TOP
                                2 -> Gravity.BOTTOM
                                else -> Gravity.CENTER_VERTICAL
                            }
                            tableCell.textBold = combineCell.fontStyle.contains("bold")
                            tableCell.textUnderline = combineCell.fontStyle.contains("underline")
                            // Italic is restored as a skew of -0.5; getBean writes italic for any
                            // non-zero skew, so the two round-trip.
                            tableCell.textSkewX = if (combineCell.fontStyle.contains("italic")) {
                                -0.5f
                            } else {
                                0f
                            }
                            // Every loaded cell gets line mode 4, whatever line mode was stored.
                            tableCell.lineMode = 4
                        }
                        // Removing the group's infos makes the find above return null for its
                        // other positions, so only one cell is built per group.
                        tempCellInfos.removeAll {
                            it.combineId == combineId
                        }
                    } else {
                        tableCell.rowEnd = row
                        tableCell.columnEnd = column
                        setTableCellLayoutParam(tableCell)
                        tableCell.id = cellInfo.id
                        tableCell.currentText = cellInfo.value
                        tableCell.currentTextSize = cellInfo.fontSize
                        tableCell.textStyle = cellInfo.fontCode
                        tableCell.textFontName = cellInfo.fontFamily
                        tableCell.textLineSpacing = cellInfo.lineSpacing
                        tableCell.textLetterSpacing = cellInfo.letterSpacing
                        tableCell.horizontalAlign = when (cellInfo.textAlignHorizonral) {
                            0 -> Gravity.START
                            2 -> Gravity.END
                            else -> Gravity.CENTER_HORIZONTAL
                        }
                        tableCell.verticalAlign = when (cellInfo.textAlignVertical) {
                            0 -> Gravity.TOP
                            2 -> Gravity.BOTTOM
                            else -> Gravity.CENTER_VERTICAL
                        }
                        tableCell.textBold = cellInfo.fontStyle.contains("bold")
                        tableCell.textUnderline = cellInfo.fontStyle.contains("underline")
                        tableCell.textSkewX = if (cellInfo.fontStyle.contains("italic")) {
                            -0.5f
                        } else {
                            0f
                        }
                        tableCell.lineMode = 4
                    }
                    // Links the cell to any spreadsheet import in the task. When there is one, the
                    // stored text is replaced by the imported content.
                    tableCell.setImportExcelInfo(tableCell.id_2, tableCell.currentText, task)
                    if (tableCell.hasImportExcel()) {
                        tableCell.currentText = tableCell.excelContent
                    }
                    tableCellList.add(tableCell)
                }
            }
        }
    }

    /**
     * Touch and double-click checks take coordinates and go straight to the listener handler,
     * which decides which cell is hit.
     */
    fun checkTableCellTouchDown(x: Int, y: Int) {
        tableCellListenerHandler.checkTableCellTouchDown(x, y)
    }

    fun checkTableCellTouchUp(x: Int, y: Int) {
        tableCellListenerHandler.checkTableCellTouchUp(x, y)
    }

    fun checkTableCellDoubleClick(x: Int, y: Int) {
        tableCellListenerHandler.checkTableCellDoubleClick(x, y)
    }

    fun resetEditTableCellInfo() {
        tableCellListenerHandler.resetEditTableCellInfo()
    }

    /**
     * Resizes the whole table by a pixel delta, spreading it evenly over the rows and columns that
     * can still change, with one shared step capped so no size passes its limit. A zero delta
     * takes the shrink branch with a step of zero, yet still relays and notifies when any size is
     * above its minimum.
     */
    fun adjustTableSize(dx: Float, dy: Float) {
        var needUpdateTableItemSize = false
        // Deltas are converted from display pixels to millimetres after dropping the fraction.
        val physicalDx = MultipleTranslateUtils.getPhysicalMmByDisplayPx(dx.toInt())
        val physicalDy = MultipleTranslateUtils.getPhysicalMmByDisplayPx(dy.toInt())
        if (dx > 0) {
            if (cellWidthList.any { it < cellWidthMax }) {
                //可以增大宽度
                val validColumnList = cellWidthList.filter { it < cellWidthMax }
                // The list is never empty here because of the any check above, so the division is
                // safe from zero. Example: widths 15 and 295 mm with a 10 mm delta give a step of
                // 5.
                var change = physicalDx / validColumnList.size
                // The step shrinks to the least remaining room. In the example, 295 + 5 would pass
                // 299, so the step becomes 4 and the widths end at 19 and 299.
                validColumnList.forEach {
                    if (it + change > cellWidthMax) {
                        change = cellWidthMax - it
                    }
                }
                cellWidthList.forEachIndexed { index, width ->
                    if (width < cellWidthMax) {
                        cellWidthList[index] += change
                    }
                }
                needUpdateTableItemSize = true
            }
        } else {
            if (cellWidthList.any { it > cellWidthMin }) {
                //可以减小宽度
                val validColumnList = cellWidthList.filter { it > cellWidthMin }
                // When shrinking, the step is negative and is raised so no column goes below
                // cellWidthMin. Columns already at the minimum are skipped.
                var change = physicalDx / validColumnList.size
                validColumnList.forEach {
                    if (it + change < cellWidthMin) {
                        change = cellWidthMin - it
                    }
                }
                cellWidthList.forEachIndexed { index, width ->
                    if (width > cellWidthMin) {
                        cellWidthList[index] += change
                    }
                }
                needUpdateTableItemSize = true
            }
        }

        // Rows follow the same rules as the columns above, using cellHeightMin and cellHeightMax.
        if (dy > 0) {
            if (cellHeightList.any { it < cellHeightMax }) {
                //可以增大高度
                val validRowList = cellHeightList.filter { it < cellHeightMax }
                var change = physicalDy / validRowList.size
                validRowList.forEach {
                    if (it + change > cellHeightMax) {
                        change = cellHeightMax - it
                    }
                }
                cellHeightList.forEachIndexed { index, height ->
                    if (height < cellHeightMax) {
                        cellHeightList[index] += change
                    }
                }
                needUpdateTableItemSize = true
            }
        } else {
            if (cellHeightList.any { it > cellHeightMin }) {
                //可以减小高度
                val validRowList = cellHeightList.filter { it > cellHeightMin }
                var change = physicalDy / validRowList.size
                validRowList.forEach {
                    if (it + change < cellHeightMin) {
                        change = cellHeightMin - it
                    }
                }
                cellHeightList.forEachIndexed { index, height ->
                    if (height > cellHeightMin) {
                        cellHeightList[index] += change
                    }
                }
                needUpdateTableItemSize = true
            }
        }

        // Cells are relaid only when some size could change, and then the listener hears of the
        // new size.
        if (needUpdateTableItemSize) {
            tableCellList.forEach {
                setTableCellLayoutParam(it)
            }
            requestLayout()
            invalidate()
            updateReviewImage()
            tableEventListener?.tableCellSizeChanged(this)
        }
    }

    /**
     * Sums the widths and horizontal margins of the cells whose rowStart is 0. Because those
     * cells' column ranges cover every column once, the total is the full table width, borders
     * included. It needs layout params to be set first.
     */
    fun getTableWidth(): Int {
        var width = 0
        tableCellList.filter { it.rowStart == 0 }.forEach {
            val layoutParams = it.layoutParams as GridLayout.LayoutParams
            width += layoutParams.width + layoutParams.leftMargin + layoutParams.rightMargin
        }
        return width
    }

    /**
     * Column counterpart of getTableWidth: sums heights and vertical margins of the cells starting
     * in column 0.
     */
    fun getTableHeight(): Int {
        var height = 0
        tableCellList.filter { it.columnStart == 0 }.forEach {
            val layoutParams = it.layoutParams as GridLayout.LayoutParams
            height += layoutParams.height + layoutParams.topMargin + layoutParams.bottomMargin
        }
        return height
    }

    /**
     * Resets every live cell that has imported spreadsheet data and empties its text.
     */
    fun clearImportExcel() {
        tableCellList.filter { it.hasImportExcel() }.forEach { tableCell ->
            tableCell.reset()
            tableCell.currentText = ""
            tableCell.updateReviewImage()
        }
        // Cached cells are cleared as well, so splitting later does not restore imported data.
        tempTableCells.filter { it.hasImportExcel() }.forEach { tableCell ->
            //清除合并缓存数据，后续再拆分则取消导入Excel
            tableCell.reset()
            tableCell.currentText = ""
            tableCell.updateReviewImage()
        }
    }

    /**
     * True when a cell hidden by a merge still holds imported spreadsheet data.
     */
    fun isMergeRecordTableCellImportExcel() = tempTableCells.any { it.hasImportExcel() }

    /**
     * Returns the first selected cell as the text editor target; with none selected, a fresh proxy
     * with its own default state.
     */
    fun getTableTextHandlerInSingleSelect(): TextHandler {
        return tableCellList.find { it.isSelected } ?: TextHandlerProxy(context)
    }

    /**
     * Builds one text proxy whose values are shared by all cells. It starts from the first cell
     * that is a TextHandler, and every later cell that differs in an attribute resets that
     * attribute in the proxy.
     */
    fun getTableTextHandlerInMultiSelect(): TextHandler {
        var textHandlerProxy: TextHandlerProxy? = null
        tableCellList.forEach {
            if (it is TextHandler) {
                // Example: if one cell is bold and another is not, the proxy ends with bold off;
                // if all share a font size, the proxy keeps it.
                if (textHandlerProxy == null) {
                    textHandlerProxy = TextHandlerProxy(context).apply {
                        textStyle = it.textStyle
                        textBold = it.textBold
                        textUnderline = it.textUnderline
                        textSkewX = it.textSkewX
                        horizontalAlign = it.horizontalAlign
                        textLineSpacing = it.textLineSpacing
                        textLetterSpacing = it.textLetterSpacing
                        currentTextSize = it.currentTextSize
                    }
                } else {
                    // Font type, letter spacing, line spacing and text size go back to the proxy's
                    // own defaults. Underline and bold become false, skew becomes 0, and
                    // horizontal alignment becomes centre.
                    if (it.textStyle != textHandlerProxy?.textStyle) {
                        textHandlerProxy?.resetFontType()
                    }
                    if (it.textLetterSpacing != textHandlerProxy?.textLetterSpacing) {
                        textHandlerProxy?.resetLetterSpace()
                    }
                    if (it.textLineSpacing != textHandlerProxy?.textLineSpacing) {
                        textHandlerProxy?.resetLineSpace()
                    }
                    if (it.currentTextSize != textHandlerProxy?.currentTextSize) {
                        textHandlerProxy?.resetTextSize()
                    }
                    if (it.textUnderline != textHandlerProxy?.textUnderline) {
                        textHandlerProxy?.textUnderline = false
                    }
                    if (it.textBold != textHandlerProxy?.textBold) {
                        textHandlerProxy?.textBold = false
                    }
                    if (it.textSkewX != textHandlerProxy?.textSkewX) {
                        textHandlerProxy?.textSkewX = 0F
                    }
                    if (it.horizontalAlign != textHandlerProxy?.horizontalAlign) {
                        textHandlerProxy?.horizontalAlign = Gravity.CENTER_HORIZONTAL
                    }
                }
            }
        }
        // With no cell that is a TextHandler, this view is returned; its text calls go to the
        // delegated textHandler.
        return textHandlerProxy ?: this@TableItemView
    }

    /**
     * Callbacks for cell selection, cell size and cell editing changes on a given table.
     */
    interface OnTableEventListener {
        fun selectTableCellChanged(tableItemView: TableItemView)
        fun tableCellSizeChanged(tableItemView: TableItemView)
        fun editTableCellChangedBefore(tableItemView: TableItemView)
        fun editTableCellChangedAfter(tableItemView: TableItemView)
    }

    /**
     * Called once at the end of each merge and split, after the cells and the grid are updated.
     */
    interface OnMergeSplitTableCellListener {
        fun mergeSplitTableCell()
    }
}
