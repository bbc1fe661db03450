/*
 * Binds template search results into list cells: each cell shows a thumbnail, a local-or-cloud
 * type badge, the name with its print size, an optional page counter, VIP and goods tags and, when
 * machine display is on, a flow-wrapped list of machine names. The showMachine flag applies to
 * every cell and is read during binding, so set it before binding or refresh the list afterwards.
 * Machine names come from a comma-separated field, with the connected RFID device moved to the
 * front and marked selected. After a short delay the row is trimmed to what fits. A click wrapper
 * drops repeat clicks within one second.
 */
package melon.south.com.templatelibrary.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.expand.heightChanged
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.StringUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.xiaofeng.flowlayoutmanager.Alignment

import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.view.JCLoadMoreView
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.adapter.layoutManager.FlowLayoutManager

/**
 * 模版库搜索结果的Adapter
 */
class TemplateSearchAdapter :
    BaseQuickAdapter<TemplateModule, BaseViewHolder>(R.layout.item_search_template) {
    init {
        setLoadMoreView(JCLoadMoreView())
    }

    /**
     * Time in milliseconds of the last click passed on by setOnNotDoubleItemClickListener; 0 means
     * no click yet, and the value is shared by all rows.
     */
    var lastTime = 0L
    private var showMachine = false
    fun showMachine(showMachine:Boolean){
        this.showMachine = showMachine
    }
    override fun convert(holder: BaseViewHolder, item: TemplateModule) {
        ImageLoader.showImage(holder.itemView.context,item.thumb,holder.itemView.findViewById(R.id.ivThumb),R.drawable.ic_thumb_placeholder_logo_middle,R.drawable.ic_thumb_placeholder_logo_middle)
        holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).tag = item.local_type
        // -1 hides the badge; 1, 2 and 4 show the local icon, and every other value shows the
        // cloud icon.
        if(item.local_type == -1){
            holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).visibility = View.GONE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).visibility = View.VISIBLE
            if(item.local_type == 2 || item.local_type == 1 || item.local_type == 4 ){
                holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).setImageResource(R.drawable.ic_local)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).setImageResource(R.drawable.ic_cloud)
            }
        }
        // This overrides the visibility set above: with machines shown the badge is always hidden,
        // so the type branch only counts when showMachine is false.
        holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).visible(!showMachine)
        holder.itemView.findViewById<LanguageTextView>(R.id.tvName).text =
            item.name + "(" + StringUtils.getPrintSize(item.width, item.height) + ")"

        // The counter appears only for multi-page templates, e.g. page 2 of 5 shows "2/5"; a total
        // of 0 or 1 hides it.
        if (item.page_total > 1) {
            holder.itemView.findViewById<TextView>(R.id.tvExcelPage).text =
                "${item.page_number}/${item.page_total}"
            holder.itemView.findViewById<TextView>(R.id.tvExcelPage).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvExcelPage).visibility = View.GONE
        }

        holder.itemView.findViewById<LinearLayout>(R.id.machine_layout).visible(showMachine)
        holder.itemView.findViewById<ImageView>(R.id.iv_vip_tag).visible(item.hasVipRes)

        holder.itemView.findViewById<ImageView>(R.id.iv_goods_tag).visible(item.isGoodsTemplate)
        //机型处理
        if(showMachine){
            // An empty machine_name still yields one blank entry, because split always returns at
            // least one element.
            val machineList = item.machine_name.split(",").toMutableList()
            // Starts at the two-line height of 62dp; the delayed check below may shrink it to
            // 31dp.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_machine).heightChanged(SizeUtils.dp2px(62f))
            // A new adapter and layout manager are made on each bind, so a recycled cell does not
            // keep the previous item's machines.
            val machineAdapter = MachineAdapter()
            val layoutManager = FlowLayoutManager().apply {
                setAlignment(Alignment.LEFT)
            }
            holder.itemView.findViewById<RecyclerView>(R.id.rv_machine).layoutManager = layoutManager
            holder.itemView.findViewById<RecyclerView>(R.id.rv_machine).adapter = machineAdapter
            machineAdapter.setNewData(getMachineData(machineList))
            // 布局完成后，超出显示范围的机型用"..."占位，单行时收起高度
            holder.itemView.findViewById<RecyclerView>(R.id.rv_machine).postDelayed({
                // If the cell was rebound to another item within the 50 ms, its RecyclerView holds
                // a newer adapter, and this callback stops.
                if(holder.itemView.findViewById<RecyclerView>(R.id.rv_machine).adapter !== machineAdapter) return@postDelayed
                val lastVisibleIndex = layoutManager.lastVisibleIndex
                // When the layout cut the list short, e.g. 6 names with the last visible at index
                // 3, entry 3 becomes a "..." marker; index 0 is excluded, so at least one real
                // name stays.
                if(lastVisibleIndex<machineAdapter.data.size-1&&lastVisibleIndex>0){
                    machineAdapter.data[lastVisibleIndex] = MachineData(name = "...",isMore = true)
                    machineAdapter.notifyDataSetChanged()
                }else{
                    // When everything fit on one line, the reserved height drops to a single line.
                    if(layoutManager.totalLine==1){
                        holder.itemView.findViewById<RecyclerView>(R.id.rv_machine).heightChanged(SizeUtils.dp2px(31f))
                    }
                }
            },50)
        }
    }

    private fun getMachineData(machineNames: MutableList<String>?): MutableList<MachineData> {
        val datas = mutableListOf<MachineData>()
        // With no connected device the name is empty, and every entry is added unselected.
        var connectedDevice = RFIDConnectionProxyManager.connectedDevice?.name?:""
        machineNames?.forEach {
            if(!connectedDevice.isNullOrBlank()&&it == connectedDevice){
                // A match is inserted at the front and flagged selected, so it shows first; the
                // other names keep their order.
                datas.add(0,MachineData(name = it,isSelected = true,isMore = false))
            }else{
                datas.add(MachineData(name = it))
            }
        }
        return datas
    }
    fun setOnNotDoubleItemClickListener(listener: OnItemClickListener?) {
        // The first click always passes. Later clicks pass only if more than 1000 ms have passed
        // since the last accepted one: clicks at 5000, 5600 and 6100 ms fire the first and the
        // third. Math.abs lets a clock set backwards still be compared by distance.
        setOnItemClickListener { adapter, view, position ->
            if(lastTime==0L){
                listener?.onItemClick(adapter,view,position)
                lastTime = System.currentTimeMillis()
                return@setOnItemClickListener
            }
            val newTime = System.currentTimeMillis()
            val elapsed = Math.abs(newTime - lastTime)
            if (elapsed > 1000L) {
                lastTime = newTime
                listener?.onItemClick(adapter, view, position)
            }
        }
    }

}
