/*
 * Shows a vertical list of categories in which exactly one position is marked as selected through
 * selectPotion. Binding styles each row by comparing its position with selectPotion. A click on
 * another row restyles the old and new rows in place instead of rebinding the list. It then passes
 * the new position to the adapter's item click listener.
 */
package melon.south.com.templatelibrary.adapter

import android.graphics.Typeface
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.templatelibrary.R

/**
 * Every row uses the child-name layout, and the parent-name view is always hidden in showItem.
 */
class RecommendCategoryAdapter<T> :
    BaseQuickAdapter<CategoryBean<T>, BaseViewHolder>(R.layout.item_category_left) {

    /**
     * 选中状态
     */
    private var selectPotion = 0

    /**
     * Negative positions are ignored. Only the stored index changes, so rows already on screen
     * keep their old styling until rebound.
     */
    fun setSelected(position: Int) {
        if (position >= 0) {
            selectPotion = position
        }
    }

    override fun convert(helper: BaseViewHolder, item: CategoryBean<T>) {
        //初始化子类View数据，并设置子布局点击事件
        showItem(helper, item, helper.adapterPosition)
        // The listener is set again on each bind. A click on the row that is already selected does
        // nothing, so the listener is not fired twice for the same category.
        helper.itemView.setOnNotDoubleClickListener {
            if (helper.adapterPosition == selectPotion) return@setOnNotDoubleClickListener
            changeSelected(helper, item)
        }
    }

    /**
     * 条目点击选择
     */
    fun changeSelected(helper: BaseViewHolder, item: CategoryBean<T>) {
        //恢复上次选中条目状态
        val lastViewHolder = recyclerView.findViewHolderForAdapterPosition(selectPotion)
        // The previous row may be off screen, so there is no holder to restyle. It then picks up
        // the correct style when it is next bound, because showItem compares its position with
        // selectPotion.
        lastViewHolder?.let { showChildSelect(it as BaseViewHolder, false, selectPotion) }
        //改变当前选中
        selectPotion = helper.adapterPosition
        showChildSelect(helper, true, selectPotion)
        // The listener receives the new position, read after selectPotion has been updated.
        onItemClickListener?.onItemClick(this, helper.itemView, selectPotion)
    }

    /**
     * 设置条目布局数据
     */
    private fun showItem(
        helper: BaseViewHolder,
        item: CategoryBean<T>?,
        itemPosition: Int
    ) {
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name).text = item?.name
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_parent_name).visible(false)
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name)
            .visible(true)
        helper.itemView.findViewById<View>(R.id.v_child_select).visible(true)
        // The selection check uses itemPosition, and the position passed on for the drawable
        // choice is the current adapter position. In convert both are the same value.
        showChildSelect(helper, itemPosition == selectPotion, helper.adapterPosition)
    }

    /**
     * 子条目刷新选中状态
     */
    private fun showChildSelect(
        helper: BaseViewHolder,
        isSelected: Boolean = true,
        position: Int
    ) {
        helper.itemView.findViewById<View>(R.id.v_child_select).visible(isSelected)
        helper.itemView.findViewById<View>(R.id.v_child_select_bg).visible(isSelected)
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name)
            .setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        helper.itemView.findViewById<LanguageTextView>(R.id.tv_child_name)
            .setTextColor(ColorUtils.getColor(if (isSelected) R.color.black_262626 else R.color.gray))
        // The selected row is transparent so its selection background shows through, and
        // unselected rows get a grey fill.
        helper.itemView.setBackgroundColor(ColorUtils.getColor(if (isSelected) R.color.transparent else R.color.cf2f2f2))
        if (isSelected) {
            // Position 0 uses a different irregular shape from every other selected row.
            helper.itemView.findViewById<View>(R.id.v_child_select_bg).setBackgroundResource(
                if (position == 0) R.drawable.shape_irregular_bottom
                else R.drawable.shape_irregular
            )
        } else {
            helper.itemView.findViewById<View>(R.id.v_child_select_bg)
                .setBackgroundResource(R.drawable.shape_transparent)
        }
    }

}
