/*
 * Adds a goods-attribute tab to the menu bar. Its switch turns attribute names on or off, and its
 * grid picks which attributes apply. handleGoodsMenu builds the tab once and binds the switch and
 * a three-column grid. Each grid tap toggles an attribute and reports it, with the switch state,
 * through the constructor callback. The attribute map, the list and the switch state live in the
 * companion object, so every handler shares them and they persist until reset or clear. The map is
 * built lazily from the Text enum.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.print.draw.R
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.menubar.MenuBarItem
import com.ixlebex.appframework_library.expand.getView

class GoodsAttrMenuHandler(private val changeListener: (isOpened: Boolean, changedAttr: GoodsAttr?) -> Unit) {

    fun handleGoodsMenu(menuBarItems: ArrayList<MenuBarItem>, menuBarRadioGroup: ViewGroup, menuContent: ViewGroup) {
        // If the list already holds the goods item, nothing is added or bound again, so repeated
        // calls are harmless.
        if (!menuBarItems.contains(MenuBarItem.GOODS_ATTR)) {
            menuBarItems.add(MenuBarItem.GOODS_ATTR.initMenuBarItem(menuBarRadioGroup, menuContent).apply {
                checkStatusListener = object : MenuBarItem.CheckStatusListener {
                    override fun applyCheckStatus(isChecked: Boolean) {
                    }
                }
            })
            // last() is the item added just above; if it has no content view, nothing is bound.
            menuBarItems.last().contentView?.apply {
                val goodsAttrSwitch = getView<Switch>(R.id.sw_goods_attr)
                val attrRecyclerView = getView<RecyclerView>(R.id.attr_rv)
                // The adapter gets the companion's shared list itself, so a later getAttrList call
                // refills the adapter's data in place.
                val attrAdapter = GoodsAttrAdapter(getAttrList())
                attrAdapter.setOnItemClickListener { adapter, _, position ->
                    (adapter.data[position] as GoodsAttr).apply {
                        // This mutates the attribute object held in the shared map, so the new
                        // checked state persists for later handlers and getAttrMap callers.
                        checked = !checked
                        adapter.notifyItemChanged(position)
                        // A tap reports the switch's current state with the changed attribute; a
                        // switch change reports null instead.
                        changeListener.invoke(goodsAttrSwitch.isChecked, this)
                    }
                }
                attrRecyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                attrRecyclerView.adapter = attrAdapter
                // Starts from the shared switch state, which setAttrSwitch or an earlier toggle
                // may have changed.
                goodsAttrSwitch.isChecked = showAttrName
                goodsAttrSwitch.setOnCheckedChangeListener { _, isChecked ->
                    changeListener.invoke(isChecked, null)
                    // Stored after notifying, so during the callback showAttrName still holds the
                    // previous value.
                    showAttrName = isChecked
                }
            }
        }
    }

    data class GoodsAttr(var sortId: Int, var name: String, var code: String, var checked: Boolean = true) {
        /**
         * True only for text or barcode elements whose field_name equals this attribute's code;
         * other element types never match.
         */
        fun isMatch(it: BaseItemView) =
            (it is TextItemView && it.field_name == code) || (it is BarcodeItemView && it.field_name == code)
    }

    class GoodsAttrAdapter(data: ArrayList<GoodsAttr>) : BaseQuickAdapter<GoodsAttr, BaseViewHolder>(R.layout.item_goods_attr, data) {
        override fun convert(helper: BaseViewHolder, item: GoodsAttr) {
            val attrNameTv = helper.getView<TextView>(R.id.attr_name_tv)
            // The label comes from Text.getRealName of the code, not from the stored name field.
            helper.setText(R.id.attr_name_tv, Text.getRealName(item.code))
            val res = when (item.checked) {
                true -> R.drawable.ic_goods_checked
                else -> R.drawable.ic_goods_check
            }
            attrNameTv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }
    }

    companion object {
        private var goodsAttrList = ArrayList<GoodsAttr>()
        private var goodsAttrMap = HashMap<String, GoodsAttr>()
        private var showAttrName = true

        /**
         * 获取商品属性列表
         */
        private fun getAttrList(): ArrayList<GoodsAttr> {
            // The same list instance is cleared and refilled on each call. Sorting by sortId, the
            // enum ordinal, restores enum order, because HashMap values come back in no fixed
            // order.
            goodsAttrList.clear()
            goodsAttrList.addAll(getAttrMap().values)
            if (goodsAttrList.size > 1) {
                goodsAttrList.sortBy { it.sortId }
            }
            return goodsAttrList
        }

        /**
         * 获取商品属性Map
         */
        fun getAttrMap(checked: Boolean = true): HashMap<String, GoodsAttr> {
            // checked only matters while the map is empty and being built. Afterwards
            // getAttrMap(false) still returns the existing entries with their current flags. An
            // enum entry with a repeated fledName would replace the earlier one.
            if (goodsAttrMap.isEmpty()) {
                Text.values().forEach {
                    goodsAttrMap[it.fledName] = GoodsAttr(it.ordinal, it.realName, it.fledName, checked)
                }
            }
            return goodsAttrMap
        }

        /**
         * 重置商品属性Map
         */
        fun resetAttrMap() {
            // Rebuilding with the default marks every attribute checked again, discarding the
            // user's toggles.
            goodsAttrMap.clear()
            getAttrMap()
        }

        /**
         * 商品开关设置
         */
        fun setAttrSwitch(isOpen:Boolean) {
            // Only sets the switch's initial state the next time handleGoodsMenu binds a tab.
            showAttrName = isOpen
        }

        /**
         * 销毁
         */
        fun clear(){
            // The next getAttrMap call rebuilds the map, and showAttrName keeps its value.
            goodsAttrMap.clear()
            goodsAttrList.clear()
        }
    }
}
