/*
 * Edits a line item's stroke type and thickness from the menu bar and logs each change with
 * DrawItemActionManager. updateMenuBar copies the type and width of a LineItemView into two toggle
 * views and a seek bar. It then attaches listeners that write back to the item, redraw it with
 * updateReviewImage and log the before and after values. A type of 1 means solid and 2 means
 * dotted. Thickness is applied live while dragging but logged only once per drag, when the touch
 * ends.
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
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.setDisallowQuickClickListener
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil
import kotlin.math.roundToInt

class LineMenuBar : BaseMenuBar() {
    override fun fillMenuBar(itemView: BaseItemView?) {
        menuBarItems.add(MenuBarItem.LINE)
    }

    override fun updateMenuBar(itemView: BaseItemView?) {
        // Only LineItemView items fill the view, which makes the later casts from ILineItem back
        // to LineItemView hold.
        val lineItemView = itemView as? LineItemView ?: return
        updateLineMenuView(menuBarItems[1].contentView, lineItemView)
    }

    private fun updateLineMenuView(contentView: View, iLineItem: ILineItem) {

        val shapeStrokeSolidLine = contentView.getView<View>(R.id.shapeStrokeSolidLine)
        val shapeStrokeDottedLine = contentView.getView<View>(R.id.shapeStrokeDottedLine)

        val lineThicknessTitle = contentView.getView<LanguageTextView>(R.id.lineThicknessTitle)
        val lineThicknessSeekBar = contentView.getView<AppCompatSeekBar>(R.id.lineThicknessSeekBar)
        val currentLineThickness = contentView.getView<TextView>(R.id.currentLineThickness)

        // Any line type other than 1 selects the dotted toggle.
        if (iLineItem.lineType == 1) {
            shapeStrokeSolidLine.isSelected = true
            shapeStrokeDottedLine.isSelected = false
        } else {
            shapeStrokeDottedLine.isSelected = true
            shapeStrokeSolidLine.isSelected = false
        }

        // The thickness title is 24dp wide when TextHookUtil reports China and 48dp wide
        // otherwise.
        if (TextHookUtil.instance.isChina()) {
            lineThicknessTitle.layoutParams.width = SizeUtils.dp2px(24f)
        } else {
            lineThicknessTitle.layoutParams.width = SizeUtils.dp2px(48f)
        }

        // Progress counts 0.1 steps starting at a width of 0.2
        lineThicknessSeekBar.run {
            // A max of 28 covers widths 0.2 to 3.0. The width is rounded and then clamped: 5.0
            // gives 48, which is shown as 28, and 0.1 gives -1, which is shown as 0.
            val maxProgress = 28
            max = maxProgress
            // For example, a width of 1.0 gives (1.0 - 0.2) / 0.1 = 8.
            var progress = ((iLineItem.lineWidth - 0.2) / 0.1).roundToInt()
            if (progress < 0) progress = 0
            this.progress = if (progress > maxProgress) maxProgress else progress
        }

        // The label shows the item's own width to one decimal place. A clamped width such as 5.0
        // therefore still reads 5.0 while the bar sits at 28.
        currentLineThickness.text = String.format("%.1f", iLineItem.lineWidth)

        shapeStrokeSolidLine.setOnClickListener {
            // Clicking the toggle that is already selected does nothing, so no duplicate change is
            // logged.
            if (!shapeStrokeSolidLine.isSelected) {
                val previousLineType = iLineItem.lineType
                shapeStrokeSolidLine.isSelected = true
                shapeStrokeDottedLine.isSelected = false
                iLineItem.lineType = 1
                (iLineItem as LineItemView).run {
                    updateReviewImage()
                    // The type change and the redraw have already happened at this point. When the
                    // parent is not an ItemDecorView, only the logging is skipped.
                    val itemDecorView = parent  as? ItemDecorView ?: return@setOnClickListener
                    DrawItemActionManager.recordChangeLineLineType(arrayListOf(itemDecorView),previousLineType,iLineItem.lineType)
                }
            }
        }

        shapeStrokeDottedLine.setOnClickListener {
            if (!shapeStrokeDottedLine.isSelected) {
                val previousLineType = iLineItem.lineType
                shapeStrokeDottedLine.isSelected = true
                shapeStrokeSolidLine.isSelected = false
                iLineItem.lineType = 2
                (iLineItem as LineItemView).run {
                    updateReviewImage()
                    val itemDecorView = parent as? ItemDecorView ?: return@setOnClickListener
                    DrawItemActionManager.recordChangeLineLineType(arrayListOf(itemDecorView),previousLineType,iLineItem.lineType)}
            }
        }

        lineThicknessSeekBar.setDisallowQuickClickListener(listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // This is the inverse of the mapping above: progress 8 gives 0.2 + 0.1 * 8 =
                    // 1.0. Only user drags change the width.
                    iLineItem.lineWidth = 0.2f + 0.1f * progress
                    currentLineThickness.text = String.format("%.1f", iLineItem.lineWidth)
                    (iLineItem as LineItemView).updateReviewImage()
                }
            }

            // This starts as the width when the listener is built and is refreshed at each touch
            // start, so it holds the width from before the current drag.
            private var beforeLineWidth = iLineItem.lineWidth

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                beforeLineWidth = iLineItem.lineWidth
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val lineItemView = iLineItem as LineItemView
                // The width is read 100 ms after release and logged only if it differs from the
                // starting width, so a drag that ends where it began records nothing.
                lineItemView.postDelayed({
                    val itemDecorView = lineItemView.parent as? ItemDecorView ?: return@postDelayed
                    val afterLineWidth = lineItemView.lineWidth
                    if (beforeLineWidth != afterLineWidth) {
                        DrawItemActionManager.recordChangeLineLineWidth(
                            arrayListOf(itemDecorView),
                            beforeLineWidth,
                            afterLineWidth
                        )
                    }
                }, 100)

            }
        })
    }
}
