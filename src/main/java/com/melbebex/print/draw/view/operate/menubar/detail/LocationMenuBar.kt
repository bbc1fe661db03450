/*
 * A menu bar whose fill and update hooks ignore the selected item, null included, so calling
 * either one does nothing in this class.
 */
package com.melbebex.print.draw.view.operate.menubar.detail

import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.operate.menubar.BaseMenuBar

/**
 * 只有位置菜单的菜单栏（未选中控件或多选时），位置菜单由 locationMenuHandler 生成
 */
class LocationMenuBar : BaseMenuBar() {
    override fun fillMenuBar(selectedItemView: BaseItemView?) {
    }

    override fun updateMenuBar(selectedItemView: BaseItemView?) {
    }
}
