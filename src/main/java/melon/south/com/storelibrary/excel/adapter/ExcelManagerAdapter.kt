/*
 * Lists ListBean file entries with an optional multi-select edit mode. Rows marked deleted are
 * dropped from or hidden in the list. Entries without a local path get a cloud icon, and names are
 * URL-decoded. The selection is kept in two places, each bean's editType and the selectorData map
 * keyed by id, and every selection path updates both. selectedListener receives whether anything
 * is selected, the count, and a type code: 3 for a single checkbox toggle and 1 for the bulk
 * select and clear calls.
 */
package melon.south.com.storelibrary.excel.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import java.net.URLDecoder

import melon.south.com.baselibrary.base.BaseRecyclerAdapter
import melon.south.com.baselibrary.local.module.ListBean
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.excel.OnMultiClickListener

/**
 * excel文件管理页的App
 *
 * 编辑状态下出现 checkBox
 */
class ExcelManagerAdapter(data: ArrayList<ListBean>) : BaseRecyclerAdapter<ListBean>(data){
    override fun getLayoutId(): Int {
        return R.layout.adapter_excel_manager_item
    }
    override fun getFootViewId(): Int? {
        return DEFAULT_FOOT_LAYOUT
    }

    /**
     * Each call removes every isLocalDel entry from data in place, so the count and the positions
     * later bound always match the remaining entries.
     */
    override fun getItemCount(): Int {
        // 移除本地已删除的条目
        val iterator = data.iterator()
        while (iterator.hasNext()){
            if (iterator.next().isLocalDel){
                iterator.remove()
            }
        }
        return data.size
    }

    override fun onBind(holder: ContentViewHolder, bean: ListBean?, payloads: MutableList<Any>) {
        bean?.let { bean ->
            holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    onItemClick?.invoke(holder.adapterPosition)
                }
            })

            // The click listener is already attached before this early return. A row with is_del
            // == 2 still remains in data but is collapsed with GONE.
            if (bean.is_del == 2 || bean.isLocalDel){
                holder.itemView.visibility = View.GONE
                return
            }else{
                holder.itemView.visibility = View.VISIBLE
            }

            val tvFileName = holder.getView<TextView>(R.id.tv_excel_name)
            tvFileName.compoundDrawablePadding =  20
            val previewTv: TextView = holder.getView(R.id.tv_preview)
            val deleteTv: TextView = holder.getView(R.id.tv_delete)

            // A null or empty excelPath puts the cloud drawable at the end of the name. Otherwise
            // all drawables are removed, which clears any icon left on a recycled view.
            if (bean.excelPath.isNullOrEmpty()){
                tvFileName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_cloud,0)
            }else{
                tvFileName.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null)
            }

            // URLDecoder turns "%20" and "+" into spaces, so "a%20b.xlsx" shows as "a b.xlsx". A
            // malformed escape throws, and the raw name is shown instead.
            try {
                tvFileName.text = URLDecoder.decode(bean.file_name,"utf-8")
            }catch (e:Exception){
                tvFileName.text = bean.file_name
            }

            holder.getView<TextView>(R.id.tv_excel_data).text = bean.add_time
            val selectedCb: CheckBox = holder.getView(R.id.cb_selector)
            if (isEdit){
                selectedCb.visibility = View.VISIBLE
            }else{
                selectedCb.visibility = View.GONE
            }
            // The old listener is removed first so that setting isChecked on a recycled checkbox
            // does not fire the listener of the bean it showed before.
            selectedCb.setOnCheckedChangeListener(null)
            selectedCb.isChecked = bean.editType == SelectedType.Selected
            selectedCb.setOnCheckedChangeListener { buttonView, isChecked ->
                if (data.any { it.id == bean.id }){
                        if (isChecked){
                            bean.editType = SelectedType.Selected
                            selectorData[bean.id] = bean
                            selectedListener?.invoke(true, selectorData.size,  3)
                        }else{
                            bean.editType = SelectedType.Edit
                            selectorData.remove(bean.id)
                            selectedListener?.invoke(selectorData.size>0, selectorData.size,  3)
                        }
                    }
                }

            previewTv.setOnClickListener {
                previewListener?.invoke(holder.adapterPosition)
            }

            deleteTv.setOnClickListener {
                // The checkbox itself is passed so the caller can read or reset its state.
                deleteListener?.invoke(holder.adapterPosition, selectedCb)
            }
        }?:return
    }

    override fun onBind(holder: ContentViewHolder, t: ListBean?) {

    }

    /**
     * 当前列表编辑模式
     */
    var isEdit: Boolean = false
        set(value) {
            // Leaving edit mode clears the selection map and resets every bean to Edit. Entering
            // edit mode keeps any earlier selection. Either way, every row is rebound so the
            // checkboxes appear or disappear.
            field = value
            if(!value) {
                selectorData?.clear()
                data?.let {
                    it.forEach {
                        it.editType = SelectedType.Edit
                    }
                }
            }
            notifyDataSetChanged()
        }
    /**
     * The map is keyed by bean id, so selecting the same id twice counts once.
     */
    var selectorData: HashMap<Long,ListBean> = hashMapOf()

    var onItemClick: ((position: Int) -> Unit)? = null//点击监听
    var previewListener: ((position: Int) -> Unit)? = null//预览listener
    var selectedListener: ((select: Boolean,size: Int,Type: Int) -> Unit)? = null//选中listener
    var deleteListener: ((position: Int,selectedCb:CheckBox) -> Unit)? = null//删除Listener

    /**
     * Rebuilds the selection from every entry in data, then reports it with type code 1 before the
     * rows are redrawn.
     */
    fun refreshAllSelected(){
        selectorData.clear()
        for (index in data.indices){
            data[index].editType = SelectedType.Selected
            selectorData[data[index].id] = data[index]
        }
        selectedListener?.invoke(true,selectorData.size, 1)
        notifyDataSetChanged()
    }


    /**
     * Marks every bean as Edit and clears the map inside the loop. The listener then gets false,
     * the map size and type code 1.
     */
    fun refreshAllClose(){
        for (index in data.indices){
            data[index].editType = SelectedType.Edit
            selectorData.clear()
        }
        selectedListener?.invoke(false,selectorData.size, 1)
        notifyDataSetChanged()
    }

    /**
     * Reads the live size of selectorData each time it is accessed.
     */
    val selectedDataSize get() = selectorData.size

    /**
     * editType values: 1 means shown unchecked in edit mode, and 2 means checked.
     */
    private object SelectedType{
        const val Edit = 1
        const val Selected = 2
    }

    /**
     * Empties only the map. The beans' editType values are left as they are and no rows are
     * rebound.
     */
    fun clearSelectedData(){
        selectorData.clear()
    }
}
