/*
 * Lets the user pick a local Excel file to import, with .xls and .xlsx files grouped under per-app
 * folders on external storage. init sets up a horizontal tab list of app sources and a vertical
 * file list, then checkPermission asks for storage access. Once access is granted, scanFile
 * searches each source's folder off the main thread and caches the results in resultMap, keyed by
 * display name. getData reads that cache to show the loading, empty or file view for the selected
 * tab. Tapping a file returns its path and name to the caller with result code 101.
 */
package melon.south.com.storelibrary.excel.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SDCardUtils
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.obvavo.watermelon.base.SuperRecyclerAdapter
import java.io.File
import java.io.FileFilter
import java.net.URLDecoder
import kotlinx.android.synthetic.main.activity_excel_import_from_local.*
import kotlinx.android.synthetic.main.item_excel_import.view.*
import kotlinx.android.synthetic.main.item_list_horizontal.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.storelibrary.R

/**
 * @description excel 导入  本地导入
 */
class ExcelImportFromLocalActivity : BaseNoTitleBarActivity() {
    private val mTitleAdapter = SourceAdapter()

    private val mExcelAdapter = ExcelAdapter()

    /**
     * Keyed by AppType display name; a missing key means that source has not been scanned yet,
     * while an empty list means it was scanned and no files were found.
     */
    private val resultMap = HashMap<String, List<File>>()

    /**
     * The extension comparison is exact, so report.xlsx matches but REPORT.XLSX does not.
     */
    private val suffixFilter: FileFilter = FileFilter {
        it != null && (it.extension == "xls" || it.extension == "xlsx")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_excel_import_from_local
    }

    override fun init() {
        rv_title.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_title.adapter = mTitleAdapter
        rv_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.adapter = mExcelAdapter

        hsv_header.setLeftClickListener {
            onBackPressed()
        }

        mTitleAdapter.setNewData(OtherAppUtil.getInstallList(this))
        // Tapping the tab that is already selected does nothing; otherwise the whole tab list is
        // redrawn so the highlight moves, then that source's cached files are shown.
        mTitleAdapter.setOnItemClickListener { _, position ->
            if (mTitleAdapter.mSelectorIndex == position) return@setOnItemClickListener
            rv_title.scrollToPosition(position)
            this.mTitleAdapter.mSelectorIndex = position
            this.mTitleAdapter.notifyDataSetChanged()
            getData(this.mTitleAdapter.data[position])
        }

        mExcelAdapter.setOnItemClickListener { _, position ->
            intent.putExtra("filePath", mExcelAdapter.data[position].path)
            intent.putExtra("fileName", mExcelAdapter.data[position].name)
            setResult(101, intent)
            finish()
        }

        checkPermission()
    }

    private fun getData(type: OtherAppUtil.AppType) {
        val list: List<File>? = resultMap[type.getDisplayName()]
        // null means the scan has not filled this source yet, so only the loading text is shown.
        if (list === null) {
            rv_list.visibility = View.GONE
            tv_loading_view.visibility = View.VISIBLE
        } else {
            tv_loading_view.visibility = View.GONE
            if (list.isEmpty()) {
                rv_list.visibility = View.GONE
                tv_empty_view.visibility = View.VISIBLE
            } else {
                rv_list.visibility = View.VISIBLE
                tv_empty_view.visibility = View.GONE
                mExcelAdapter.setNewData(list)
            }
        }
    }

    private fun scanFile() {
        GlobalScope.launch(Dispatchers.Main) {
            showLoadingWithText("${LanguageUtil.findLanguageString("app00718", this@ExcelImportFromLocalActivity)}...")
            // The scan runs on the IO dispatcher, and the code below resumes on Main only after
            // every source has been stored in resultMap.
            withContext(Dispatchers.IO) {
                mTitleAdapter.data.forEach {
                    // The directory is the storage root path joined with the source's filter key,
                    // and the search includes subfolders because of the true flag.
                    val result = FileUtils.listFilesInDirWithFilter(
                        File(SDCardUtils.getSDCardPathByEnvironment() + it.getFilterKey()),
                        suffixFilter,
                        true
                    )
                    resultMap[it.getDisplayName()] = result
                }
            }

            // The first tab is shown because mSelectorIndex starts at 0.
            if (mTitleAdapter.data.isNotEmpty()) getData(mTitleAdapter.data[0])
            dismissLoading()
        }

    }

    //requestPermission
    private fun checkPermission() {
        // With no storage available the scan never runs, so every tab stays in its loading state.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {//判断sd卡存不存在
            ToastUtils.showToast("找不到存储卡")
            return
        }
        // scanFile is started only from the granted callback; if access is denied, resultMap stays
        // empty.
        PermissionDialogUtils.showSDPermissionDialog(this, 16, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                scanFile()
            }

            override fun onPermissionDenied(deniedPermissions: Array<String?>, alwaysDenied: Boolean) {
                ToastUtils.showToast("app01370")
            }
        })

    }

    class SourceAdapter :
        SuperRecyclerAdapter<OtherAppUtil.AppType>(R.layout.item_list_horizontal) {
        var mSelectorIndex = 0

        override fun onBind(
            holder: SuperViewHolder,
            position: Int,
            item: OtherAppUtil.AppType,
            payloads: MutableList<Any>
        ) {
            // Selection is compared by layout position, so changing mSelectorIndex only shows up
            // after a full notifyDataSetChanged.
            holder.itemView.isSelected = holder.layoutPosition == mSelectorIndex
            holder.itemView.tv_app_name.text = item.getDisplayName()
        }

    }

    class ExcelAdapter :
        SuperRecyclerAdapter<File>(R.layout.item_excel_import) {

        override fun onBind(
            holder: SuperViewHolder,
            position: Int,
            item: File,
            payloads: MutableList<Any>
        ) {
            try {
                // File names are treated as URL-encoded UTF-8, so a%20b.xls displays as "a b.xls"
                // and + becomes a space; a malformed % sequence throws, and the raw name is shown
                // instead.
                holder.itemView.tv_local_excel_name.text = URLDecoder.decode(item.name, "utf-8")
            } catch (e: Exception) {
                holder.itemView.tv_local_excel_name.text = item.name
            }
        }
    }

}
