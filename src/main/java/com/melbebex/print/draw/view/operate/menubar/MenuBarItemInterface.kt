/*
 * Builds a menu item from the container for its title buttons and the root view for its content.
 */
package com.melbebex.print.draw.view.operate.menubar

import android.view.ViewGroup

/**
 * 菜单项：生成标题按钮与内容视图
 */
interface MenuBarItemInterface {
    fun initMenuBarItem(radioGroup: ViewGroup, contentRootView: ViewGroup): MenuBarItem
}
