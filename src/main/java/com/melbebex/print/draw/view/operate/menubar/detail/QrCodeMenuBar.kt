/*
 * Drives the content-coding menu for a selected QR code item. updateMenuBar remembers the item and
 * binds two text views, one showing the encoded content and one showing the code format. Tapping
 * the content opens the shared input dialog with this bar registered as its listener, so typed
 * text comes back through updateQrCodeMenuBar. Tapping the format opens a looping picker that
 * rewrites the item's format, redraws its bitmap and passes the old and new format to
 * DrawItemActionManager. recycle dismisses that dialog and breaks the listener link.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.melbebex.print.draw.R
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.pop.SimplePickerPopWin
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.common.module.template.item.qrcode.JCQrCodeFormat
import com.ixlebex.appframework_library.expand.getView

class QrCodeMenuBar : BaseMenuBar(), InputDialogHandler.OnUpdateQrCodeMenuBarListener {

    /**
     * Item last passed to updateMenuBar; updateExcelContentIfNecessary compares against its id_2,
     * so changes made elsewhere reach the views only when they concern the item on show.
     */
    private var currentQrCodeItemView: QrCodeItemView? = null

    override fun fillMenuBar(itemView: BaseItemView?) {
        menuBarItems.add(MenuBarItem.CONTENT_CODING)
    }

    override fun updateMenuBar(itemView: BaseItemView?) {
        // Non-QR items are ignored, leaving both the remembered item and the views unchanged.
        val qrCodeItemView = itemView as? QrCodeItemView ?: return
        currentQrCodeItemView = qrCodeItemView
        // The content view is read from index 1, so it is bound only when the list holds at least
        // two entries; with fewer, the views keep their old text.
        if (menuBarItems.size > 1) {
            updateContentCodingMenuView(menuBarItems[1].contentView, qrCodeItemView)
        }
    }

    override fun recycle() {
        super.recycle()
        inputDialogHandler?.dismissDialogIfNecessary()
        // The back-reference set when the content is tapped is cleared before the handler is
        // dropped, so the dialog no longer calls into this bar.
        inputDialogHandler?.updateQrCodeMenuBarListener = null
        inputDialogHandler = null
    }

    private fun updateContentCodingMenuView(contentView: View, qrCodeItemView: QrCodeItemView) {
        val codeContent = contentView.getView<TextView>(R.id.codeContent)
        codeContent.text = qrCodeItemView.content
        val codeType = contentView.getView<TextView>(R.id.codeType)
        // Kept as a var because the picker callback reassigns it after each change, keeping both
        // the skip check and the picker's start position in step with the item; the non-null
        // assertion throws if the item's format has no matching entry.
        var jcQrCodeFormat = JCQrCodeFormat.getJCQrCodeFormatByFormat(qrCodeItemView.qrCodeFormat)!!
        codeType.text = jcQrCodeFormat.codeName
        // Labels follow the enum's declaration order, so a picker index equals the matching
        // entry's ordinal.
        val list = arrayListOf<String>()
        JCQrCodeFormat.values().forEach { format ->
            list.add(format.codeName)
        }

        val listener = View.OnClickListener {
            when(it) {

                codeContent -> {
                    inputDialogHandler?.updateQrCodeMenuBarListener = this
                    inputDialogHandler?.showInputDialog(qrCodeItemView)
                }
                codeType -> {
                    val activity = menuBarContent.context
                    val simplePickerPopWin: SimplePickerPopWin = SimplePickerPopWin.Builder(activity) { options, _ ->
                        if (options == jcQrCodeFormat.ordinal) {
                            return@Builder
                        }
                        // Saved before the update so the recorded action holds both values; for
                        // example, switching from the second entry to the first records the second
                        // entry's codeFormat as before and the first entry's as after.
                        val beforeFormat = qrCodeItemView.qrCodeFormat
                        codeType.text = list[options]
                        qrCodeItemView.updateQrCodeFormat(JCQrCodeFormat.values()[options].codeFormat)
                        qrCodeItemView.updateBitmap()
                        jcQrCodeFormat = JCQrCodeFormat.getJCQrCodeFormatByFormat(qrCodeItemView.qrCodeFormat)!!
                        // Without an ItemDecorView parent the new format stays applied but is not
                        // recorded.
                        val itemDecorView = qrCodeItemView.parent as? ItemDecorView ?: return@Builder
                        DrawItemActionManager.recordChangeQRCodeFormat(
                            arrayListOf(itemDecorView),
                            beforeFormat,
                            qrCodeItemView.qrCodeFormat
                        )
                    }
                        .loopList(list)
                        .loopViewPosition(jcQrCodeFormat.ordinal)
                        .build()
                    // The context of menuBarContent must be an Activity, or this cast throws.
                    simplePickerPopWin.showPopWin(activity as Activity)
                }
            }
        }
        // Listeners are set again on every updateMenuBar call, replacing the earlier ones so that
        // clicks act on the newest item.
        codeContent.setOnClickListener(listener)
        codeType.setOnClickListener(listener)
    }

    fun updateExcelContentIfNecessary(qrCodeItemView: QrCodeItemView) {
        val codeContent = menuBarContent.findViewById<TextView>(R.id.codeContent)
        val codeType = menuBarContent.findViewById<TextView>(R.id.codeType)
        if (qrCodeItemView.id_2 == currentQrCodeItemView?.id_2) {
            codeContent.text = qrCodeItemView.content

            codeType.text = JCQrCodeFormat.getJCQrCodeFormatByFormat(qrCodeItemView.qrCodeFormat).codeName
        }
    }

    /**
     * Reached through the input dialog once this bar is registered as its listener; this method
     * only sets the label text.
     */
    override fun updateQrCodeMenuBar(content: String) {
        val codeContent = menuBarContent.findViewById<TextView>(R.id.codeContent)
        codeContent?.text = content
    }
}
