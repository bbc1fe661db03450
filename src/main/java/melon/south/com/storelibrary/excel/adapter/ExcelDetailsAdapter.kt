/*
 * Shows each string of a list in the single TextView of its row. A null or empty entry is shown as
 * blank text.
 */
package melon.south.com.storelibrary.excel.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import melon.south.com.baselibrary.base.BaseRecyclerAdapter
import melon.south.com.storelibrary.R

/**
 * excel详情
 */
class ExcelDetailsAdapter(list: ArrayList<String>,con: Context) : BaseRecyclerAdapter<String>(list){
    override fun getLayoutId(): Int {
        return R.layout.adapter_excel_details
    }

    var mContext = con
    var mList =ArrayList<String>()

    init {
        // mList keeps the list reference passed to the constructor, and the same list is handed to
        // the base adapter through setData.
        mList = list
        setData(list)
    }

    override fun onBind(holderContent: ContentViewHolder, t: String?, payloads: MutableList<Any>) {
        val tv1 =holderContent.getView<TextView>(R.id.tv_1)
        // TextUtils.isEmpty covers both null and "", so the TextView never gets a null value.
        tv1.text = if (TextUtils.isEmpty(t))  "" else t
    }

    override fun onBind(holderContent: ContentViewHolder, t: String?) {

    }

}
