/*
 * Lists each toolbar entry with its icon, label key, selected flag, side, and whether it belongs
 * to the item-level set. Because the fields are vars on enum constants, every user of a constant
 * shares them.
 */
package com.melbebex.print.draw.view.operate.toolbar

import com.melbebex.print.draw.R

/**
 * Description:  画布编辑工具栏
 */
enum class ToolbarItem(
    var icon: Int,
    var text: String,
    var isSelected: Boolean,
    var alignRight: Boolean,
    private val isItemIcon: Boolean
) {
    SAMPLE(R.drawable.selector_sample, "app01034", false, false, false),
    DELETE(R.drawable.selector_delete, "app01059", false, true, true),
    CLEAR(R.drawable.selector_clear, "app01121", false, true, false),
    MULTIPLE(R.drawable.selector_select_mode, "app01411", false, true, false),
    MIRROR(R.drawable.selector_mirror, "app01424", false, true, true),
    LOCK(R.drawable.selector_lock, "app00362", false, true, true),
    COPY(R.drawable.selector_copy, "app00361", false, true, true),
    ROTATE(R.drawable.selector_rotate, "app00358", false, true, true),
    REVOKE(R.drawable.selector_revoke, "app00359", false, true, false),
    RECOVER(R.drawable.selector_recover, "app00360", false, true, false),
    ARROW(R.drawable.selector_arrow, "", false, true, false);

    companion object {
        /**
         * ARROW is never returned. Without item icons the result is SAMPLE, CLEAR, MULTIPLE,
         * REVOKE and RECOVER. With item icons, CLEAR is dropped and the item-level entries join,
         * giving nine items in declaration order.
         */
        fun getOperateIcons(showItemIcons: Boolean): List<ToolbarItem> {//获取要显示的操作项
            val allOperateIcon = values().filter { it != ARROW }
            return if (!showItemIcons) {
                allOperateIcon.filter { !it.isItemIcon }
            } else {
                allOperateIcon.filter { it != CLEAR }
            }
        }
    }
}
