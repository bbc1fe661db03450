/*
 * Shows shape and stroke controls for a selected rectangle item and writes each change back to it.
 * updateMenuBar binds two content views: four shape buttons that set graphType from their tags,
 * and a stroke panel with solid and dotted buttons plus a seek bar for line width. Each edit
 * redraws the item's preview with updateReviewImage. When the item sits inside an ItemDecorView,
 * the edit also passes the old and new value to DrawItemActionManager. The stroke panel takes an
 * ILineItem but casts it to RectItemView whenever it redraws or records, so only RectItemView
 * instances work there.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.shape.ILineItem
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.setDisallowQuickClickListener
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil

class RectMenuBar : BaseMenuBar() {

    override fun fillMenuBar(itemView: BaseItemView?) {
        menuBarItems.add(MenuBarItem.SHAPE)
        menuBarItems.add(MenuBarItem.SHAPE_STROKE)
    }

    override fun updateMenuBar(itemView: BaseItemView?) {
        val rectItemView = itemView as? RectItemView ?: return
        // Shape controls come from index 1 and stroke controls from index 2, so the list must hold
        // at least three entries or this throws.
        updateShapeMenuView(menuBarItems[1].contentView, rectItemView)
        updateLineMenuView(menuBarItems[2].contentView, rectItemView)
    }

    private fun updateShapeMenuView(contentView: View, rectItemView: RectItemView) {
        val shapeRoundRectangle = contentView.getView<View>(R.id.shapeRoundRectangle)
        // Each tag is the graphType value its button selects; the click listener reads it back as
        // an Int.
        shapeRoundRectangle.setTag(4);
        val shapeRectangle = contentView.getView<View>(R.id.shapeRectangle)
        shapeRectangle.setTag(3);
        val shapeOval = contentView.getView<View>(R.id.shapeOval)
        shapeOval.setTag(2);
        val shapeRound = contentView.getView<View>(R.id.shapeRound)
        shapeRound.setTag(1);
        // Marks the shape button whose tag matches the current graph type as selected
        val updateView = {
            shapeRoundRectangle.isSelected = rectItemView.graphType == 4
            shapeRectangle.isSelected = rectItemView.graphType == 3
            shapeOval.isSelected = rectItemView.graphType == 2
            shapeRound.isSelected = rectItemView.graphType == 1
        }
        updateView()

        // Clicks on the shape already selected are ignored, so an unchanged value is never
        // recorded.
        val listener = View.OnClickListener {
            if (!it.isSelected) {
                val beforeGraphType = rectItemView.graphType
                rectItemView.graphType = it.tag as Int
                rectItemView.updateReviewImage()
                updateView()
                // Without an ItemDecorView parent the shape still changes but is not recorded.
                val itemDecorView = rectItemView.parent as? ItemDecorView ?: return@OnClickListener
                DrawItemActionManager.recordChangeShapeGraphType(
                    arrayListOf(itemDecorView),
                    beforeGraphType,
                    rectItemView.graphType
                )
            }
        }
        // One listener serves all four buttons, and the clicked view's tag picks the type.
        shapeRoundRectangle.setOnClickListener(listener)
        shapeRectangle.setOnClickListener(listener)
        shapeOval.setOnClickListener(listener)
        shapeRound.setOnClickListener(listener)
    }

    private fun updateLineMenuView(contentView: View, iLineItem: ILineItem) {
        val shapeStrokeSolidLine = contentView.getView<View>(R.id.shapeStrokeSolidLine)
        val shapeStrokeDottedLine = contentView.getView<View>(R.id.shapeStrokeDottedLine)
        val lineThicknessTitle = contentView.getView<LanguageTextView>(R.id.lineThicknessTitle)
        val lineThicknessSeekBar = contentView.getView<AppCompatSeekBar>(R.id.lineThicknessSeekBar)
        val currentLineThickness = contentView.getView<TextView>(R.id.currentLineThickness)

        // Seek bar progress maps to a line width of 0.2 + 0.1 * progress
        fun updateLineWidth() {
            // A max of 28 caps the reachable width at 0.2 + 0.1 * 28 = 3.0.
            lineThicknessSeekBar.max = 28
            // For example, width 1.0 gives (1.0 - 0.2) / 0.1 = 8. Widths below 0.2 clamp to 0 and
            // widths above 3.0 clamp to 28, while the label still prints the true width to one
            // decimal.
            var progress = Math.round((iLineItem.lineWidth - 0.2) / 0.1).toInt()
            if (progress < 0) {
                progress = 0
            }
            lineThicknessSeekBar.progress = if (progress > 28) 28 else progress
            currentLineThickness.text = String.format("%.1f", iLineItem.lineWidth)
        }

        // Type 1 shows as solid, and any other value shows as dotted.
        if (iLineItem.lineType == 1) {
            shapeStrokeSolidLine.isSelected = true
            shapeStrokeDottedLine.isSelected = false
        } else {
            shapeStrokeDottedLine.isSelected = true
            shapeStrokeSolidLine.isSelected = false
        }
        // The title is 24 dp wide when TextHookUtil reports China and 48 dp wide otherwise.
        if (TextHookUtil.instance.isChina()) {
            lineThicknessTitle.layoutParams.width = SizeUtils.dp2px(24F)
        }
        else {
            lineThicknessTitle.layoutParams.width = SizeUtils.dp2px(48F)
        }
        updateLineWidth()

        // Both stroke buttons work the same way. Tapping the selected one does nothing. Otherwise
        // they swap selection, set lineType to 1 for solid or 2 for dotted, redraw, and record the
        // before and after type.
        shapeStrokeSolidLine.setOnClickListener {
            if (!shapeStrokeSolidLine.isSelected) {
                val beforeLineType = iLineItem.lineType
                shapeStrokeSolidLine.isSelected = true
                shapeStrokeDottedLine.isSelected = false
                iLineItem.lineType = 1
                (iLineItem as RectItemView).updateReviewImage()
                val itemDecorView = iLineItem.parent as? ItemDecorView ?: return@setOnClickListener
                DrawItemActionManager.recordChangeShapeLineType(
                    arrayListOf(itemDecorView),
                    beforeLineType,
                    iLineItem.lineType
                )
            }
        }
        shapeStrokeDottedLine.setOnClickListener {
            if (!shapeStrokeDottedLine.isSelected) {
                val beforeLineType = iLineItem.lineType
                shapeStrokeDottedLine.isSelected = true
                shapeStrokeSolidLine.isSelected = false
                iLineItem.lineType = 2
                (iLineItem as RectItemView).updateReviewImage()
                val itemDecorView = iLineItem.parent as? ItemDecorView ?: return@setOnClickListener
                DrawItemActionManager.recordChangeShapeLineType(
                    arrayListOf(itemDecorView),
                    beforeLineType,
                    iLineItem.lineType
                )
            }
        }
        // beforeLineWidth starts at the width when the listener is built and is reset at each drag
        // start, so each drag is recorded as one before and after pair.
        lineThicknessSeekBar.setDisallowQuickClickListener(listener = object : SeekBar.OnSeekBarChangeListener {
            var beforeLineWidth = iLineItem.lineWidth
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only moves made by the user change the item; progress set in code, as in
                // updateLineWidth, is ignored here. For example, progress 5 gives 5 * 0.1 + 0.2 =
                // 0.7.
                if (fromUser) {
                    iLineItem.lineWidth = progress * 0.1F + 0.2F
                    currentLineThickness.text = String.format("%.1f", iLineItem.lineWidth)
                    (iLineItem as RectItemView).updateReviewImage()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                beforeLineWidth = iLineItem.lineWidth
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val rectItemView = iLineItem as RectItemView
                // The width is read and recorded 100 ms after the drag ends. Nothing is recorded
                // if it still equals the width at drag start, or if the item has no ItemDecorView
                // parent by then.
                rectItemView.postDelayed({
                    val itemDecorView =
                        rectItemView.parent as? ItemDecorView ?: return@postDelayed
                    val currentProgress = rectItemView.lineWidth
                    if (beforeLineWidth != currentProgress) {
                        DrawItemActionManager.recordChangeShapeLineWidth(
                            arrayListOf(itemDecorView),
                            beforeLineWidth,
                            currentProgress
                        )
                    }
                }, 100)
            }
        })
    }
}
