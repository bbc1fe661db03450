/*
 * Draws a two-level category menu as one flat list, with a parent's children inserted right after
 * it while it is expanded. `parentIndex`, `childIndex` and `isExpand` are the shared state. Clicks
 * change them through `changeSelected` or `changeList`, which edit `data` and refresh the list.
 * `showItem` then draws each row against the new positions. The chosen `childIndex` is reported
 * through `onItemClickListener`.
 */
package melon.south.com.templatelibrary.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.baselibrary.util.SizeUtils
import melon.south.com.templatelibrary.R

class CategoryAdapter<T> :
    BaseQuickAdapter<CategoryBean<T>, BaseViewHolder>(R.layout.item_category_left) {

    /**
     * Both indexes are positions in the flat `data` list, not ids; the default `childIndex` of 1
     * points at the first child listed under parent 0.
     */
    private var parentIndex = 0
    /**
     * `isExpand` says whether the selected parent's children are currently inside `data`.
     */
    private var childIndex = 1
    private var isExpand = true

    /**
     * 默认选中item位置
     * @param parentIndex 选中父项位置
     * @param childIndex 选中子项位置
     * **/
    fun setDefaultSelect(parentIndex: Int = 0, childIndex: Int = 1) {
        this.parentIndex = parentIndex
        this.childIndex = childIndex
    }

    override fun convert(helper: BaseViewHolder, item: CategoryBean<T>) {
        showItem(helper, item, helper.adapterPosition)

        // `adapterPosition` is read at click time, after any earlier insert or remove. Clicking
        // the selected parent toggles it, clicking the selected child does nothing, and any other
        // row becomes selected.
        helper.itemView.setOnNotDoubleClickListener {
            if (item.isParent) {
                if (helper.adapterPosition == parentIndex) {
                    changeList()
                } else {
                    changeSelected(helper, item)
                }
            } else {
                if (helper.adapterPosition == childIndex) return@setOnNotDoubleClickListener
                changeSelected(helper, item)
            }
        }
    }

    /**
     * 修改选中项
     * */
    private fun changeSelected(helper: BaseViewHolder, item: CategoryBean<T>) {

        // 子项取消选中
        (recyclerView.findViewHolderForAdapterPosition(childIndex) as BaseViewHolder?)?.let {
            // The old child row is un-highlighted only if its holder is laid out; off-screen rows
            // are redrawn later by `showItem`.
            showChildSelect(it, false, childIndex)
        }

        // A normal child only moves `childIndex`; a parent or an item with id "-1" re-roots the
        // menu through the else branch.
        if (!item.isParent && item.id != "-1") {
            // set childIndex
            childIndex = helper.adapterPosition

            // 子项被选中
            showChildSelect(helper, true, childIndex)

        } else {
            // 父项取消选中
            val parentHolder =
                recyclerView.findViewHolderForAdapterPosition(parentIndex) as BaseViewHolder?

            var parentData: CategoryBean<T>? = null
            val dataSize = data.size
            if (parentIndex >= 0 && parentIndex < dataSize) {
                parentData = data[parentIndex]
            }

            if (parentData != null) {
                if (parentData.isParent) {
                    parentHolder?.let {
                        showParentSelect(parentData, it, false)
                    }

                    // 先清除原来的数据
                    if (isExpand) {
                        // The old parent's children are removed only while expanded, since a
                        // collapsed parent has none in `data`.
                        parentData.childs?.let { data.removeAll(it) }
                    }
                }

                // Example: parent 0 with 3 children expanded, click at position 5, so 5 minus 3
                // gives new `parentIndex` 2. If the clicked row was above the old parent, its
                // position does not move.
                val parentPosition = if (parentIndex < helper.adapterPosition) {
                    // 原来的item在当前item前面,在删除列表后 当前item的position会左移
                    val pos = helper.adapterPosition - if (isExpand) parentData.childs?.size ?: 0 else 0
                    pos
                } else {
                    helper.adapterPosition
                }

                parentIndex = parentPosition

                // An id "-1" item counts as its own selected child; otherwise the first inserted
                // child at `parentIndex` + 1 is selected.
                childIndex = if (item.id == "-1") {
                    parentIndex
                } else {
                    parentIndex + 1
                }

                // The new children go right after the new parent, so the positions computed above
                // stay valid for the next click.
                item.childs?.let { data.addAll(parentIndex + 1, it) }
                notifyDataSetChanged()

                isExpand = true
            }
        }


        // Listeners get `childIndex`, not the clicked position; after re-rooting the two can
        // differ.
        onItemClickListener?.onItemClick(this, helper.itemView, childIndex)
    }

    private fun showItem(helper: BaseViewHolder, item: CategoryBean<T>, itemPosition: Int) {
        val parent = item.isParent
        val position = helper.adapterPosition
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_parent_name)
            .visible(parent)
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name)
            .visible(!parent)
        helper.itemView.findViewById<View>(R.id.v_child_select)
            .visible(!parent)

        if (parent) {
            helper.itemView.findViewById<LanguageTextView>(R.id.tv_parent_name).text =
                item.name

            showParentSelect(
                item,
                helper,
                itemPosition == parentIndex
            )
        } else {
            helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name).text =
                item.name

            showChildSelect(helper, itemPosition == childIndex, position)
        }

        // item 内边距（缩进）
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name).setPadding(
            SizeUtils.dp2px(if (item.id == "-1" || item.id == "-2") 2f else 12f),
            helper.itemView.paddingTop,
            helper.itemView.paddingRight,
            helper.itemView.paddingBottom
        )

        // item 文本字体
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name).typeface =
            if (item.id != "-1") {
                // This assignment runs after `showChildSelect`, so it decides the final typeface;
                // id "-1" rows are always bold.
                if (itemPosition == childIndex) {
                    Typeface.DEFAULT_BOLD
                } else {
                    Typeface.DEFAULT
                }
            } else Typeface.DEFAULT_BOLD

        // item 文本字体大小
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name).setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (item.id == "-1") 14f else 13f
        )
    }

    private fun showChildSelect(
        helper: BaseViewHolder,
        isSelected: Boolean = true,
        position: Int
    ) {
        helper.itemView.findViewById<View>(R.id.v_child_select).visible(isSelected)
        helper.itemView.findViewById<View>(R.id.v_child_select_bg).visible(isSelected)
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name).typeface =
            if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name).setTextColor(
            ColorUtils.getColor(
                when {
                    isSelected -> R.color.black_262626
                    else -> R.color.gray
                }
            )
        )
        helper.itemView.setBackgroundColor(
            ColorUtils.getColor(
                when {
                    isSelected -> R.color.transparent
                    else -> R.color.cf2f2f2
                }
            )
        )

        // 背景图片
        if (isSelected) {
            // A selected row at position 0 gets a different background shape from any other
            // selected row.
            val backgroundRes = if (position == 0) R.drawable.shape_irregular_bottom
            else R.drawable.shape_irregular
            helper.itemView.findViewById<View>(R.id.v_child_select_bg)
                .setBackgroundResource(backgroundRes)
        } else {
            helper.itemView.findViewById<View>(R.id.v_child_select_bg)
                .setBackgroundResource(R.drawable.shape_transparent)
        }
    }

    private fun showParentSelect(
        item: CategoryBean<T>,
        helper: BaseViewHolder,
        isSelected: Boolean = true
    ) {
        // item 背景颜色
        helper.itemView.setBackgroundColor(ColorUtils.getColor(R.color.cf2f2f2))

        // item 文本颜色
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_parent_name).setTextColor(
            ColorUtils.getColor(
                when {
                    isSelected -> R.color.colorPrimary
                    else -> R.color.gray
                }
            )
        )

        // item 展开/收缩图标
        val img = when {
            (isSelected) -> {
                // 父项选中
                when {
                    // The icon of the selected parent shows the shared `isExpand` flag; every
                    // other parent shows the collapsed icon.
                    isExpand -> R.drawable.ic_expand_red
                    else -> R.drawable.ic_collapse_select
                }
            }
            // 父项未选中
            else -> R.drawable.ic_collapse
        }
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_parent_name)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, img, 0)
    }

    /**
     * 展开/收缩 子菜单
     * */
    private fun changeList() {
        (data[parentIndex]).childs?.let {
            // This indexes `data[parentIndex]` without a range check, so `parentIndex` must point
            // at a row in the list.
            if (isExpand) {
                collapse(it)
            } else {
                expand(it)
            }
        }
    }

    /**
     * 展开子项列表
     * @param childs 需要添加的child集合
     * */
    private fun expand(childs: List<CategoryBean<T>>) {
        data.addAll(parentIndex + 1, childs)
        notifyDataSetChanged()
        isExpand = true
    }

    /**
     * 收缩子项列表
     * @param childs 需要删除的child集合
     * */
    private fun collapse(childs: List<CategoryBean<T>>) {
        // `removeAll` removes every element of `data` equal to any child, wherever it is in the
        // list.
        data.removeAll(childs)
        notifyDataSetChanged()
        isExpand = false
    }
}
