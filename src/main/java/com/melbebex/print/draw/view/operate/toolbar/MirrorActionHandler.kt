/*
 * Turns mirroring on or off for the items selected on a DrawCanvas and tells IxlebexDrawView about
 * each mirror view created or removed. It also records each change with DrawItemActionManager. The
 * batch entry point toggles every selected item with per-item recording turned off. It then
 * records at most one open action and one close action for the whole selection. The single-item
 * methods record their own action by default, and mirror copies themselves are never toggled.
 */
package com.melbebex.print.draw.view.operate.toolbar

import com.melbebex.print.draw.api.IxlebexDrawView
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.view.canvas.DrawCanvas
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.table.TableItemView

class MirrorActionHandler(
    private val ixlebexDrawView: IxlebexDrawView,
    private val mDrawCanvas: DrawCanvas
) {

    /**
     * In multi-select the group moves one way: if any eligible item lacks a mirror, only those
     * items are opened; otherwise every mirrored item is closed. For example, with two items where
     * one is mirrored, the other one opens and none closes. In single select each item simply
     * toggles.
     */
    fun updateSelectViewMirrorMode(isMultiSelect: Boolean) {
        val multiSelectHasNoMirror = needOpenMirrorInMultiSelect()
        val openMirrorList = mutableListOf<ItemDecorView>()
        val closeMirrorList = mutableListOf<ItemDecorView>()
        // An exception at any step is printed and swallowed. Items toggled before it keep their
        // new state, and nothing is recorded.
        try {
            mDrawCanvas.selectItemViews.forEach {
                if (it.isMirrorItem()) {
                    return@forEach
                }
                if (isMultiSelect) {//多选
                    if (multiSelectHasNoMirror) {//有未开启镜像的
                        if (!it.hasOpenMirror()) {
                            openMirror(it, false, false)
                            openMirrorList.add(it.parent as ItemDecorView)
                        }
                    } else {//全部开启了镜像
                        if (it.hasOpenMirror()) {
                            closeMirror(it, false)
                            closeMirrorList.add(it.parent as ItemDecorView)
                        }
                    }
                } else {//单选
                    if (it.hasOpenMirror()) {
                        closeMirror(it, false)
                        closeMirrorList.add(it.parent as ItemDecorView)
                    } else {
                        // Only the single-select path asks for a toast.
                        openMirror(it, true, false)
                        openMirrorList.add(it.parent as ItemDecorView)
                    }
                }
            }
            recordActionList(openMirrorList, closeMirrorList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The mirror is placed around the canvas drawCenter. A null result skips the view
     * notification, but the action is still recorded when recordAction is true.
     */
    fun openMirror(baseItemView: BaseItemView, needToast: Boolean = false, recordAction: Boolean = true) {
        mDrawCanvas.drawCenter.let {
            val mirrorItemView = baseItemView.openMirror(it, needToast)
            if (mirrorItemView != null) {
                ixlebexDrawView.handleOpenMirror(mirrorItemView)
            }
            if (recordAction) {
                recordOpenMirror(baseItemView)
            }
        }
    }

    fun closeMirror(baseItemView: BaseItemView, recordAction: Boolean = true) {
        val mirrorItemView = baseItemView.closeMirror()
        if (mirrorItemView != null) {
            ixlebexDrawView.handleCloseMirror(mirrorItemView)
        }
        if (recordAction) {
            recordCloseMirror(baseItemView)
        }
    }

    /**
     * The casts hold because mutableListOf creates an ArrayList on the JVM. An empty list records
     * nothing.
     */
    private fun recordActionList(openMirrorList: MutableList<ItemDecorView>, closeMirrorList: MutableList<ItemDecorView>) {
        if (openMirrorList.isNotEmpty()) {
            DrawItemActionManager.recordMirrorOpenAction(openMirrorList as ArrayList<ItemDecorView>)
        }
        if (closeMirrorList.isNotEmpty()) {
            DrawItemActionManager.recordMirrorCloseAction(closeMirrorList as ArrayList<ItemDecorView>)
        }
    }

    /**
     * Items whose parent is not an ItemDecorView are not recorded.
     */
    private fun recordOpenMirror(itemView: BaseItemView) {
        (itemView.parent as? ItemDecorView)?.let {
            DrawItemActionManager.recordMirrorOpenAction(arrayListOf(it))
        }
    }

    private fun recordCloseMirror(itemView: BaseItemView) {
        (itemView.parent as? ItemDecorView)?.let {
            DrawItemActionManager.recordMirrorCloseAction(arrayListOf(it))
        }
    }

    /**
     * Returns true as soon as one selected item that is neither a table nor a mirror copy has no
     * open mirror, and false for an empty selection.
     */
    private fun needOpenMirrorInMultiSelect(): Boolean {
        mDrawCanvas.selectItemViews.forEach {
            if (it is TableItemView) return@forEach
            if (!it.isMirrorItem()) {
                if (!it.hasOpenMirror()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns false when no eligible item is selected. In single select the last eligible item
     * decides. In multi select the result is true only when every eligible item is mirrored.
     */
    fun needShowMirrorSelected(isMultiSelect: Boolean): Boolean {
        var selected = false
        mDrawCanvas.selectItemViews.forEach {
            if (it.isMirrorItem() || it is TableItemView) return@forEach
            if (isMultiSelect) {
                selected = !needOpenMirrorInMultiSelect()
            } else {
                selected = it.hasOpenMirror()
            }
        }
        return selected
    }
}
