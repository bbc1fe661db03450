/*
 * Builds and binds the barcode editing menu for a selected barcode item, with one panel for
 * content and encoding and one for text style. updateMenuBar stores the selected BarcodeItemView
 * and wires both panels' views to it. Format, text position and font-size changes then write
 * straight into that item, redraw it with setBitmap and record an undo action through
 * DrawItemActionManager, using the ItemDecorView that parents the item. Content typed in the input
 * dialog comes back through updateBarcodeMenuBar. recycle dismisses the dialog and drops the
 * handler.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import android.app.Activity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.melbebex.print.draw.R
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.pop.SimplePickerPopWin
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.google.zxing.BarcodeFormat
import com.ixlebex.appframework_library.common.module.template.item.barcode.JCBarcodeFormat
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.setDisallowQuickClickListener
import com.ixlebex.appframework_library.utils.ToastInstance

/**
 *    desc   : 条形码菜单栏
 */
class BarcodeMenuBar : BaseMenuBar(), InputDialogHandler.OnUpdateBarcodeMenuBarListener {

    /**
     * Item last bound by updateMenuBar; updateExcelContentIfNecessary compares against it so
     * updates for other items leave the panel alone.
     */
    private var currentBarcodeItemView: BarcodeItemView? = null

    /**
     * Adds the content-coding entry before the style entry. updateMenuBar and the click handlers
     * read them back by index 1 and 2, so this order must stay in step with those indexes.
     */
    override fun fillMenuBar(itemView: BaseItemView?) {
        menuBarItems.add(MenuBarItem.CONTENT_CODING)
        menuBarItems.add(MenuBarItem.BARCODE_STYLE)
    }

    override fun updateMenuBar(itemView: BaseItemView?) {
        // Any other kind of item is ignored, leaving currentBarcodeItemView and the panel
        // listeners as they were.
        if (itemView !is BarcodeItemView) return

        currentBarcodeItemView = itemView

        val codingItem = menuBarItems[1]
        val styleItem = menuBarItems[2]

        // Each call sets fresh click listeners that capture the item passed here, replacing those
        // set for an earlier item.
        updateContentCodingMenuView(codingItem.contentView, itemView)
        updateBarcodeStyleMenuView(styleItem.contentView, itemView)
    }

    /**
     * Refreshes the content and type labels from the given item, looking them up through
     * menuBarContent rather than an entry's content view.
     */
    fun updateExcelContentIfNecessary(barcodeItemView: BarcodeItemView) {
        val codeContent = menuBarContent.findViewById<TextView>(R.id.codeContent)
        val codeType = menuBarContent.findViewById<TextView>(R.id.codeType)
        // This only applies when the given item is the one this bar currently shows. It writes the
        // codeName, as when binding.
        if (barcodeItemView.id_2 == currentBarcodeItemView?.id_2) {
            codeContent.text = barcodeItemView.content
            codeType.text = JCBarcodeFormat.getJCBarcodeFormatByFormat(barcodeItemView.barcodeFormat).codeName
        }
    }

    override fun recycle() {
        super.recycle()

        // Dismisses any open dialog and clears its listener before dropping the handler, so the
        // handler no longer holds this bar as its listener.
        inputDialogHandler?.dismissDialogIfNecessary()
        inputDialogHandler?.updateBarcodeMenuBarListener = null
        inputDialogHandler = null
    }

