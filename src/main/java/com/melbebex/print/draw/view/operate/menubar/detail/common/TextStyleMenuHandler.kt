/*
 * Builds the three text menus (font family list, style and size panel, line and letter spacing
 * panel) for the text items selected on the DrawCanvas. handleFontStyleMenu first merges the
 * selection into one TextHandlerProxy with getInitTextHandle. It makes sure the three menu items
 * exist, fills each panel from that proxy, and attaches listeners. Each listener applies its
 * change through drawCanvas.updateSelectViewFontStyle, refreshes the item preview with
 * updateReviewImage, and passes before and after values to DrawItemActionManager; table items
 * record only their selected cell ids. recycle detaches the font menu listener and releases the
 * list manager.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.action.FontFamilyInfo
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextHandlerProxy
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.melbebex.print.draw.view.operate.menubar.detail.IndicatorSeekBar
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.expand.getView
import com.ixlebex.appframework_library.expand.setDisallowQuickClickListener
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.TextHookUtil

/**
 * 文字样式菜单处理器
 */
class TextStyleMenuHandler(
    private val drawCanvas: DrawCanvas,
    private val fontTypeListManager: FontTypeListManager
) {
    /**
     * The adapter is created once and reused on every rebuild; updateFontMenuView replaces its
     * fontTypeListener each time it runs.
     */
    private val fontTypeAdapter: FontTypeAdapter = FontTypeAdapter()
    /**
     * Pixel values of 260dp and 160dp, exposed as public values; nothing in this class reads them.
     */
    val CONTAINER_MAX_HEIGHT: Int = SizeUtils.dp2px(260f)
    val CONTAINER_MIN_HEIGHT: Int = SizeUtils.dp2px(160f)
    /**
     * Kept so recycle can clear the checkStatusListener installed in handleFontStyleMenu.
     */
    private var fontMenuItem: MenuBarItem? = null
    /**
     * Set in updateFontMenuView and cleared in recycle.
     */
    private var fontTypeRecyclerView: RecyclerView? = null

    /**
     * Invoked once per font pick, after updateSelectViewFontStyle has applied the font to the
     * selection.
     */
    var fontPickedListener: ((fontLibBean: FontLibBean) -> Unit)? = null

    /**
     * Links the adapter to the manager. updateFontMenuView adds the link in the other direction by
     * making the adapter the manager's listener.
     */
    init {
        fontTypeAdapter.fontTypeListManager = fontTypeListManager
    }

    /**
     * 更新字体列表
     */
    fun updateFontList() {
        // Rebinds every row; there is no diffing.
        fontTypeAdapter.notifyDataSetChanged()
    }

    /**
     * 处理文字样式菜单创建
     */
    fun handleFontStyleMenu(
        menuBarItems: ArrayList<MenuBarItem>,
        menuBarRadioGroup: ViewGroup,
        menuBarContent: ViewGroup
    ) {
        // getInitTextHandle always returns a proxy, and a blank one when no selected item is a
        // TextHandler, so the menus are built in that case too.
        val initTextHandle = getInitTextHandle()
        if (initTextHandle != null) {
            // Menu items are found by enum ordinal, so repeated calls reuse existing entries
            // instead of adding duplicates. New items are appended in the order FONT_STYLE, FONT,
            // FONT_MARGIN.
            var fontStyleMenuBarItem =
                menuBarItems.firstOrNull { it.ordinal == MenuBarItem.FONT_STYLE.ordinal }
            if (fontStyleMenuBarItem == null) {
                fontStyleMenuBarItem =
                    MenuBarItem.FONT_STYLE.initMenuBarItem(menuBarRadioGroup, menuBarContent)
                menuBarItems.add(fontStyleMenuBarItem)
            }
            var fontMenuBarItem = menuBarItems.firstOrNull { it.ordinal == MenuBarItem.FONT.ordinal }
            if (fontMenuBarItem == null) {
                fontMenuBarItem =
                    MenuBarItem.FONT.initMenuBarItem(menuBarRadioGroup, menuBarContent)
                menuBarItems.add(fontMenuBarItem)
            }
            // Remembered only so recycle can detach its listener.
            fontMenuItem = fontMenuBarItem
            // Replaced on each call. When the font panel is unchecked (closed), the adapter
            // refreshes its current font.
            fontMenuBarItem?.checkStatusListener = object : MenuBarItem.CheckStatusListener {
                override fun applyCheckStatus(isChecked: Boolean) {
                    if (!isChecked) {
                        //关闭时更新当前列表
                        fontTypeAdapter.updateCurrentFont()
                    }
                }
            }
            var fontMarginMenuBarItem =
                menuBarItems.firstOrNull { it.ordinal == MenuBarItem.FONT_MARGIN.ordinal }
            if (fontMarginMenuBarItem == null) {
                fontMarginMenuBarItem =
                    MenuBarItem.FONT_MARGIN.initMenuBarItem(menuBarRadioGroup, menuBarContent)
                menuBarItems.add(fontMarginMenuBarItem)
            }
            // Each variable was assigned above, so the non-null assertions hold. All three panels
            // are filled from the merged proxy, not from any real item.
            updateFontMenuView(fontMenuBarItem!!.contentView, initTextHandle)
            updateFontStyleMenuView(fontStyleMenuBarItem!!.contentView, initTextHandle)
            updateFontMarginMenuView(fontMarginMenuBarItem!!.contentView, initTextHandle)
        }
    }

    private fun updateFontMenuView(fontMenuView: View, textHandle: TextHandler) {
        // Registered before getFontInfo runs at the end of this method, so the font data it
        // produces reaches the adapter.
        fontTypeListManager.fontTypeListManagerListener = fontTypeAdapter
        val fontRecyclerView =
            fontMenuView.getView(R.id.fontRecyclerView) as RecyclerView
        fontTypeRecyclerView = fontRecyclerView
        fontRecyclerView.setHasFixedSize(true)
        // A new listener is built on each call and captures this particular fontRecyclerView for
        // scrolling.
        fontTypeAdapter.fontTypeListener = object : FontTypeAdapter.OnFontTypeListener {
            override fun pickFontType(fontLibBean: FontLibBean) {
                // The before and after FontFamilyInfo hold both the style code and the font name,
                // so one recorded action covers both fields.
                drawCanvas.updateSelectViewFontStyle { textHandler ->
                    val beforeValue = FontFamilyInfo(
                        textHandler.textStyle,
                        textHandler.textFontName
                    )
                    textHandler.setFontType(
                        fontLibBean.code,
                        fontLibBean.name,
                    )
                    // Precondition: the handlers passed by updateSelectViewFontStyle are
                    // BaseItemView instances, because the cast throws otherwise.
                    val itemView = textHandler as BaseItemView
                    // Copies the chosen font's VIP flag onto the item before its preview is
                    // redrawn.
                    itemView.hasVipRes = fontLibBean.isVip
                    itemView.updateReviewImage()
                    recordChangeTextFontCode(itemView, beforeValue, FontFamilyInfo(
                        textHandler.textStyle,
                        textHandler.textFontName
                    ))
                }
                fontPickedListener?.invoke(fontLibBean)
            }

            override fun scrollToSelectFontType(position: Int) {
                fontRecyclerView.scrollToPosition(position)
            }
        }
        fontRecyclerView.adapter = fontTypeAdapter
        (fontRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Asks for the current style code. For a mixed selection, getInitTextHandle has already
        // called resetFontType on the proxy.
        fontTypeListManager.getFontInfo(textHandle.textStyle)
    }

    //记录文字字体类型
    private fun recordChangeTextFontCode(itemView: BaseItemView, beforeValue: FontFamilyInfo, afterValue: FontFamilyInfo) {
        // Records only for items hosted in an ItemDecorView; otherwise it returns and no undo
        // entry is made. For a table with no selected cell, nothing is recorded either. Example: a
        // table with cells a, b and c where only b is selected records the change for ids [b].
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellFontCode(arrayListOf(itemDecorView), selectIds, beforeValue, afterValue)
            }
        } else {
            DrawItemActionManager.recordChangeFontCode(arrayListOf(itemDecorView), beforeValue, afterValue)
        }
    }

    private fun updateFontStyleMenuView(fontStyleMenuView: View, textHandle: TextHandler) {

        // Looks up the six toggle buttons and the size controls once; the closures below capture
        // these references.
        val fontTypeBold = fontStyleMenuView.getView<View>(R.id.fontStyleBold)
        val fontTypeUnderline = fontStyleMenuView.getView<View>(R.id.fontStyleUnderline)
        val fontTypeItalic = fontStyleMenuView.getView<View>(R.id.fontStyleItalic)

        val fontTypeLeftAlign = fontStyleMenuView.getView<View>(R.id.fontStyleLeftAlign)
        val fontTypeCenter = fontStyleMenuView.getView<View>(R.id.fontStyleCenter)
        val fontTypeRightAlign = fontStyleMenuView.getView<View>(R.id.fontStyleRightAlign)

        val fontSizeSeekBar = fontStyleMenuView.getView(R.id.textFontSizeSeekBar) as IndicatorSeekBar
        val fontSizeReduce = fontStyleMenuView.getView<View>(R.id.textFontSizeReduce)
        val fontSizeAdd = fontStyleMenuView.getView<View>(R.id.textFontSizeAdd)

        // Syncs the button states from one handler. Italic counts as on for any non-zero skew, and
        // exactly one alignment button is lit when the value is START, CENTER_HORIZONTAL or END.
        // When applyAlign is true it also reapplies the alignment to the text and redraws the
        // preview.
        val updateViewFun: (TextHandler, applyAlign: Boolean) -> Unit = { handle, applyAlign ->
            //字体加粗样式
            fontTypeBold.isSelected = handle.textBold
            //字体下划线样式
            fontTypeUnderline.isSelected = handle.textUnderline
            //字体倾斜样式
            fontTypeItalic.isSelected = handle.textSkewX != 0f
            fontTypeLeftAlign.isSelected = handle.horizontalAlign == Gravity.START
            fontTypeCenter.isSelected = handle.horizontalAlign == Gravity.CENTER_HORIZONTAL
            fontTypeRightAlign.isSelected = handle.horizontalAlign == Gravity.END
            if (applyAlign) {
                handle.applyTextAlign()
                (handle as BaseItemView).updateReviewImage()
            }
        }
        // Passing false here only shows the merged state. Opening the menu changes no item.
        updateViewFun(textHandle, false)
        // A single listener serves all eight buttons and dispatches by view identity.
        val clickListener = View.OnClickListener { view ->
            when (view) {
                fontSizeReduce -> {
                    // The bounds checks stop adjustFontSize from stepping past either end of the
                    // bar: reduce works only above 0, and add only below max.
                    if (fontSizeSeekBar.progress > 0) {
                        adjustFontSize(textHandle, fontSizeSeekBar, 1)
                    }
                }
                fontSizeAdd -> {
                    if (fontSizeSeekBar.progress < fontSizeSeekBar.max) {
                        adjustFontSize(textHandle, fontSizeSeekBar, 2)
                    }
                }
                fontTypeBold -> {
                    // The target value is computed once from the button, so every handled item
                    // gets the same value even when the selection was mixed. A mixed selection
                    // shows bold as off (the proxy sets false), so the first click makes all items
                    // bold.
                    val isBold = !view.isSelected
                    drawCanvas.updateSelectViewFontStyle { textHandler ->
                        val beforeValue = textHandler.textBold
                        textHandler.textBold = isBold
                        // Set inside the loop from each handler in turn, so the button ends up
                        // reflecting the last handler processed.
                        fontTypeBold.isSelected = textHandler.textBold
                        val itemView = textHandler as BaseItemView
                        itemView.updateReviewImage()
                        recordChangeTextBoldStyle(itemView, beforeValue, textHandler.textBold)
                    }
                }
                fontTypeUnderline -> {
                    val isUnderline = !view.isSelected
                    drawCanvas.updateSelectViewFontStyle { textHandler ->
                        val beforeValue = textHandler.textUnderline
                        textHandler.textUnderline = isUnderline
                        fontTypeUnderline.isSelected = textHandler.textUnderline
                        val itemView = textHandler as BaseItemView
                        itemView.updateReviewImage()
                        recordChangeTextUnderlineStyle(itemView, beforeValue, textHandler.textUnderline)
                    }
                }
                fontTypeItalic -> {
                    // Italic is stored as a horizontal skew: -0.5 means on and 0 means off.
                    val textSkewX = if (view.isSelected) {
                        0f
                    } else {
                        -0.5f
                    }
                    drawCanvas.updateSelectViewFontStyle { textHandler ->
                        val beforeValue = textHandler.textSkewX
                        textHandler.textSkewX = textSkewX
                        fontTypeItalic.isSelected = textHandler.textSkewX != 0f
                        val itemView = textHandler as BaseItemView
                        itemView.updateReviewImage()
                        recordChangeTextSkewStyle(itemView, beforeValue, textHandler.textSkewX)
                    }
                }
                fontTypeLeftAlign -> {
                    // Acts only when the button was not already selected, so clicking the active
                    // alignment does nothing and alignment can never be cleared. A mixed selection
                    // shows CENTER_HORIZONTAL, so in that case only left or right takes effect.
                    val selected = !view.isSelected
                    drawCanvas.updateSelectViewFontStyle { textHandler ->
                        if (selected) {
                            val beforeValue = textHandler.horizontalAlign
                            textHandler.horizontalAlign = Gravity.START
                            // Reapplies the alignment and redraws the preview. It also resyncs
                            // bold, underline and italic from this handler.
                            updateViewFun(textHandler, true)
                            recordChangeHorizontalAlign(textHandler as BaseItemView, beforeValue, textHandler.horizontalAlign)
                        }
                    }
                }
                fontTypeCenter -> {
                    val selected = !view.isSelected
                    drawCanvas.updateSelectViewFontStyle { textHandler ->
                        if (selected) {
                            val beforeValue = textHandler.horizontalAlign
                            textHandler.horizontalAlign = Gravity.CENTER_HORIZONTAL
                            updateViewFun(textHandler, true)
                            recordChangeHorizontalAlign(textHandler as BaseItemView, beforeValue, textHandler.horizontalAlign)
                        }
                    }
                }
                fontTypeRightAlign -> {
                    val selected = !view.isSelected
                    drawCanvas.updateSelectViewFontStyle { textHandler ->
                        if (selected) {
                            val beforeValue = textHandler.horizontalAlign
                            textHandler.horizontalAlign = Gravity.END
                            updateViewFun(textHandler, true)
                            recordChangeHorizontalAlign(textHandler as BaseItemView, beforeValue, textHandler.horizontalAlign)
                        }
                    }
                }
            }
        }
        // Maps the merged text size to a position in MultipleTranslateUtils.physicalTextSizeList.
        // The seek bar then steps through that list.
        val positionFromPhysicalTextSize =
            MultipleTranslateUtils.getPositionFromPhysicalTextSize(textHandle.currentTextSize)
        fontSizeSeekBar.setValues(
            MultipleTranslateUtils.physicalTextSizeList,
            positionFromPhysicalTextSize
        )
        fontSizeSeekBar.setDisallowQuickClickListener(listener = object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtils.e("onProgressChanged")
                // Programmatic setProgress calls report fromUser as false, so the progress changes
                // made by adjustFontSize are skipped here. That method applies the size itself.
                // The equality check avoids rewriting an unchanged size.
                drawCanvas.updateSelectViewFontStyle { textHandler ->
                    if (fromUser && textHandler.currentTextSize != MultipleTranslateUtils.physicalTextSizeList[progress].toFloat()) {
                        val beforeValue = textHandler.currentTextSize
                        textHandler.currentTextSize =
                            MultipleTranslateUtils.physicalTextSizeList[progress].toFloat()
                        val itemView = textHandler as BaseItemView
                        itemView.updateReviewImage()
                        // The record is made 100 ms later using whatever size is current then. If
                        // another drag step changed it in the meantime, the record carries that
                        // later size. If the size has returned to beforeValue, nothing is
                        // recorded.
                        itemView.postDelayed({
                            val afterValue = textHandler.currentTextSize
                            if (beforeValue != afterValue) {
                                recordChangeFontSize(itemView, beforeValue, afterValue)
                            }
                        }, 100L)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                LogUtils.e("onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                LogUtils.e("onStopTrackingTouch")
            }
        })
        fontTypeBold.setOnClickListener(clickListener)
        fontTypeUnderline.setOnClickListener(clickListener)
        fontTypeItalic.setOnClickListener(clickListener)
        fontTypeLeftAlign.setOnClickListener(clickListener)
        fontTypeCenter.setOnClickListener(clickListener)
        fontTypeRightAlign.setOnClickListener(clickListener)
        fontSizeReduce.setOnClickListener(clickListener)
        fontSizeAdd.setOnClickListener(clickListener)
    }

    /**
     * adjustMode 1 lowers the progress by one step, and any other value raises it. The new size is
     * applied here directly because the resulting onProgressChanged is not fromUser.
     */
    private fun adjustFontSize(
        textHandle: TextHandler,
        fontSizeSeekBar: AppCompatSeekBar,
        adjustMode: Int
    ) {
        if (adjustMode == 1) {
            fontSizeSeekBar.progress = fontSizeSeekBar.progress - 1
        } else {
            fontSizeSeekBar.progress = fontSizeSeekBar.progress + 1
        }
        // Progress is read back after setting it, because SeekBar clamps the value to [0, max].
        val progress = fontSizeSeekBar.progress
        drawCanvas.updateSelectViewFontStyle { textHandler ->
            val beforeValue = textHandler.currentTextSize
            textHandler.currentTextSize =
                MultipleTranslateUtils.physicalTextSizeList[progress].toFloat()
            val itemView = textHandler as BaseItemView
            itemView.updateReviewImage()
            // Unlike dragging, each button step is recorded at once with no delay.
            recordChangeFontSize(itemView, beforeValue, textHandler.currentTextSize)
        }
    }

    //记录文字大小
    private fun recordChangeFontSize(itemView: BaseItemView, beforeFontSize: Float, afterFontSize: Float) {
        // Same recording pattern as recordChangeTextFontCode, with sizes in place of font info.
        // Tables record only selected cells, and nothing is recorded without an ItemDecorView
        // parent.
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellFontSize(arrayListOf(itemDecorView), selectIds, beforeFontSize, afterFontSize)
            }
        } else {
            DrawItemActionManager.recordChangeFontSize(arrayListOf(itemDecorView), beforeFontSize, afterFontSize)
        }
    }

    //记录文字水平对齐方式
    private fun recordChangeHorizontalAlign(itemView: BaseItemView, beforeValue: Int, afterValue: Int) {
        // Records Gravity values (START, CENTER_HORIZONTAL or END) under the same parent and
        // table-cell rules.
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellHorizontalAlign(arrayListOf(itemDecorView), selectIds, beforeValue, afterValue)
            }
        } else {
            DrawItemActionManager.recordChangeTextHorizontalAlign(arrayListOf(itemDecorView), beforeValue, afterValue)
        }
    }

    //记录文字加粗样式
    private fun recordChangeTextBoldStyle(itemView: BaseItemView, beforeValue: Boolean, afterValue: Boolean) {
        // Records the bold flag under the same parent and table-cell rules.
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellBoldStyle(arrayListOf(itemDecorView), selectIds, beforeValue, afterValue)
            }
        } else {
            DrawItemActionManager.recordChangeBoldStyle(arrayListOf(itemDecorView), beforeValue, afterValue)
        }
    }

    //记录文字下划线样式
    private fun recordChangeTextUnderlineStyle(itemView: BaseItemView, beforeValue: Boolean, afterValue: Boolean) {
        // Records the underline flag under the same parent and table-cell rules.
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellUnderlineStyle(arrayListOf(itemDecorView), selectIds, beforeValue, afterValue)
            }
        } else {
            DrawItemActionManager.recordChangeUnderlineStyle(arrayListOf(itemDecorView), beforeValue, afterValue)
        }
    }

    //记录文字倾斜样式
    private fun recordChangeTextSkewStyle(itemView: BaseItemView, beforeValue: Float, afterValue: Float) {
        // Records skew values (0 or -0.5 from the italic button) under the same parent and
        // table-cell rules.
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellSkewStyle(arrayListOf(itemDecorView), selectIds, beforeValue, afterValue)
            }
        } else {
            DrawItemActionManager.recordChangeSkewStyle(arrayListOf(itemDecorView), beforeValue, afterValue)
        }
    }

    private fun updateFontMarginMenuView(fontMarginMenuView: View, textHandle: TextHandler) {
        // Both rows share one layout scheme: a title, a seek bar and a one-decimal value label.
        val lineSpaceTitle = fontMarginMenuView.getView(R.id.lineSpaceTitle) as LanguageTextView
        val lineSpaceSeekBar =
            fontMarginMenuView.getView(R.id.lineSpaceSeekBar) as AppCompatSeekBar
        val lineSpaceValue = fontMarginMenuView.getView(R.id.lineSpaceValue) as TextView
        val characterSpaceTitle =
            fontMarginMenuView.getView(R.id.characterSpaceTitle) as LanguageTextView
        val characterSpaceSeekBar =
            fontMarginMenuView.getView(R.id.characterSpaceSeekBar) as AppCompatSeekBar
        val characterSpaceValue = fontMarginMenuView.getView(R.id.characterSpaceValue) as TextView
        // Titles are 32dp wide when isChina is true and 64dp wide otherwise.
        val isChina = TextHookUtil.instance.isChina()
        if (isChina) {
            lineSpaceTitle.layoutParams.width = SizeUtils.dp2px(32f)
        } else {
            lineSpaceTitle.layoutParams.width = SizeUtils.dp2px(64f)
        }
        // Progress is spacing divided by 0.2, truncated. With max 25 the bar covers 0 to 5.0 in
        // 0.2 steps. Example: spacing 1.5 gives 7.49… and then 7, so the label reads 1.5 while the
        // thumb sits at 1.4. Spacings above 5.0 are clamped to 25 by the SeekBar.
        val progress = (textHandle.textLineSpacing / 0.2).toInt()
        lineSpaceSeekBar.max = 25
        lineSpaceSeekBar.progress = progress
        // String.format uses the default locale, so the decimal separator can be a comma.
        lineSpaceValue.text = String.format("%.1f", textHandle.textLineSpacing)
        lineSpaceSeekBar.setDisallowQuickClickListener(listener = object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                drawCanvas.updateSelectViewFontStyle { textHandler ->
                    if (fromUser) {
                        val beforeValue = textHandler.textLineSpacing
                        // Progress maps back linearly; for example, 7 gives about 1.4. The label
                        // is updated inside the loop, so it shows the last handler's value.
                        val value = (progress * 0.2f)
                        textHandler.textLineSpacing = value
                        lineSpaceValue.text = String.format("%.1f", value)
                        val itemView = textHandler as BaseItemView
                        itemView.updateReviewImage()
                        // Uses the same 100 ms delayed recording as text size: it records the
                        // spacing current at that moment, and nothing if the value is unchanged.
                        itemView.postDelayed({
                            val afterValue = textHandler.textLineSpacing
                            if (beforeValue != afterValue) {
                                recordChangeTextLineSpace(itemView, beforeValue, afterValue)
                            }
                        }, 100L)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


        if (isChina) {
            characterSpaceTitle.layoutParams.width = SizeUtils.dp2px(32f)
        } else {
            characterSpaceTitle.layoutParams.width = SizeUtils.dp2px(64f)
        }
        // Same truncating 0.2-step mapping as line spacing, with max 25 (0 to 5.0).
        val letterSpacingProgress = (textHandle.textLetterSpacing / 0.2).toInt()
        characterSpaceSeekBar.max = 25
        characterSpaceSeekBar.progress = letterSpacingProgress
        characterSpaceValue.text = String.format("%.1f", textHandle.textLetterSpacing)
        characterSpaceSeekBar.setDisallowQuickClickListener(listener = object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                drawCanvas.updateSelectViewFontStyle { textHandler ->
                    if (fromUser) {
                        val beforeValue = textHandler.textLetterSpacing
                        // Example: progress 10 sets letter spacing to about 2.0.
                        val value = (progress * 0.2f)
                        textHandler.textLetterSpacing = value
                        characterSpaceValue.text = String.format("%.1f", value)
                        val itemView = textHandler as BaseItemView
                        itemView.updateReviewImage()
                        itemView.postDelayed({
                            val afterValue = textHandler.textLetterSpacing
                            if (beforeValue != afterValue) {
                                recordChangeTextCharacterSpace(itemView, beforeValue, afterValue)
                            }
                        }, 100L)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

    }

    //记录文字行间距
    private fun recordChangeTextLineSpace(itemView: BaseItemView, beforeValue: Float, afterValue: Float) {
        // Records line spacing under the same ItemDecorView and selected-cell rules as the other
        // record methods.
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellLineSpace(arrayListOf(itemDecorView), selectIds, beforeValue, afterValue)
            }
        } else {
            DrawItemActionManager.recordChangeTextLineSpace(arrayListOf(itemDecorView), beforeValue, afterValue)
        }
    }

    //记录文字字间距
    private fun recordChangeTextCharacterSpace(itemView: BaseItemView, beforeValue: Float, afterValue: Float) {
        // Records letter spacing under the same ItemDecorView and selected-cell rules.
        val itemDecorView = itemView.parent as? ItemDecorView ?: return
        if (itemView is TableItemView) {
            val selectIds = arrayListOf<String>()
            itemView.tableCellList.filter { it.isSelected }.forEach {
                selectIds.add(it.cellId)
            }
            if (selectIds.isNotEmpty()) {
                DrawItemActionManager.recordChangeTableCellCharacterSpace(arrayListOf(itemDecorView), selectIds, beforeValue, afterValue)
            }
        } else {
            DrawItemActionManager.recordChangeTextCharacterSpace(arrayListOf(itemDecorView), beforeValue, afterValue)
        }
    }

    /**
     * Merges the selected text handlers into one TextHandlerProxy. The first TextHandler found
     * seeds every style field. Each later handler that differs in a field makes that field fall
     * back to a neutral value: reset calls for font, spacings and size, false for bold and
     * underline, 0 for skew, and CENTER_HORIZONTAL for alignment. Selected items that are not
     * TextHandlers are ignored.
     */
    private fun getInitTextHandle(): TextHandler? {
        var proxy: TextHandlerProxy? = null
        drawCanvas.selectItemViews.forEach {
            if (it is TextHandler) {
                // A table supplies a handler for its cells. The single-select variant is used only
                // when the table is the sole selected item.
                var temp: TextHandler = if (it is TableItemView) {
                    if (drawCanvas.selectItemViews.size == 1) {
                        it.getTableTextHandlerInSingleSelect()
                    } else {
                        it.getTableTextHandlerInMultiSelect()
                    }
                } else {
                    it
                }
                if (proxy == null) {
                    proxy = TextHandlerProxy(drawCanvas.context)
                    proxy?.textStyle = temp.textStyle
                    proxy?.textBold = temp.textBold
                    proxy?.textUnderline = temp.textUnderline
                    proxy?.textSkewX = temp.textSkewX
                    proxy?.horizontalAlign = temp.horizontalAlign
                    proxy?.textLineSpacing = temp.textLineSpacing
                    proxy?.textLetterSpacing = temp.textLetterSpacing
                    proxy?.currentTextSize = temp.currentTextSize
                    // With exactly one selected item, that item is the first TextHandler, so the
                    // proxy returns immediately as an exact copy.
                    if (drawCanvas.selectItemViews.size == 1) {
                        return proxy
                    }
                } else {
                    //判断是否相同
                    if (temp.textStyle != proxy!!.textStyle) {
                        proxy!!.resetFontType()
                    }
                    if (temp.textLetterSpacing != proxy!!.textLetterSpacing) {
                        proxy!!.resetLetterSpace()
                    }
                    if (temp.textLineSpacing != proxy!!.textLineSpacing) {
                        proxy!!.resetLineSpace()
                    }
                    if (temp.currentTextSize != proxy!!.currentTextSize) {
                        proxy!!.resetTextSize()
                    }
                    if (temp.textUnderline != proxy!!.textUnderline) {
                        proxy!!.textUnderline = false
                    }
                    if (temp.textBold != proxy!!.textBold) {
                        proxy!!.textBold = false
                    }
                    if (temp.textSkewX != proxy!!.textSkewX) {
                        proxy!!.textSkewX = 0f
                    }
                    // Example: selected items aligned START and END leave the proxy at
                    // CENTER_HORIZONTAL, so the menu shows center as selected.
                    if (temp.horizontalAlign != proxy!!.horizontalAlign) {
                        proxy!!.horizontalAlign = Gravity.CENTER_HORIZONTAL
                    }
                }
            }
        }
        // With nothing mergeable, a fresh proxy with its default values is returned.
        if (proxy == null) {
            proxy = TextHandlerProxy(drawCanvas.context)
        }
        return proxy
    }

    /**
     * 回收资源
     */
    fun recycle() {
        // Detaches the listener first so a late check-status change no longer reaches the adapter,
        // then releases the manager. The adapter remains registered as the manager's listener
        // here.
        fontMenuItem?.checkStatusListener = null
        fontMenuItem = null
        fontTypeRecyclerView = null
        fontTypeListManager.recycle()
    }
}
