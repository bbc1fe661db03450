/*
 * Routes the currently selected canvas item to one of ten menu bars, picked by the item's runtime
 * type. All bars share the same title radio group, content container and item list. The init block
 * wires shared collaborators into each bar by type. The show methods recycle the previous bar,
 * make the new one current and move the location check-status listener onto it. inputDialogHandler
 * must be assigned before any show, update, hide or listener call, because those methods use it
 * without a null check.
 */
package com.melbebex.print.draw.view.operate.menubar

import android.view.View
import android.view.ViewGroup

import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.melbebex.print.draw.view.operate.menubar.detail.BarcodeMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.FlowMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.LineMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.LocationMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.PictureMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.QrCodeMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.RectMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.TableMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.TextMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.TimeMenuBar
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.ImportMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.LocationMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.TextStyleMenuHandler
import com.melbebex.print.draw.view.widget.MyRadioGroup
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.visible

class MenuBarHandler(
    var menuTitleGroup: ViewGroup,
    var menuContent: ViewGroup,
    private val adjustLocationListener: LocationMenuHandler.AdjustLocationListener,
    textStyleMenuHandler: TextStyleMenuHandler,
    menubarItemSelectedListener: ((Int) -> Unit)? = null,
    goodsAttrSelectChangeListener: (isGoodsDetail: Boolean, goodsAttr: GoodsAttrMenuHandler.GoodsAttr?) -> Unit
) {
    /**
     * Every show, update and hide path dereferences this, so using the handler before assigning it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var inputDialogHandler: InputDialogHandler
    private val locationMenuBar = LocationMenuBar()
    private val textMenuBar = TextMenuBar()
    private val barcodeMenuBar = BarcodeMenuBar()
    private val qrCodeMenuBar = QrCodeMenuBar()
    private val pictureMenuBar = PictureMenuBar()
    private val flowMenuBar = FlowMenuBar()
    private val timeMenuBar = TimeMenuBar()
    private val lineMenuBar = LineMenuBar()
    private val rectMenuBar = RectMenuBar()
    private val tableMenuBar = TableMenuBar()

    /**
     * One list instance is handed to every bar in init. The radio listener, reCheck and
     * isCurrentBarNeedVIP all read items through currentMenuBar from this same list.
     */
    private val menuBarItems = ArrayList<MenuBarItem>()
    /**
     * Holds all ten bars so init can wire each one and hideMenuBar can recycle every bar, not just
     * the current one.
     */
    private val menuBarList = arrayListOf<BaseMenuBar>(
        locationMenuBar,
        textMenuBar,
        barcodeMenuBar,
        qrCodeMenuBar,
        pictureMenuBar,
        flowMenuBar,
        timeMenuBar,
        lineMenuBar,
        rectMenuBar,
        tableMenuBar
    )

    var locationMenubarItemCheckStatusListener: LocationMenuBarItemCheckStatusListener? = null

    private var currentMenuBar: BaseMenuBar? = null
    /**
     * Reads the outer listener at call time, so reassigning locationMenubarItemCheckStatusListener
     * later takes effect without rewiring any bar.
     */
    private val checkStatusListener = object : LocationMenuHandler.CheckStatusListener {
        override fun applyCheckStatus(isChecked: Boolean) {
            locationMenubarItemCheckStatusListener?.applyLocationMenuBarItemCheckStatus(isChecked)
        }
    }
    /**
     * A single instance, later assigned to both the text and barcode bars, so goods-attribute
     * selection state is shared between them.
     */
    private var goodsAttrMenuHandler = GoodsAttrMenuHandler(goodsAttrSelectChangeListener)

    init {
        // Called on the class rather than on goodsAttrMenuHandler, so it resets class-level state
        // before the bars are wired.
        GoodsAttrMenuHandler.clear()
        menuBarList.forEach {
            it.menuBarItems = menuBarItems
            it.menuBarRadioGroup = menuTitleGroup
            it.menuBarContent = menuContent
            // Each bar gets its own LocationMenuHandler, so check status is per bar; the show
            // methods move checkStatusListener to the current bar's handler.
            it.locationMenuHandler = LocationMenuHandler(adjustLocationListener)
            // Only the text, flow, time and table bars receive the shared text-style handler; the
            // other bars keep whatever default they have.
            if (it == textMenuBar || it == flowMenuBar || it == timeMenuBar || it == tableMenuBar) {
                it.textStyleMenuHandler = textStyleMenuHandler
            }
            // Built from the bar's own fields, so it must run after those fields are assigned
            // above; only the text, barcode, QR code and table bars get one.
            if (it == textMenuBar || it == barcodeMenuBar || it == qrCodeMenuBar || it == tableMenuBar) {
                it.importMenuHandler = 
                    ImportMenuHandler(
                        it.menuBarItems,
                        it.menuBarRadioGroup,
                        it.menuBarContent
                    )
                
            }
            // Both bars get the same handler instance, created once at construction.
            if (it == textMenuBar || it == barcodeMenuBar) {
                it.goodsAttrMenuHandler = goodsAttrMenuHandler
            }
        }
        (menuTitleGroup as MyRadioGroup).setOnCheckedChangeListener { group, checkedId -> //选中点击的菜单栏
            //隐藏其他菜单，去除子viewChecked状态
            currentMenuBar?.menuBarItems?.forEach { menuBarItem ->
                menuBarItem?.refreshCheck(checkedId)
            }
            // Reports the ordinal of the checked item, falling back to 0 when there is no current
            // bar or nothing is checked.
            menubarItemSelectedListener?.invoke(
                currentMenuBar?.menuBarItems?.find { it.radioButton.isChecked }?.ordinal ?: 0
            )
        }
    }

    fun showOrUpdateMenuBar(itemView: BaseItemView, selectBarId: Int = -1) {
        //点击的item属于text,且发生content改变时，更新
        (menuTitleGroup.parent as? View)?.visible()
        // True only when the text bar's hasContentItem disagrees with itemView.hasImportExcel().
        // Example: bar true and item false gives true, forcing a rebuild; both true gives false.
        val needUpdateTextMenuBar = if (currentMenuBar is TextMenuBar && itemView is TextItemView) {
            (currentMenuBar as TextMenuBar).hasContentItem
                    && !itemView.hasImportExcel()
                    || !(currentMenuBar as TextMenuBar).hasContentItem
                    && itemView.hasImportExcel()
        } else false
        //后续操作的view和之前操作的view是同一个，不需要更新菜单栏
        val menuBar = getMenuBar(itemView)
        // Same bar and no content-mode flip means the menu is kept as is; only the input dialog is
        // refreshed or dismissed.
        if (menuBar == currentMenuBar && !needUpdateTextMenuBar) {
            // A barcode item with a non-empty field_name closes the dialog instead of updating it.
            if (itemView is BarcodeItemView && itemView.field_name.isNotEmpty()
            ) {
                inputDialogHandler.dismissDialogIfNecessary()
            } else {
                inputDialogHandler.updateInputDialogIfNecessary(itemView)
            }
        } else {
            // Detaches the old bar's location handler before recycling, so a bar that is no longer
            // current cannot forward check changes.
            currentMenuBar?.locationMenuHandler?.checkStatusListener = null
            currentMenuBar?.recycle()
            currentMenuBar = menuBar
            menuBar.locationMenuHandler?.checkStatusListener = checkStatusListener
            // Only these five bars receive the dialog handler; picture, time, line, rect and
            // location bars get none here.
            when (currentMenuBar) {
                textMenuBar -> {
                    textMenuBar.inputDialogHandler = inputDialogHandler
                }
                barcodeMenuBar -> {
                    barcodeMenuBar.inputDialogHandler = inputDialogHandler
                }
                qrCodeMenuBar -> {
                    qrCodeMenuBar.inputDialogHandler = inputDialogHandler
                }
                flowMenuBar -> {
                    flowMenuBar.inputDialogHandler = inputDialogHandler
                }
                tableMenuBar -> {
                    tableMenuBar.inputDialogHandler = inputDialogHandler
                }
            }
            // Any bar switch closes an open input dialog.
            inputDialogHandler.dismissDialogIfNecessary()
        }
        // Forced off on this path even when the bar is unchanged; only showOrUpdateLocationMenuBar
        // can set it to true.
        currentMenuBar?.locationMenuHandler?.showUniformButton = false
        currentMenuBar?.handleMenuBar(itemView, selectBarId)
    }

    /**
     * Unlike showOrUpdateMenuBar, this always recycles and switches bars, even for the same bar. A
     * null item maps to locationMenuBar.
     */
    fun showOrUpdateLocationMenuBar(itemView: BaseItemView?, showUniformButton: Boolean) {
        (menuTitleGroup.parent as? View)?.visible()
        inputDialogHandler.dismissDialogIfNecessary()
        val menuBar = getMenuBar(itemView)
        currentMenuBar?.locationMenuHandler?.checkStatusListener = null
        currentMenuBar?.recycle()
        currentMenuBar = menuBar
        menuBar.locationMenuHandler?.checkStatusListener = checkStatusListener
        currentMenuBar?.locationMenuHandler?.showUniformButton = showUniformButton
        // Only the location settings are shown; the selected bar keeps its default
        currentMenuBar?.handleMenuBar(itemView, showLocationOnly = true)
    }

    /**
     * Checks the goods-attribute item, then hides the title group's parent, the opposite of what
     * both show methods do.
     */
    fun showOrUpdateGoodsAttrMenuBar() {
        reCheck(MenuBarItem.GOODS_ATTR)
        (menuTitleGroup.parent as? View)?.gone()
    }

    //更新型号内容items
    fun updateExcelContentIfNecessary(itemView: BaseItemView) {
        // Acts only when the current bar and the item type match; any other pairing is skipped
        // silently.
        when (currentMenuBar) {
            barcodeMenuBar -> {
                if (itemView is BarcodeItemView) barcodeMenuBar.updateExcelContentIfNecessary(
                    itemView
                )
            }
            qrCodeMenuBar -> {
                if (itemView is QrCodeItemView) qrCodeMenuBar.updateExcelContentIfNecessary(itemView)
            }
            textMenuBar -> {
                if (itemView is TextItemView) {
                    textMenuBar.updateTextMenuBar(itemView)
                }
            }
        }
        //本地excel文字更新
        if (itemView is ImportHandler) {
            // Runs for any current bar; bars without an import handler skip it through the safe
            // call.
            currentMenuBar?.importMenuHandler?.handleImportMenu(itemView)
        }
        inputDialogHandler.updateExcelContentIfNecessary(itemView)
    }

    /**
     * Recycles all ten bars, and clearing currentMenuBar means the next show call always takes the
     * switching branch.
     */
    fun hideMenuBar() {
        inputDialogHandler.dismissDialogIfNecessary()
        menuBarList.forEach { it.recycle() }
        currentMenuBar = null
    }

    //更新dialog监听
    fun setInputDialogListener() {
        // Registers only the barcode or QR code bar; for any other current bar the dialog's
        // listeners are left unchanged.
        if (currentMenuBar == barcodeMenuBar) {
            inputDialogHandler.updateBarcodeMenuBarListener = barcodeMenuBar
        } else if (currentMenuBar == qrCodeMenuBar) {
            inputDialogHandler.updateQrCodeMenuBarListener = qrCodeMenuBar
        }
    }

    fun isLocationMenuBarItemChecked(): Boolean {
        // False when there is no current bar or its location handler is null.
        return currentMenuBar?.locationMenuHandler?.isChecked() == true
    }

    fun refreshMultiSelect(isMultiSelect: Boolean) {
        currentMenuBar?.refreshMultiSelectMode(isMultiSelect)
    }

    private fun getMenuBar(itemView: BaseItemView? = null): BaseMenuBar {
        return when (itemView) {
            is TextItemView -> textMenuBar
            is BarcodeItemView -> barcodeMenuBar
            is QrCodeItemView -> qrCodeMenuBar
            is PictureItemView -> pictureMenuBar
            is FlowItemView -> flowMenuBar
            is TimeItemView -> timeMenuBar
            is LineItemView -> lineMenuBar
            is RectItemView -> rectMenuBar
            is TableItemView -> tableMenuBar
            else -> locationMenuBar
        }
    }

    /**
     * True only when an item is checked and its needVip is true; a missing bar or no checked item
     * gives false.
     */
    fun isCurrentBarNeedVIP(): Boolean {
        return currentMenuBar?.let {
            it.menuBarItems?.find { item ->
                item.radioButton.isChecked
            }?.needVip
        } == true
    }

    /**
     * Sets each item's radio button checked only if it equals checkItem, so at most one item in
     * the current bar stays checked.
     */
    fun reCheck(checkItem: MenuBarItem = MenuBarItem.LOCATION) {
        currentMenuBar?.menuBarItems?.forEach {
            it.radioButton.isChecked = (it == checkItem)
        }
    }

    /**
     * Receives check-state changes from whichever bar is current, through checkStatusListener.
     */
    interface LocationMenuBarItemCheckStatusListener {
        fun applyLocationMenuBarItemCheckStatus(isChecked: Boolean)
    }
}
