/*
 * Shows the first columns of a spreadsheet (at most 8) so the user can switch each one off or
 * remap it, then returns the chosen columns to the caller. The spreadsheet is loaded from the
 * local cache by id, or fetched from the cloud when the cache has nothing, and in either case
 * `initData` splits it into one `ExcelDataBean` per column. `excelDataMap` holds that per-column
 * data, and `data` holds the rows the adapter draws. Both are indexed by column position. On
 * import, the enabled columns lose their first row, which becomes `headerList`; their JSON goes to
 * a file and the rest goes back through result code 101.
 */
package melon.south.com.storelibrary.excel.activity

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Array
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.obvavo.watermelon.util.LogUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlinx.android.synthetic.main.activity_excel_databinding.*
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.local.util.ExcelLocalManager
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.bean.ExcelDataBindingBean
import melon.south.com.storelibrary.bean.ExcelDetailsModule
import melon.south.com.storelibrary.excel.ExcelImportDialog
import melon.south.com.storelibrary.excel.adapter.ExcelDataBindingAdapter
import unnamed.JCApiManager

class ExcelDataBindingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_excel_databinding

    var excelAdapter: ExcelDataBindingAdapter? = null

    /**
     * Keyed by column index 0 to 7; the import dialog's result replaces an entry, and on import
     * each remaining entry's first row is removed.
     */
    var excelDataMap: HashMap<Int, ExcelDataBean>? = null
    /**
     * One entry per displayed column, in column order, so an adapter position equals an
     * `excelDataMap` key.
     */
    var data: ArrayList<ExcelDataBindingBean> = ArrayList()
    private var excelDataBindingBean: ExcelDataBindingBean? = null
    private var excelDetailsModule: ExcelDetailsModule? = null
    private var importHeader = false
    /**
     * -2 is the default when the caller sends no "typeImport"; it is only passed on to
     * `ExcelImportDialog`.
     */
    private var importType = -2
    private var id = ""

    /**
     * Folder for the `excelDataList.json` file that `writeJson` writes for the caller to read.
     */
    private val dataFile = File(SuperUtils.getSuperContext().filesDir.absolutePath                 + "/excel/")

    override fun init() {
        mSuperTitleBar?.setText("app00504")
        id = intent.getStringExtra("id") ?: ""
        importType = intent.getIntExtra("typeImport", -2)
        importHeader = intent.getBooleanExtra("importHeader", false)
        initLocal()
    }

    private fun initLocal() {
        // A cache record with no `excelPath`, or a file that reads back null, both fall back to
        // the cloud request; otherwise only the first parsed module is used.
        val fileBean = ExcelLocalManager.getListByID(id)
        if (fileBean == null|| TextUtils.isEmpty(fileBean.excelPath)) {
            getExcel()
            return
        }
        val excelJsonStr = ExcelLocalManager.readExcel(fileBean.excelPath)
        if (excelJsonStr == null) {
            getExcel()
        } else {
            val pruductDetails: List<ExcelDetailsModule>? = json2Array(excelJsonStr.toString(), ExcelDetailsModule::class.java)
            excelDetailsModule = pruductDetails?.get(0)
            initData()
        }

    }

    private fun getExcel(){
        showLoading()
        // `initData` runs only after a non-empty body; an error or empty body just shows a toast,
        // and the list stays unset.
        JCApiManager.getCloudFileDetail(id,object: JCTResponseListener<String>{
            override fun onSuccess(body: String) {
                dismissLoading()
                if (body.isNotEmpty()) {
                    // The raw body is cached under this id first, so the next `initLocal` can read
                    // it without a network call.
                    ExcelLocalManager.UpdateListDetailsByID(id,body)
                    excelDetailsModule = json2Array(body, ExcelDetailsModule::class.java)!![0]
                    initData()
                }else{
                    ToastUtils.showToast("app01199")
                }
            }

            override fun onError(message: String) {
                dismissLoading()
                ToastUtils.showToast(message)
            }


        })
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Called once per load; rebuilds the map, and appends to `data` without clearing it.
        excelDataMap = HashMap()

        try {
            if (excelDetailsModule != null) {
                val pruductDetails: List<ArrayList<String>>? = excelDetailsModule!!.list
                if (pruductDetails != null && pruductDetails.isNotEmpty()) {
                    // Row 0 sets the column count, capped at 8; for example, a header of 10 cells
                    // gives columns 0 to 7, and a header of 3 gives 0 to 2.
                    var dataCount = pruductDetails[0].size
                    if (dataCount > 8)
                        dataCount = 8
                    if (dataCount > 0)
                        for (i in 0 until dataCount) {
                            excelDataBindingBean = ExcelDataBindingBean()
                            excelDataBindingBean!!.column = pruductDetails[0][i]
                            // Every column starts with the same localized default transcoding
                            // label, and the map entries below get the same value.
                            excelDataBindingBean!!.transcending = LanguageUtil.findLanguageString("app00120",this)
                            data.add(excelDataBindingBean!!)
                        }

                    if (dataCount > 0)
                        for (i in 0 until dataCount) {
                            val excelDataBean = ExcelDataBean()
                            val list: MutableList<String?> = ArrayList()
                            excelDataBean.excel_data = ArrayList()

                            if (pruductDetails.size > 0)
                                // Each map entry holds one column read down every row, with row 0
                                // first. A row too short for the column gives null there.
                                for (row in pruductDetails.indices) {
                                    list.add(pruductDetails[row].getOrNull(i))
                                }

                            excelDataBean.excel_data = list
                            excelDataBean.column_number = i
                            excelDataBean.transcoding_way =LanguageUtil.findLanguageString("app00120",this)
                            excelDataMap!![i] = excelDataBean
                        }
                }
            }


        } catch (e: Exception) {
            LogUtils.e("json转换异常")
        }

        // Set up outside the try, so a parse failure still leaves an adapter showing whatever
        // `data` holds.
        excelAdapter = ExcelDataBindingAdapter(data)
        // Vertical scrolling is turned off here; at most 8 rows are ever added.
        rv_excel_bind.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_excel_bind.adapter = excelAdapter ?: ExcelDataBindingAdapter(ArrayList())
        setListener()
    }

    private fun setListener() {
        // Positions the user has switched off; a position is added on the first tap and removed on
        // the next, so each one appears at most once.
        val forbiddenList: MutableList<Int> = ArrayList()
        // A null `enabled` counts as off, so the first tap sets it to true; the import button
        // stays enabled until every listed column, or 8 of them, is switched off.
        excelAdapter?.forbiddenListener = { pos, _ ->
                if (forbiddenList.contains(pos)) {
                    forbiddenList.remove(pos)
                } else {
                    forbiddenList.add(pos)
                }
                data[pos].enabled = data[pos].enabled != true
                excelAdapter?.notifyItemChanged(pos)
                ltv_import_excel.isEnabled = !(forbiddenList.size == 8 || forbiddenList.size == data.size)
            }


        // The dialog gets the full row list, not just the capped columns; its result takes over
        // this position in both the map and the display.
        excelAdapter?.modificationListener = { pos ->
                val excelImportDialog = ExcelImportDialog(mActivity, excelDetailsModule!!.list!!,importType)
                excelImportDialog.setOnResult(object : ExcelImportDialog.OnResult {
                    override fun onResult(bean: ExcelDataBean) {
                        excelDataMap!![pos] = bean
                        if (bean.excel_data.isNotEmpty()) {
                            // The first value is the header cell, so the row shows the newly
                            // chosen column's header.
                            data[pos].column = bean.excel_data[0]
                        }
                        data[pos].transcending = bean.transcoding_way
                        excelAdapter?.notifyItemChanged(pos)
                    }
                })
                excelImportDialog.show()
            }
        ltv_import_excel.setOnClickListener {

            // Same check as the button's enabled state, plus an empty sheet; for example, with 3
            // columns and all 3 switched off, only the toast is shown.
            if (forbiddenList.size == 8 || excelDetailsModule!!.list!!.size == 0 || forbiddenList.size == data.size) {
                ToastUtils.showToast("app00508")
            } else {

                val excelDataBeans: MutableList<ExcelDataBean> = ArrayList()
                val excelDataNotForbidden: MutableMap<Int, ExcelDataBean> = HashMap()

                // A shallow copy: the beans are the same objects as in `excelDataMap`, so the
                // `removeAt` below also shortens them there.
                excelDataNotForbidden.putAll(excelDataMap!!)
                for (i in forbiddenList.indices) {
                    excelDataNotForbidden.remove(forbiddenList[i])
                }

                for (i in excelDataNotForbidden.entries) {
                    // Only keys 0 to 7 go out, matching the column cap.
                    if (i.key < 8) excelDataBeans.add(i.value)
                }
                val headerList = ArrayList<String>()
                for (i in excelDataBeans.indices) {
                    // Row 0 is taken off each column's data as its header; a null or empty cell
                    // becomes "".
                    val headerStr = excelDataBeans[i].excel_data.removeAt(0)
                    headerList.add(if (headerStr.isNullOrEmpty()) "" else headerStr)
                }

                val fileBean = ExcelLocalManager.getListByID(id)

                // The extras go on this activity's own launch intent, which is then sent back as
                // the result.
                intent.putExtra("id",id)
                intent.putExtra("importHeader", importHeader)
                intent.putStringArrayListExtra("headerList", headerList)
                intent.putExtra("filePath", fileBean?.excelPath ?: "")
                intent.putExtra("fileName", fileBean?.file_name ?: "")
                // The column data goes to a file, and the intent carries only ids, paths and
                // headers.
                writeJson(any2Json(excelDataBeans))

                setResult(101, intent)
                finish()

            }
        }

        // The saved flag is applied before the listener is attached, so the first update does not
        // come from a listener call.
        sw_name.isChecked = importHeader
        checkChange(importHeader)
        sw_name.setOnCheckedChangeListener { _, isChecked -> checkChange(isChecked) }

    }

    /**
     * Keeps `importHeader` and the tip text in step; the value sent back on import is the last
     * toggle state.
     */
    private fun checkChange(isChecked: Boolean) {
        tv_show_name_tips.text = if (isChecked) "app01408" else "app01409"
        importHeader = isChecked
    }


    //写缓存数据
    private fun writeJson(json: String) {
        // Each write removes any existing file and creates a new one, so the file holds only the
        // latest import.
        val file = File(dataFile, "excelDataList.json")
        var bw: BufferedWriter? = null
        try {
            if (!file.parentFile.exists()) {
                file.mkdirs()
            }
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            if (!file.exists()) return
            bw = BufferedWriter(OutputStreamWriter(FileOutputStream(file), "UTF-8"))
            bw.write(json)
            bw.flush()
        } catch (e: Exception) {
            // A failed write deletes the file, so a half-written JSON file is not left behind.
            if (file.exists()) file.delete()
            e.printStackTrace()
        } finally {
            // Runs after both a write and a failure; `bw` is null if the error came before the
            // writer opened.
            bw?.close()
        }
    }


}
