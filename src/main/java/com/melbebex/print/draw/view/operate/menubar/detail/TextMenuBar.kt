/*
 * Builds the text-element menu bar, adding a content entry only when the text item has imported
 * Excel data. Tapping that entry's title or text opens the input dialog with this bar as its
 * listener, so edits come back through updateTextMenuBar to refresh both labels.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.view.View
import android.widget.TextView
import com.melbebex.print.draw.R
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.expand.getView
import com.pelvalor.languagelibrary.LanguageTextView

class TextMenuBar : BaseMenuBar(), InputDialogHandler.OnUpdateTextMenuBarListener {

    /**
     * True only while the last filled item got the TEXT_CONTENT entry.
     */
    var hasContentItem = false

    override fun fillMenuBar(itemView: BaseItemView?) {
        // A null or non-text item returns early, leaving hasContentItem unchanged.
        val textItemView = itemView as? TextItemView ?: return
        if (textItemView.hasImportExcel()) {
            menuBarItems.add(MenuBarItem.TEXT_CONTENT)
            hasContentItem = true
        } else {
            hasContentItem = false
        }
    }

    override fun updateMenuBar(itemView: BaseItemView?) {
        val textItemView = itemView as? TextItemView ?: return
        if (textItemView.hasImportExcel()) {
            // Expects the TEXT_CONTENT entry to sit at index 1 of menuBarItems.
            updateTextMenuView(menuBarItems[1].contentView!!, textItemView)
        }
    }

    private fun updateTextMenuView(contentView: View, textItemView: TextItemView) {
        val tvTitle: LanguageTextView = contentView.getView(R.id.tv_content_title)
        val divide: LanguageTextView = contentView.getView(R.id.tv_divide)
        val tvContent: LanguageTextView = contentView.getView(R.id.tv_content)
        tvTitle.text = textItemView.contentTitle
        tvContent.text = textItemView.currentText
        val clickListener = View.OnClickListener {
            // Registered before the dialog opens so the dialog's edit reaches updateTextMenuBar.
            inputDialogHandler?.updateTextMenuBarListener = this
            inputDialogHandler?.showInputDialog(textItemView, it)
        }
        tvTitle.setOnClickListener(clickListener)
        tvContent.setOnClickListener(clickListener)
    }

    override fun recycle() {
        super.recycle()
        hasContentItem = false
        inputDialogHandler?.dismissDialogIfNecessary()
        // After this, clicks do nothing, since both handler calls are safe calls.
        inputDialogHandler = null
    }

    override fun updateTextMenuBar(textItemView: TextItemView) {
        // Safe calls skip any label missing from menuBarContent.
        menuBarContent.findViewById<TextView>(R.id.tv_content_title)?.text =
            textItemView.contentTitle
        menuBarContent.findViewById<TextView>(R.id.tv_content)?.text =
            textItemView.currentText
    }

}