    /**
     * 更新条形码内容和编码
     */
    private fun updateContentCodingMenuView(contentView: View, barcodeItemView: BarcodeItemView) {
        val codeContent = contentView.getView<TextView>(R.id.codeContent)
        // With a non-empty field_name the content is drawn in the disabled color, and the click
        // handler below does not open the input dialog.
        if (barcodeItemView.field_name.isEmpty()) {
            codeContent.setTextColor(ContextCompat.getColor(contentView.context, R.color.barcode_content_color_normal))
        } else {
            codeContent.setTextColor(ContextCompat.getColor(contentView.context, R.color.barcode_content_color_disable))
        }
        codeContent.text = barcodeItemView.content
        val codeType = contentView.getView<TextView>(R.id.codeType)
        // A var because the picker callback reassigns it after each change, keeping the
        // same-position check and the picker's start position in line with the current format.
        var jcBarcodeFormat = JCBarcodeFormat.getJCBarcodeFormatByFormat(barcodeItemView.barcodeFormat)!!
        codeType.text = jcBarcodeFormat.codeName
        // The picker list follows JCBarcodeFormat.values() order, so a picked position equals the
        // ordinal of that enum entry, which the callback relies on.
        val codeTypeList = mutableListOf<String>()
        JCBarcodeFormat.values().forEach {
            codeTypeList.add(it.codeName)
        }
        val onClickListener = View.OnClickListener {
            when (it) {
                codeContent -> {
                    if (barcodeItemView.field_name.isEmpty()) {
                        inputDialogHandler?.updateBarcodeMenuBarListener = this@BarcodeMenuBar
                        inputDialogHandler?.showInputDialog(barcodeItemView)
                    }
                }
                codeType -> {
                    // 选择类型
                    SimplePickerPopWin.Builder(menuBarContent.context) { position, dataList ->
                        if (position != jcBarcodeFormat.ordinal && position < dataList.size) {
                            // Reached only when a different entry inside the list was picked;
                            // picking the current format does nothing. The old format is kept for
                            // the undo record.
                            val historyFormat = barcodeItemView.barcodeFormat
                            codeType.text = dataList[position]
                            // The enum entry at the picked position supplies the zxing format
                            // stored on the item.
                            barcodeItemView.barcodeFormat = JCBarcodeFormat.values()[position].codeFormat
                            val styleMenuBarItem = menuBarItems[2]
                            val textHideStyle = styleMenuBarItem.contentView.getView<View>(R.id.textHideStyle)
                            val textTopStyle = styleMenuBarItem.contentView.getView<View>(R.id.textTopStyle)
                            val textHideIcon = styleMenuBarItem.contentView.getView<View>(R.id.textHideIcon)
                            val textTopIcon = styleMenuBarItem.contentView.getView<View>(R.id.textTopIcon)
                            when (barcodeItemView.barcodeFormat) {
                                // 无文字和顶部，保持底部
                                BarcodeFormat.UPC_E,
                                BarcodeFormat.UPC_A,
                                BarcodeFormat.EAN_8,
                                BarcodeFormat.EAN_13 -> {
                                    // These four formats allow text only at the bottom. Position
                                    // is forced to 0, hide and top are disabled and deselected,
                                    // and bottom is selected. The font-size slider is re-enabled
                                    // with its normal drawables, clearing any hidden-text state,
                                    // and both width and height are rechecked.
                                    barcodeItemView.position = 0
                                    textHideStyle.isEnabled = false
                                    textTopStyle.isEnabled = false
                                    textHideIcon.isEnabled = false
                                    textTopIcon.isEnabled = false
                                    textHideStyle.isSelected = false
                                    textTopStyle.isSelected = false
                                    styleMenuBarItem.contentView.getView<View>(R.id.textBottomStyle).isSelected = true
                                    val fontSizeChangeSeekBar = styleMenuBarItem.contentView.getView<AppCompatSeekBar>(R.id.barcodeTextFontSizeSeekBar)
                                    fontSizeChangeSeekBar.isClickable = true
                                    fontSizeChangeSeekBar.isEnabled = true
                                    fontSizeChangeSeekBar.isFocusable = true
                                    fontSizeChangeSeekBar.progressDrawable = ContextCompat.getDrawable(contentView.context, R.drawable.seekbar_bg_normal)
                                    fontSizeChangeSeekBar.thumb = ContextCompat.getDrawable(contentView.context, R.drawable.seekbar_thumb_bg_normal)
                                    barcodeItemView.checkBarcodeWidth()
                                    barcodeItemView.checkBarcodeHeight()
                                }
                                else -> {
                                    // Other formats re-enable every text position; the item's
                                    // position is left as it was and only the width is rechecked.
                                    textHideStyle.isEnabled = true
                                    textTopStyle.isEnabled = true
                                    textHideIcon.isEnabled = true
                                    textTopIcon.isEnabled = true
                                    barcodeItemView.checkBarcodeWidth()
                                }
                            }
                            // Redraws with the new format, then refreshes jcBarcodeFormat so the
                            // next picker opens on the new entry.
                            barcodeItemView.setBitmap()
                            jcBarcodeFormat = JCBarcodeFormat.getJCBarcodeFormatByFormat(barcodeItemView.barcodeFormat)!!
                            (barcodeItemView.parent as? ItemDecorView ?: return@Builder).let {
                                // When the item has no ItemDecorView parent the callback returns
                                // before this, so no undo record is made; the format change itself
                                // has already been applied.
                                DrawItemActionManager.recordChangeBarcodeFormat(arrayListOf(it), historyFormat, barcodeItemView.barcodeFormat)
                            }
                        }
                    }.loopList(codeTypeList).loopViewPosition(jcBarcodeFormat.ordinal).build().showPopWin(menuBarContent.context as Activity)
                }
                else -> {
                }
            }
        }
        codeContent.setOnClickListener(onClickListener)
        codeType.setOnClickListener(onClickListener)
    }

