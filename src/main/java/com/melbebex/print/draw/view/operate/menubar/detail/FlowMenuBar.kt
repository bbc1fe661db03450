/*
 * Shows a flow item's numbering rule (text before, text after, start number and step) in the menu
 * bar and routes edits through the input dialog. fillMenuBar lists four menu sections.
 * updateMenuBar fills the rule view from a FlowItemView and makes its four rows open the dialog.
 * The dialog reports back through updateFlowMenuBar, which refreshes the same four text views.
 * recycle cuts the link to the dialog.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.view.View
import android.widget.TextView
import com.melbebex.print.draw.R
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.expand.getView

class FlowMenuBar : BaseMenuBar(), InputDialogHandler.OnUpdateFlowMenuBarListener {
    override fun fillMenuBar(itemView: BaseItemView?) {
        menuBarItems.add(MenuBarItem.FLOW_RULE)
        menuBarItems.add(MenuBarItem.FONT)
        menuBarItems.add(MenuBarItem.FONT_STYLE)
        menuBarItems.add(MenuBarItem.FONT_MARGIN)
    }

    override fun updateMenuBar(itemView: BaseItemView?) {
        // Items that are not a FlowItemView leave the menu untouched. Index 1 is read as the entry
        // whose content view holds the four rule rows.
        val flowItemView = itemView as? FlowItemView ?: return
        updateFlowRuleMenuView(menuBarItems[1].contentView, flowItemView)
    }

    override fun recycle() {
        super.recycle()
        // The dialog is dismissed and its listener cleared before the handler is dropped, so no
        // dialog callback reaches this bar after recycling.
        inputDialogHandler?.run {
            dismissDialogIfNecessary()
            updateFlowMenuBarListener = null
        }
        inputDialogHandler = null
    }

    private fun updateFlowRuleMenuView(contentView: View, flowItemView: FlowItemView) {
        val prefixLayout = contentView.getView<View>(R.id.prefixLayout)
        val suffixLayout = contentView.getView<View>(R.id.suffixLayout)
        val initialLayout = contentView.getView<View>(R.id.initialLayout)
        val stepLayout = contentView.getView<View>(R.id.stepLayout)

        val prefixText = contentView.getView<TextView>(R.id.prefixText)
        val suffixText = contentView.getView<TextView>(R.id.suffixText)
        val initialText = contentView.getView<TextView>(R.id.initialText)
        val stepText = contentView.getView<TextView>(R.id.stepText)

        prefixText.text = flowItemView.textBefore
        suffixText.text = flowItemView.textAfter
        initialText.text = flowItemView.textStartNum.toString()
        stepText.text = flowItemView.textStep.toString()

        // All four rows share this listener, which passes the clicked row and the item to the
        // dialog. The bar registers itself on every click because recycle clears the listener.
        val clickListener = View.OnClickListener {
            inputDialogHandler?.updateFlowMenuBarListener = this
            inputDialogHandler?.showInputDialog(flowItemView, it)
        }

        prefixLayout.setOnClickListener(clickListener)
        suffixLayout.setOnClickListener(clickListener)
        initialLayout.setOnClickListener(clickListener)
        stepLayout.setOnClickListener(clickListener)
    }

    /**
     * The text views are looked up in menuBarContent with null checks, so a missing view is
     * skipped instead of failing. The values are formatted the same way as in
     * updateFlowRuleMenuView.
     */
    override fun updateFlowMenuBar(flowItemView: FlowItemView) {
        menuBarContent.findViewById<TextView>(R.id.prefixText)?.run {
            text = flowItemView.textBefore
        }
        menuBarContent.findViewById<TextView>(R.id.suffixText)?.run {
            text = flowItemView.textAfter
        }
        menuBarContent.findViewById<TextView>(R.id.initialText)?.run {
            text = flowItemView.textStartNum.toString()
        }
        menuBarContent.findViewById<TextView>(R.id.stepText)?.run {
            text = flowItemView.textStep.toString()
        }
    }
}
