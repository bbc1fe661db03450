/*
 * Adds multi-select editing to TemplateAdapter: each checkbox mirrors the item's isCheck flag and
 * shows only in edit mode. The refresh2 methods set the mode and every flag, then rebind all rows.
 * changeSelectorState flips one flag and sends an "isCheck" payload, so convertPayloads updates
 * just that checkbox without a full bind.
 */
package melon.south.com.templatelibrary.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.item_label_search.view.*
import melon.south.com.baselibrary.local.module.TemplateModule

class TemplateMyAdapter : TemplateAdapter() {
    private var isEdit: Boolean = false


    override fun convert(holder: BaseViewHolder, item: TemplateModule) {
        // INVISIBLE rather than GONE keeps the checkbox's space, so rows don't shift when edit
        // mode toggles.
        holder.itemView.cbLabel.visibility = if (isEdit) View.VISIBLE else View.INVISIBLE
        holder.itemView.cbLabel.isChecked = item.isCheck
        super.convert(holder, item)
    }


    override fun convertPayloads(helper: BaseViewHolder, item: TemplateModule, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        helper.itemView.cbLabel.isChecked = item.isCheck
    }

    fun refresh2Default() {
        this.isEdit = false
        data.forEach {
            it.isCheck = false
        }
        notifyDataSetChanged()
    }

    fun refresh2Selector() {
        this.isEdit = true
        data.forEach {
            it.isCheck = true
        }
        notifyDataSetChanged()
    }

    fun refresh2UnSelector() {
        this.isEdit = true
        data.forEach {
            it.isCheck = false
        }
        notifyDataSetChanged()
    }


    fun changeSelectorState(position: Int) {
        //更新选择框
        val item = data[position]
        item.isCheck = !item.isCheck
        notifyItemChanged(position, "isCheck")
    }


    /**
     * Both selection values scan the whole list on each read.
     */
    val selectorItemSize: Int get() = data.filter { item -> item.isCheck }.size


    val selectorItems: List<TemplateModule> get() = data.filter { item -> item.isCheck }
}
