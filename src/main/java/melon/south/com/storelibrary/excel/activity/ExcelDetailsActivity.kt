/*
 * Shows one spreadsheet as a grid. init reads the row id from the intent and first tries the
 * cached JSON through ExcelLocalManager. If that fails it calls getExcel, which fetches the sheet
 * from JCApiManager and caches the response before parsing it. Both paths parse the first
 * ExcelDetailsModule and pass its rows to refreshData. refreshData flattens the rows into the data
 * list the adapter was built on and sizes the GridLayoutManager to the widest row.
 */
package melon.south.com.storelibrary.excel.activity

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.json2Array
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.local.util.ExcelLocalManager
import melon.south.com.baselibrary.util.GridLayoutDivider
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.bean.ExcelDetailsModule
import melon.south.com.storelibrary.excel.adapter.ExcelDetailsAdapter
import unnamed.JCApiManager

class ExcelDetailsActivity : BaseActivity() {
    /**
     * A value of -1 means no id extra was passed; init then stops after wiring the empty adapter.
     */
    private var id = -1L
    private lateinit var excelAdapter: ExcelDetailsAdapter
    private val data = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_excel_details
    }

    override fun init() {
        mSuperTitleBar?.setText("app01102")
        // The adapter holds this data list, so refreshData fills the same list and only notifies
        // the adapter.
        excelAdapter = ExcelDetailsAdapter(data, this)
        findViewById<RecyclerView>(R.id.rv_excel).adapter = excelAdapter
        id = intent.getLongExtra("id", -1L)
        if (id == -1L) return
        val excelBean = ExcelLocalManager.getListByID(id.toString())
        // With no cache entry or no stored path, the sheet comes from the network; an unreadable
        // cached file also falls back to the network below.
        if (excelBean == null || TextUtils.isEmpty(excelBean.excelPath)) {
            getExcel()
        }else {
            val excelJson = ExcelLocalManager.readExcel(excelBean.excelPath)
            if (excelJson == null) {
                getExcel()
            }else {
                val list = json2Array(excelJson.toString(), ExcelDetailsModule::class.java)
                val excelModule = list?.get(0)
                excelModule?.list?.let {
                    refreshData(it)
                }

            }
        }
    }

    private fun getExcel() {
        JCApiManager.getCloudFileDetail(id.toString(), object : JCTResponseListener<String> {
            override fun onSuccess(rspdata: String) {
                if (rspdata.length > 0) {
                    //存储
                    ExcelLocalManager.UpdateListDetailsByID(id.toString(), rspdata)
                    val list = json2Array(rspdata, ExcelDetailsModule::class.java)
                    val excelModule = list?.get(0)
                    excelModule?.list?.let {
                        refreshData(it)
                    }
                } else {
                    ToastUtils.showToast("app01199")
                }
            }

            override fun onError(error: String) {
                ToastUtils.showToast(error)
            }

        })

    }

    private fun refreshData(list: List<List<String>>) {
        if (list.isEmpty()) return
        // The column count is the longest row, so rows of sizes 2, 3 and 1 give 3 columns.
        var columns = list[0].size
        list.forEach {
            if (it.size > columns) {
                columns = it.size
            }
        }
        if (columns < 1) return

        // pad shorter rows with empty cells so every row fills all columns
        list.forEach {
            val row = arrayListOf<String>()
            (0 until columns).forEach { index ->
                row.add(if (index in it.indices) {
                    it[index]
                } else {
                    ""
                })
            }
            // Cells are appended flat, row after row, and the span count set below turns every
            // `columns` items into one visual row; rows [a,b] and [c] with 2 columns give a, b, c,
            // "".
            data.addAll(row)
        }

        val gridLayoutManager = GridLayoutManager(mActivity, columns)
        findViewById<RecyclerView>(R.id.rv_excel).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_excel).addItemDecoration(GridLayoutDivider(3, resources.getColor(R.color.gray_3)))
        excelAdapter.notifyDataSetChanged()
    }

}
