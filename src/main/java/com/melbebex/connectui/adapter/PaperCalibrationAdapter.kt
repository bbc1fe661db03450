/*
 * Binds each paper type row. The title is PaperProperty's display name for the type, or the item's
 * own typeName when that name is empty. The divider is hidden on the last row, and tapping the
 * calibration text passes the item's type to calibrationClickListener.
 */
package com.melbebex.connectui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.connectui.R
import com.melbebex.connectui.bean.PaperTypeItem
import com.ixlebex.appframework_library.expand.visible
import melon.south.com.baselibrary.module.PaperProperty

class PaperCalibrationAdapter(papers: ArrayList<PaperTypeItem>) :
    BaseQuickAdapter<PaperTypeItem, BaseViewHolder>(R.layout.item_paper_calibration, papers) {

    var calibrationClickListener: ((String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: PaperTypeItem?) {
        item ?: return
        val tvCalibration = helper.getView<TextView>(R.id.tvPaperCalibration)
        val tvTitle = helper.getView<TextView>(R.id.tvPaperName)
        // 纸张类型
        val paperType = item.type

        // 纸张名称
        var paperName = PaperProperty.getDisplayName(paperType.toString())
        // When no display name is found, typeName is used instead, and a null typeName leaves the
        // title blank.
        if (paperName.isEmpty()) {
            paperName = item.typeName ?: ""
        }
        tvTitle.text = paperName
        // 判断是否显示分割线
        val deviceTypeStyleGuide = helper.getView<View>(R.id.v_divide)
        // The divider is shown on every row except the last; for example, with 3 papers it is
        // hidden only at position 2.
        deviceTypeStyleGuide.visible(helper.adapterPosition != data.size - 1)

        tvCalibration.setOnClickListener {
            // A null type means the tap does nothing.
            item.type?.let { calibrationClickListener?.invoke(it) }
        }
    }

}