    /**
     * 更新条形码样式
     */
    private fun updateBarcodeStyleMenuView(contentView: View, barcodeItemView: BarcodeItemView) {
        val textBottomStyle = contentView.getView<View>(R.id.textBottomStyle)
        val textHideStyle = contentView.getView<View>(R.id.textHideStyle)
        val textTopStyle = contentView.getView<View>(R.id.textTopStyle)

        val barcodeTextFontSizeSeekBar = contentView.getView<IndicatorSeekBar>(R.id.barcodeTextFontSizeSeekBar)
        val barcodeTextFontSizeReduce = contentView.getView<View>(R.id.barcodeTextFontSizeReduce)
        val barcodeTextFontSizeAdd = contentView.getView<View>(R.id.barcodeTextFontSizeAdd)

        // 文字位置：0 底部，1 顶部，2 隐藏
        textBottomStyle.tag = 0
        textHideStyle.tag = 2
        textTopStyle.tag = 1

        // Read from the style entry in menuBarItems rather than from contentView; updateMenuBar
        // passes that same entry's view, so both lookups refer to one layout.
        val textHideIcon = menuBarItems[2].contentView.getView<View>(R.id.textHideIcon)
        val textTopIcon = menuBarItems[2].contentView.getView<View>(R.id.textTopIcon)

        // Same format rule as in the picker callback, applied on binding: the four fixed-text
        // formats may only use the bottom position.
        when (barcodeItemView.barcodeFormat) {
            // 无文字和顶部
            BarcodeFormat.UPC_E,
            BarcodeFormat.UPC_A,
            BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13 -> {
                textHideStyle.isEnabled = false
                textTopStyle.isEnabled = false
                textHideIcon.isEnabled = false
                textTopIcon.isEnabled = false
                textHideStyle.isSelected = false
                textTopStyle.isSelected = false
            }
            else -> {
                textHideStyle.isEnabled = true
                textTopStyle.isEnabled = true
                textHideIcon.isEnabled = true
                textTopIcon.isEnabled = true
            }
        }
        // Syncs the three position buttons with barcodeItemView.position. It also disables the
        // font-size slider and gives it the pressed drawables while text is hidden (position 2).
        // It runs on bind and after each position click.
        val barcodeMenuBarUpdateBarcodeStyleFun = {
            textBottomStyle.isSelected = barcodeItemView.position == 0
            textHideStyle.isSelected = barcodeItemView.position == 2
            textTopStyle.isSelected = barcodeItemView.position == 1

            barcodeTextFontSizeSeekBar.isClickable = !textHideStyle.isSelected
            barcodeTextFontSizeSeekBar.isEnabled = !textHideStyle.isSelected
            barcodeTextFontSizeSeekBar.isFocusable = !textHideStyle.isSelected
            val seekBarStyleRes = if (textHideStyle.isSelected) R.drawable.seekbar_bg_pressed else R.drawable.seekbar_bg_normal
            val seekBarThumbStyleRes = if (textHideStyle.isSelected) R.drawable.seekbar_thumb_bg_pressed else R.drawable.seekbar_thumb_bg_normal
            barcodeTextFontSizeSeekBar.progressDrawable = ContextCompat.getDrawable(contentView.context, seekBarStyleRes)
            barcodeTextFontSizeSeekBar.thumb = ContextCompat.getDrawable(contentView.context, seekBarThumbStyleRes)
        }
        barcodeMenuBarUpdateBarcodeStyleFun()
        // Size at the start of a change, compared with the final size to decide whether an undo
        // record is needed.
        var beforeBarcodeTextFontSize = barcodeItemView.fontSize
        // Slider progress is an index into getPhysicalTextSizeList, so progress and fontSize are
        // converted both ways through that list.
        val progress = MultipleTranslateUtils.getPositionFromPhysicalTextSize(barcodeItemView.fontSize)
        barcodeTextFontSizeSeekBar.setValues(MultipleTranslateUtils.getPhysicalTextSizeList(), progress)
        barcodeTextFontSizeSeekBar.setDisallowQuickClickListener(listener = object : SeekBar.OnSeekBarChangeListener {

            // Captures the size before a drag so one undo record can cover the whole gesture.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                beforeBarcodeTextFontSize = barcodeItemView.fontSize
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Compared against the item's current size, not the slider's previous
                    // position. Moving down is applied as is. Moving up is limited by
                    // checkBarcodeTextFillStatus, whose true result is treated as the size not
                    // fitting.
                    val currentProgress = MultipleTranslateUtils.getPositionFromPhysicalTextSize(barcodeItemView.fontSize)
                    if (progress > currentProgress){
                        // 从目标字号往下找第一个不会溢出的字号
                        val successFontSizeProgress = (progress downTo currentProgress + 1).firstOrNull {
                            return@firstOrNull  !barcodeItemView.checkBarcodeTextFillStatus(MultipleTranslateUtils.getPhysicalTextSizeList()[it])
                        }
                        // Example: current index 3, dragged to 6. Indexes 6, 5 and 4 are tried in
                        // that order and the first that fits is used. If none fits, the slider
                        // snaps back to 3, a toast is shown and fontSize is left unchanged.
                        if (successFontSizeProgress == null){
                            barcodeTextFontSizeSeekBar.setProgress(currentProgress)
                            ToastInstance.INSTANCE.showToast("app01065")
                            return
                        }else{
                            barcodeTextFontSizeSeekBar.setProgress(successFontSizeProgress)
                        }
                    }
                    // Reads progress after any correction above, so fontSize follows the corrected
                    // index rather than the raw drag position.
                    val realProgress = barcodeTextFontSizeSeekBar.progress
                    barcodeItemView.fontSize = MultipleTranslateUtils.getPhysicalTextSizeList()[realProgress]
                    // Text height is font size plus 0.3, for example 3.0 gives 3.3; the reduce and
                    // add buttons use the same formula.
                    barcodeItemView.textHeight = (barcodeItemView.fontSize + 0.3f)
                    barcodeItemView.setBitmap()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Checks 100 ms after release and records at most one undo action per drag, only
                // if the size differs from the one captured in onStartTrackingTouch.
                barcodeItemView.postDelayed({
                    val nowFontSize = barcodeItemView.fontSize
                    if (beforeBarcodeTextFontSize != nowFontSize) {
                        recordChangeBarcodeTextFontSize(barcodeItemView, beforeBarcodeTextFontSize, nowFontSize)
                    }
                }, 100)
            }
        })
        val onClickListener = View.OnClickListener {
            when (it) {
                textBottomStyle, textTopStyle, textHideStyle -> {
                    // Clicking the already selected position does nothing, so no redundant redraw
                    // or undo record is made.
                    if (!it.isSelected) {
                        val beforePosition = barcodeItemView.position
                        // The tag set above carries the position value for the clicked button.
                        barcodeItemView.position = it.tag as Int
                        barcodeMenuBarUpdateBarcodeStyleFun()
                        // Height is rechecked before each redraw that follows a position change.
                        barcodeItemView.checkBarcodeHeight()
                        barcodeItemView.setBitmap()
                        (barcodeItemView.parent as? ItemDecorView ?: return@OnClickListener).let {
                            DrawItemActionManager.recordChangeBarcodeTextPosition(arrayListOf(it), beforePosition, barcodeItemView.position)
                        }
                    }
                }
                barcodeTextFontSizeReduce -> {
                    // Acts only while the slider is enabled, that is, text not hidden, and above
                    // index 0. Going smaller skips the fit check, and each step is recorded for
                    // undo at once.
                    if (barcodeTextFontSizeSeekBar.isEnabled && barcodeTextFontSizeSeekBar.progress > 0) {
                        beforeBarcodeTextFontSize = barcodeItemView.fontSize
                        barcodeTextFontSizeSeekBar.setProgress(barcodeTextFontSizeSeekBar.progress - 1)
                        val realProgress = barcodeTextFontSizeSeekBar.progress
                        barcodeItemView.fontSize = MultipleTranslateUtils.getPhysicalTextSizeList()[realProgress]
                        barcodeItemView.textHeight = (barcodeItemView.fontSize + 0.3f)
                        barcodeItemView.setBitmap()
                        recordChangeBarcodeTextFontSize(barcodeItemView,beforeBarcodeTextFontSize, barcodeItemView.fontSize)
                    }
                }
                barcodeTextFontSizeAdd -> {
                    if (barcodeTextFontSizeSeekBar.isEnabled && barcodeTextFontSizeSeekBar.progress  < barcodeTextFontSizeSeekBar.max) {
                        beforeBarcodeTextFontSize = barcodeItemView.fontSize
                        // The next index is checked for overflow before the slider moves. If it
                        // does not fit, a toast is shown and slider, size and undo history stay
                        // unchanged.
                        val realProgress = barcodeTextFontSizeSeekBar.progress + 1
                        if (barcodeItemView.checkBarcodeTextFillStatus(MultipleTranslateUtils.getPhysicalTextSizeList()[realProgress])) {
                            ToastInstance.INSTANCE.showToast("app01065")
                            return@OnClickListener
                        }
                        barcodeTextFontSizeSeekBar.setProgress(realProgress)
                        barcodeItemView.fontSize = MultipleTranslateUtils.getPhysicalTextSizeList()[realProgress]
                        barcodeItemView.textHeight = (barcodeItemView.fontSize + 0.3f)
                        barcodeItemView.setBitmap()
                        recordChangeBarcodeTextFontSize(barcodeItemView,beforeBarcodeTextFontSize, barcodeItemView.fontSize)
                    }
                }
                else -> {

                }
            }
        }
        textBottomStyle.setOnClickListener(onClickListener)
        textTopStyle.setOnClickListener(onClickListener)
        textHideStyle.setOnClickListener(onClickListener)
        barcodeTextFontSizeReduce.setOnClickListener(onClickListener)
        barcodeTextFontSizeAdd.setOnClickListener(onClickListener)
    }

    /**
     * Records a font-size undo action against the item's ItemDecorView parent; if the parent is
     * anything else, nothing is recorded.
     */
    fun recordChangeBarcodeTextFontSize(barcodeItemView: BarcodeItemView, beforeFontSize: Float, afterFontSize: Float) {
        (barcodeItemView.parent as? ItemDecorView ?: return).let {
            DrawItemActionManager.recordChangeBarcodeTextFontSize(arrayListOf(it), beforeFontSize, afterFontSize)
        }
    }

    /**
     * Callback from the input dialog handler, registered when the content label is clicked; here
     * only the displayed content text is updated.
     */
    override fun updateBarcodeMenuBar(barcode: String) {
        val codeContent = menuBarContent.findViewById<TextView>(R.id.codeContent)
        codeContent.text = barcode
    }
}
