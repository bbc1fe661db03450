/*
 * Builds and refreshes an editor menu bar for the selected element, with subclasses supplying the
 * element-specific entries through fillMenuBar and updateMenuBar. handleMenuBar first lets the
 * location handler build its menu. It fills and binds the remaining entries only when the content
 * container is still empty, then refreshes their data and adds font, import and goods-attribute
 * menus as the selection allows. On that first build it also picks which radio button starts
 * checked. The lateinit fields must be assigned before any method here runs, and recycle empties
 * everything so the next handleMenuBar builds the bar from scratch.
 */
package com.melbebex.print.draw.view.operate.menubar

import android.view.ViewGroup
import com.melbebex.print.draw.dialog.InputDialogHandler
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.menubar.detail.common.GoodsAttrMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.ImportMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.LocationMenuHandler
import com.melbebex.print.draw.view.operate.menubar.detail.common.TextStyleMenuHandler
import com.ixlebex.appframework_library.expand.scrollHTo
import com.pelvalor.languagelibrary.utils.TextHookUtil

/**
 * 菜单栏基类
 */
abstract class BaseMenuBar {

    lateinit var menuBarItems: ArrayList<MenuBarItem>
    lateinit var menuBarRadioGroup: ViewGroup
    lateinit var menuBarContent: ViewGroup
    var textStyleMenuHandler: TextStyleMenuHandler? = null
    lateinit var locationMenuHandler: LocationMenuHandler
    var importMenuHandler: ImportMenuHandler? = null
    var inputDialogHandler: InputDialogHandler? = null // 输入框弹框(主要是二维码条形码控件用,别的也可用)

    lateinit var goodsAttrMenuHandler: GoodsAttrMenuHandler

    /**
     * 生成菜单栏
     * @param selectedItemView 选中的控件
     * @param selectedItemType 手动选择的控件类型
     * @param isMultiSelect 是否多选
     * @param showLocationOnly 只选中位置菜单
     */
    fun handleMenuBar(selectedItemView: BaseItemView? = null, selectedItemType: Int = -1, isMultiSelect: Boolean = false, showLocationOnly: Boolean = false) {
        // 菜单栏是否已经生成
        val hasMenuContent = menuBarContent.childCount > 0
        // 生成位置菜单
        locationMenuHandler.handleLocationMenu(menuBarItems, menuBarRadioGroup, menuBarContent)
        // True only when menuBarContent had no children on entry, so later calls skip filling and
        // binding, keep the current checked entry and only refresh data through updateMenuBar.
        val fillMenuItem = !hasMenuContent
        if (fillMenuItem) {
            // 填充菜单项
            fillMenuBar(selectedItemView)
            // The location entry is skipped because locationMenuHandler has already set it up
            // above.
            menuBarItems.filter { it.ordinal != MenuBarItem.LOCATION.ordinal }.forEach {
                // 给菜单项绑定视图
                it.initMenuBarItem(menuBarRadioGroup, menuBarContent)
            }
        }
        // 主动更新选中控件的菜单栏数据
        updateMenuBar(selectedItemView)
        // 生成字体菜单
        textStyleMenuHandler?.handleFontStyleMenu(menuBarItems, menuBarRadioGroup, menuBarContent)
        // 生成导入函数菜单
        if (selectedItemView != null && selectedItemView is ImportHandler && !isMultiSelect) {
            // Runs only for a single selection whose view implements ImportHandler.
            importMenuHandler?.handleImportMenu(selectedItemView)
        }
        // 中国区无字段名控件不展示商品属性
        if (selectedItemView != null && TextHookUtil.instance.isChina())
            // The goods menu needs a TextItemView or BarcodeItemView with a non-empty field_name,
            // so other views get no goods menu.
            if ((selectedItemView is TextItemView && selectedItemView.field_name.isNotEmpty()) || (selectedItemView is BarcodeItemView && selectedItemView.field_name.isNotEmpty()))
                goodsAttrMenuHandler.handleGoodsMenu(menuBarItems, menuBarRadioGroup, menuBarContent)
        if (fillMenuItem && menuBarItems.size > 0) {
            if (menuBarItems.size > 1 && !isMultiSelect && !showLocationOnly) {
                // selectedItemType is matched against entry ordinals. For example, a value equal
                // to the ordinal of the fourth listed entry checks it and scrolls the group to
                // index 3. With no type given (-1), the second entry is checked instead.
                if (selectedItemType >= 0) {
                    val menuItem = menuBarItems.find { selectedItemType == it.ordinal }
                    if (menuItem != null) {
                        menuItem.radioButton?.isChecked = true
                        menuBarRadioGroup.scrollHTo(menuBarItems.indexOf(menuItem))
                    } else if (selectedItemView is TextItemView && selectedItemView.hasImportExcel()) {
                        // If no entry matches, a text view with imported Excel data gets the third
                        // entry checked, and otherwise nothing is checked.
                        menuBarItems[2].radioButton.isChecked = true
                    }
                } else
                    menuBarItems[1].radioButton.isChecked = true
            } else {
                // With a single item, in multi-select mode, or for location only, the first entry is always the one
                // checked.
                menuBarItems[0].radioButton.isChecked = true
            }
        }
    }

    /**
     * 刷新菜单切换模式
     */
    fun refreshMultiSelectMode(isMultiSelect: Boolean = false) {
        // Passes the multi-select flag to every entry, bound or not.
        menuBarItems.forEach { it.switchMode(isMultiSelect) }
    }

    /**
     * 控件的菜单栏内容已经生成，只需要根据选中控件的数据更新即可
     */
    abstract fun updateMenuBar(selectedItemView: BaseItemView?)

    /**
     * 生成控件的菜单栏内容
     */
    abstract fun fillMenuBar(selectedItemView: BaseItemView?)

    /**
     * 回收
     */
    open fun recycle() {
        // The handlers are recycled first, and then both containers and the entry list are
        // emptied.
        locationMenuHandler.recycle()
        textStyleMenuHandler?.recycle()
        menuBarRadioGroup.removeAllViews()
        menuBarContent.removeAllViews()
        menuBarItems.clear()
    }
}
