/*
 * Shows the user's cloud-stored spreadsheet list and lets them preview, import, select and delete
 * entries, or pick one to hand back to the calling screen. getData first shows a page from the
 * local cache (ExcelLocalManager), then asks JCApiManager for the same page. syncData then
 * reconciles the cache with the server and rebuilds that page's rows in the shared `data` list.
 * isEdit and editTag hold the edit and select-all state; header clicks, adapter selection
 * callbacks and deletions each update them. When importType is not 3, tapping a row ends the
 * activity with result code 101, carrying id, filePath and fileName on its own intent.
 */
package melon.south.com.storelibrary.excel.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.setOnNotDoubleWithNetworkCheckClickListener
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.IntentRequest
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Array
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.ixlebex.appframework_library.expand.safeLet
import com.obvavo.watermelon.util.LogUtils

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

import kotlinx.android.synthetic.main.activity_excel_manager.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.eventbus.CloudCountChangeEvent
import melon.south.com.baselibrary.local.module.ListBean
import melon.south.com.baselibrary.local.util.ExcelLocalManager
import melon.south.com.baselibrary.moduleEx.ExcelInfoR
import melon.south.com.baselibrary.moduleEx.ExcelModuleR
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.ToastInstance
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.bean.ExcelDetailsModule
import melon.south.com.storelibrary.excel.ExcelImportDialog
import melon.south.com.storelibrary.excel.adapter.ExcelManagerAdapter
import melon.south.com.storelibrary.util.NpaLinearLayoutManager

import org.greenrobot.eventbus.EventBus

import unnamed.JCApiManager

class ExcelManagerActivity : BaseNoTitleBarActivity() {
    /**
     * Created in init from `data`. Every listener in initEvent and every refresh is reached
     * through `?.`, so nothing happens while this is still null.
     */
    private var excelAdapter: ExcelManagerAdapter? = null
    private var isEdit = false  //是否是编辑状态
    /**
     * Rows currently shown. getData and syncData append to it and then notify the adapter;
     * onUploadSuccessful clears it before reloading from page 1.
     */
    var data = arrayListOf<ListBean>()  //云服务数据
    /**
     * 1-based page index shared by the local and server queries. syncData's auto-load and
     * showDelete increment it; onUploadSuccessful resets it to 1.
     */
    private var page = 1
    /**
     * Page size for both ExcelLocalManager.getRealListBean and JCApiManager.getCloudFiles, so
     * local and server pages cover the same range.
     */
    private val limit: Int = 200   //每页最多请求条数
    /**
     * Select-all tri-state shown by the header's right text. changeEditUi resets it to EDIT_NORMAL
     * each time edit mode is entered or left.
     */
    private var editTag: EditState = EditState.EDIT_NORMAL  //编辑状态
    /**
     * Read from the "typeImport" extra in init. 3 makes row taps do nothing, -1 routes taps to
     * ExcelDataBindingActivity, and any other value opens ExcelImportDialog.
     */
    private var importType = 3  //弹窗类型，默认3 查看表格
    /**
     * Set in initView only when all five third-party buttons are hidden.
     */
    private var needHideBottom = false
    /**
     * init replaces this default with the "callTencent" extra (default -1). At the end of
     * initEvent, 1 clicks iv_wechat, 2 clicks iv_qq, and any other value does nothing.
     */
    private var callTencent: Int = 3 // 是否需要直接调起导入 1是微信 2是qq
    /**
     * Directory under the app's files dir where writeJson stores listBean.json.
     */
    private var dataFile = File(SuperUtils.getSuperContext().filesDir.absolutePath + "/excel/")

    //    是否已加载全部数据
    private var isLoadAll: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_excel_manager
    }

    //  获取表格数据
    private fun getData() {
        // The local page is shown before the network call so the list appears without waiting. The
        // full localData, including rows flagged isLocalDel, is kept for syncData to compare
        // against the server.
        val localData = ExcelLocalManager.getRealListBean(page, limit)

        //先展示本地存储
        val visibleData = localData.filterNot { it.isLocalDel }
        if (visibleData.isNotEmpty()) {
            visibleData.let {
                for (listBean in it) {
                    // editType 2 marks a row as selected (showDelete deletes rows with 2) and 1 as
                    // unselected. Newly loaded rows follow the select-all state.
                    listBean.editType = if (editTag == EditState.EDIT_SELECT_ALL) 2 else 1
                }
                data.addAll(it)
                // Provisional value. syncData overwrites it with a comparison against the server's
                // total.
                isLoadAll = data.size >= ExcelLocalManager.getListSize()
                excelAdapter?.notifyDataSetChanged()
                excelAdapter?.loadEnd(isLoadAll)
            }
        }
        // Empty-state layout: hides the list and delete button, shows the import area, shows the
        // back icon instead of the cancel text and hides the edit text. ll_nodata is left to
        // setBackgroundHint.
        if (data.size == 0) {
            rv_excel.visibility = View.GONE
            tv_delete_excel.visibility = View.GONE
            ll_import_excel.visibility = View.VISIBLE
            hsv_header.leftTextView.visibility = View.GONE
            hsv_header.leftImageView.visibility = View.VISIBLE
            hsv_header.rightTextView.visibility = View.GONE
        } else {
            rv_excel.visibility = View.VISIBLE
            hsv_header.rightTextView.visibility = View.VISIBLE
        }
        // Same page and limit as the local read. On error only the background hint is refreshed,
        // so the cached rows stay on screen.
        JCApiManager.getCloudFiles(page, limit, object : JCTResponseListener<ExcelModuleR> {
            override fun onSuccess(body: ExcelModuleR) {
                //同步本地数据
                syncData(body, localData)
            }

            override fun onError(message: String) {
                setBackgroundHint()
            }
        })
    }

    /**
     * Reconciles one page. If the server returns no rows for it, the cache is left untouched and
     * only the hint and count are updated.
     */
    private fun syncData(excelModule: ExcelModuleR, localData: List<ListBean>) {
        val list = ExcelInfoR.convert(excelModule.list)
        //服务端有数据
        if (list.isNotEmpty()) {
            //本地数据ID不存在于服务端，需要在本地进行删除
            localData.forEach { localBean ->
                if (list.none { it.id == localBean.id }) {//服务器不存在本地id 删除本地数据库
                    // Removes cached rows of this page whose ids are missing from the server page.
                    // Example: local [1,2,3] and server [2,3,4]: id 1 is deleted here and id 4 is
                    // inserted below.
                    ExcelLocalManager.deleteList(localBean)
                }
            }
            //添加还在服务端但本地没有数据
            list.forEach { serverBean ->
                if (localData.none { it.id == serverBean.id }) {
                    // Server rows are stamped with the logged-in user's id before caching.
                    serverBean.user_id = LoginDataEnum.getId()
                    ExcelLocalManager.setListBean(serverBean)
                }
            }
            //更新用户列表数据
            localData.forEach {
                // The rows getData appended are the same instances as in localData, so this drops
                // exactly the pre-sync rows of this page before the re-read version is added.
                data.remove(it)
            }
            //重新读取同步后的本地数据
            val localData = ExcelLocalManager.getRealListBean(page, limit)
            val visibleData = localData.filterNot { it.isLocalDel }
            visibleData.forEach { bean ->
                bean.editType = if (editTag == EditState.EDIT_SELECT_ALL) 2 else 1
            }
            data.addAll(visibleData)
            // Example: total 450 with 200 rows now in data gives false, so the adapter keeps
            // offering more.
            isLoadAll = data.size >= excelModule.total
            excelAdapter?.notifyDataSetChanged()
            excelAdapter?.loadEnd(isLoadAll)
            setBackgroundHint()
            //服务端还有数据且本页本地数据小于10 则继续加载
            if (excelModule.total > limit * page && visibleData.size < 10) {
                page += 1
                getData()
            }
        } else {
            setBackgroundHint()
        }
        // Posted on both branches so other screens receive the current shown count.
        EventBus.getDefault().post(CloudCountChangeEvent(true, excelFileNum = data.size))
    }

    //  页面数据为空，需要展现（没有数据）的提示
    private fun setBackgroundHint() {
        // Matches getData's empty layout and also toggles the ll_nodata placeholder.
        if (data.size == 0) {
            ll_nodata.visibility = View.VISIBLE
            rv_excel.visibility = View.GONE
            tv_delete_excel.visibility = View.GONE
            ll_import_excel.visibility = View.VISIBLE
            hsv_header.leftTextView.visibility = View.GONE
            hsv_header.leftImageView.visibility = View.VISIBLE
            hsv_header.rightTextView.visibility = View.GONE
        } else {
            ll_nodata.visibility = View.GONE
            rv_excel.visibility = View.VISIBLE
            hsv_header.rightTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Without a login it shows a toast and finishes before any view or adapter setup, so
     * excelAdapter stays null.
     */
    override fun init() {
        if (!LoginDataEnum.isLogin()) {
            ToastUtils.showToast("app00840")
            finish()
            return
        }
        hsv_header.leftTextView.visibility = View.GONE
        importType = intent.getIntExtra("typeImport", 3)  //弹窗类型，默认3 查看表单
        // The extra's default of -1 replaces the field's default of 3, so a missing extra triggers
        // no import.
        callTencent = intent.getIntExtra("callTencent", -1)  // 是否需要直接调起导入 1是微信 2是qq
        excelAdapter = ExcelManagerAdapter(data)
        rv_excel.layoutManager = NpaLinearLayoutManager(mActivity)
        rv_excel.adapter = excelAdapter
        // Chooses the import-guide image by the language setting.
        if (TextHookUtil.getInstance().isChina) {
            importGuideImage.setImageResource(R.drawable.import_guide_zh)
        } else {
            importGuideImage.setImageResource(R.drawable.import_guide_en)
        }
        // Starts loading, then hides buttons for apps that are not installed.
        getData()
        initView()
    }

    /**
     * Adapter listeners here are registered only if init has already created excelAdapter.
     */
    override fun initEvent() {
        hsv_header.setLeftClickListener {
            onBackPressed()
        }
        // In edit mode the left text acts as cancel and leaves edit mode.
        hsv_header.setLeftTextClickListener {
            isEdit = false
            changeEditUi()
        }
        // The first tap enters edit mode. Later taps toggle between all and none; a partial
        // selection (EDIT_NORMAL) goes to all.
        hsv_header.setRightTextClickListener {
            if (!isEdit) {
                isEdit = true
                changeEditUi()
                return@setRightTextClickListener
            }
            when (editTag) {
                EditState.EDIT_SELECT_ALL -> {
                    editTag = EditState.EDIT_SELECT_NONE
                    excelAdapter?.refreshAllClose()
                    hsv_header.setRightText("app00506")
                }
                EditState.EDIT_SELECT_NONE -> {
                    editTag = EditState.EDIT_SELECT_ALL
                    excelAdapter?.refreshAllSelected()
                    hsv_header.setRightText("app01328")
                }
                else -> {
                    editTag = EditState.EDIT_SELECT_ALL
                    excelAdapter?.refreshAllSelected()
                    hsv_header.setRightText("app01328")
                }
            }
        }
        //excel管理的适配项
        excelAdapter?.selectedListener = { select, count, operation ->
            changeDeleteUi(select)
            if (operation == 3 && isEdit) {
                // Only for operation 3 while editing: the selected count sets editTag. A count
                // equal to data.size means all, 0 means none, and anything else means partial.
                if (count == data.size) {
                    editTag = EditState.EDIT_SELECT_ALL
                    hsv_header.setRightText("app01328")
                } else {
                    hsv_header.setRightText("app00506")
                    editTag = if (count == 0) EditState.EDIT_SELECT_NONE else EditState.EDIT_NORMAL
                }
            }
        }
        // Preview is refused offline when the row has no local file path, since the detail screen
        // would have nothing to show.
        excelAdapter?.previewListener = setPreviewListener@{
            val bean = excelAdapter?.data?.get(it)
            if (bean != null) {
                if (!NetworkUtils.isConnected() && bean.excelPath.isNullOrEmpty()) {
                    ToastInstance.INSTANCE.showToast("app01139")
                    return@setPreviewListener
                }
                val intent = Intent(this, ExcelDetailsActivity::class.java)
                intent.putExtra("id", bean.id)
                startActivity(intent)
            }
        }

        // Single-row delete after confirmation. The row is removed from the screen first, and the
        // server request follows.
        excelAdapter?.deleteListener = { pos, delCb ->
            CustomDialog.showBlueButtonDialog(
                this,
                "app00032",
                "app01090",
                "app00030",
                "app00063"
            ) {
                if (it) {
                    //先本地删除 再通知后台删除
                    val bean = data[pos]
                    // Removing from `data` before notifying keeps the adapter position valid.
                    // setBackgroundHint switches to the empty layout if this was the last row.
                    data.remove(bean)
                    excelAdapter?.notifyDataSetChanged()
                    setBackgroundHint()

                    //通知后台进行数据删除
                    JCApiManager.deleteCloudFile(
                        bean.id.toString(),
                        object : JCTResponseListener<String> {
                            // The cached record is deleted only after the server confirms. On
                            // error nothing is reverted.
                            override fun onSuccess(body: String) {
                                ExcelLocalManager.deleteList(bean)
                                EventBus.getDefault()
                                    .post(CloudCountChangeEvent(true, excelFileNum = data.size))
                            }

                            override fun onError(message: String) {}
                        })
                    // Runs right after the request is issued. It flags the row as locally deleted
                    // so getData's isLocalDel filter hides it even if the server call fails.
                    ExcelLocalManager.UpdateListDeleteByID(bean.id.toString())
                    if (delCb.isChecked) {
                        delCb.isChecked = false
                    }
                    // Recomputes the select-all header from the adapter's selection count after
                    // the row disappears, using the same rule as the selection listener.
                    val selectSize = excelAdapter?.selectedDataSize ?: 0
                    //仅在编辑状态下更新全选状态
                    if (!isEdit || selectSize < 0) return@showBlueButtonDialog

                    if (selectSize == data.size) {
                        editTag = EditState.EDIT_SELECT_ALL
                        hsv_header.setRightText("app01328")
                    } else {
                        hsv_header.setRightText("app00506")
                        editTag =
                            if (selectSize == 0) {
                                EditState.EDIT_SELECT_NONE
                            } else {
                                EditState.EDIT_NORMAL
                            }
                    }
                }
            }
        }
        // The unbraced `if (importType != 3)` wraps the whole inner if/else, so taps do nothing in
        // view mode.
        excelAdapter?.onItemClick = setOnItemClick@{ pos ->
            if (importType != 3)
                // Binding flow. It needs either a cached file path or a network connection.
                if (importType == -1) {
                    val bean = ExcelLocalManager.getListByID(data[pos].id.toString())
                    if (!NetworkUtils.isConnected() && (bean == null || TextUtils.isEmpty(bean.excelPath))) {
                        ToastInstance.INSTANCE.showToast("app01139")
                        return@setOnItemClick
                    }
                    val request = IntentRequest.newBuilder(this)
                    request.setClass(request.mContext, ExcelDataBindingActivity::class.java)
                    request.putExtra("typeImport", importType)
                        .putExtra("id", data[pos].id.toString())
                        .putExtra("importHeader", intent.getBooleanExtra("importHeader", false))
                        .startForResult { requestCode, resultIntent ->
                            if (requestCode == 101) {
                                // When the child returns 101, its id, path, name, header flag and
                                // header list are copied onto this activity's intent. That intent
                                // is passed back with code 101, then the activity finishes.
                                val stringExtra = resultIntent?.getStringExtra("id") ?: ""
                                val filePath = resultIntent?.getStringExtra("filePath") ?: ""
                                val fileName = resultIntent?.getStringExtra("fileName") ?: ""
                                resultIntent?.getSerializableExtra("excelDataList")
                                intent.putExtra("id", stringExtra)
                                intent.putExtra("filePath", filePath)
                                intent.putExtra("fileName", fileName)
                                intent.putExtra(
                                    "importHeader",
                                    resultIntent?.getBooleanExtra("importHeader", false)
                                )
                                intent.putStringArrayListExtra(
                                    "headerList",
                                    resultIntent?.getStringArrayListExtra("headerList")
                                )
                                setResult(101, intent)
                                finish()
                            }
                        }
                } else {
                    // Other import types use the cached detail JSON when the row has a file path,
                    // otherwise download it via getExcel.
                    val bean = ExcelLocalManager.getListByID(data[pos].id.toString())
                    if (bean != null && !TextUtils.isEmpty(bean.excelPath)) {
                        val json = ExcelLocalManager.readExcel(bean.excelPath)
                        // A path exists but the cache has no readable JSON, so the detail is
                        // fetched again.
                        if (json == null) {
                            getExcel(data[pos].id.toString())
                        } else {
                            val excel =
                                json2Array(json.toString(), ExcelDetailsModule::class.java)
                            // Only the first parsed element's list is shown, cast to rows of
                            // strings.
                            showDialog(bean.id.toString(), excel[0]?.list as List<MutableList<String>>)
                        }
                    } else {
                        if (!NetworkUtils.isConnected()) {
                            ToastInstance.INSTANCE.showToast("app01139")
                            return@setOnItemClick
                        }
                        getExcel(data[pos].id.toString())
                    }
                }
        }
        // Each button passes its source type constant through the login and permission checks to
        // ExcelHookActivity.
        iv_wechat.setOnNotDoubleClickListener { toImportFromThirdApp(ExcelHookActivity.TYPE_WX) }
        iv_qq.setOnNotDoubleClickListener { toImportFromThirdApp(ExcelHookActivity.TYPE_QQ) }
        iv_dingding.setOnNotDoubleClickListener { toImportFromThirdApp(ExcelHookActivity.TYPE_DINGDING) }
        iv_whatsapp.setOnNotDoubleClickListener { toImportFromThirdApp(ExcelHookActivity.TYPE_WHATSAPP) }
        iv_line.setOnNotDoubleClickListener { toImportFromThirdApp(ExcelHookActivity.TYPE_LINE) }
        import_excel_from_local.setOnNotDoubleClickListener { toImportFromThirdApp(ExcelHookActivity.TYPE_LOCAL) }
        // Batch delete goes through a network-checked click and a confirmation dialog before
        // showDelete.
        tv_delete_excel.setOnNotDoubleWithNetworkCheckClickListener {
            //执行删除选中的操作
            val build = CustomDialog.Builder(this)
                .setTitle("app00032")
                .setMessage("app01090")
                .setNegativeButton("app00030") { dialog, _ ->
                    dialog.dismiss()
                }
            build.setPositiveButton("app00063") { dialog, _ ->
                showDelete()
                dialog.dismiss()
            }.create().show()
        }
        // 根据外部传入的标志直接调起微信或QQ导入
        if (callTencent == 1) {
            // performClick runs the same login and permission path as a user tap.
            iv_wechat.performClick()
        } else if (callTencent == 2) {
            iv_qq.performClick()
        }
    }

    private fun initView() {
        // Counts hidden app buttons. Five hidden (WeChat, DingTalk, QQ, WhatsApp, Line) collapses
        // the whole import group.
        var hideCount = 0
        if (!OtherAppUtil.isWXInstalled(this)) {
            iv_wechat.visibility = View.GONE
            hideCount++
        }
        if (!OtherAppUtil.isDINGInstalled(this)) {
            iv_dingding.visibility = View.GONE
            hideCount++
        }
        if (!OtherAppUtil.isQQInstalled(this)) {
            iv_qq.visibility = View.GONE
            hideCount++
        }
        if (!OtherAppUtil.isWhatsAppInstalled(this)) {
            iv_whatsapp.visibility = View.GONE
            hideCount++
        }
        if (!OtherAppUtil.isLineInstalled(this)) {
            iv_line.visibility = View.GONE
            hideCount++
        }
       needHideBottom = hideCount == 5
       if (needHideBottom) {
           import_group.visibility = View.GONE
       }
    }


    /**
     *  跳转到第三方应用请求
     *  */
    private fun toImportFromThirdApp(type: Int) {
        // Logged-out users get the login dialog. Otherwise storage permission is requested;
        // granting calls toThird, and denial shows a toast.
        if (LoginDataEnum.isLogin()) {
            PermissionDialogUtils.showSDPermissionDialog(
                this,
                16,
                object : XPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        toThird(type)
                    }

                    override fun onPermissionDenied(
                        deniedPermissions: Array<out String>?,
                        alwaysDenied: Boolean
                    ) {
                        ToastUtils.showToast("app01370")
                    }
                })

        } else {
            CustomDialog.showLoginDialog(this)
        }
    }

    /**
     * ExcelHookActivity hands its result back through the static callData. A local pick uploads a
     * File, while the other sources upload bytes plus a name, and only when both are non-null.
     */
    private fun toThird(type: Int) {
        showLoading()
        val intent = Intent(this, ExcelHookActivity::class.java)
        intent.putExtra("type", type)
        start2GetResult(intent) { _, _ ->
            //处理第三方导入返回的数据
            ExcelHookActivity.callData?.let { callData ->
                if (callData.fromLocal) {
                    callData.file?.let {
                        uploadWithFile(it)
                    }
                } else {
                    safeLet(callData.fileData, callData.fileName) { fileData, fileName ->
                        uploadExcelFile(fileData, fileName)
                    }
                }

            }
            // Cleared after each result so a later return cannot re-upload stale data.
            ExcelHookActivity.callData = null
        }
        // Runs right after launching, not when the result arrives. The uploads show their own
        // loading.
        dismissLoading()
    }

    /**
     * Hides any loading indicator still shown when the activity leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        dismissLoading()
    }

    /**
     * A null table is ignored. On the dialog's result, the chosen data is written to listBean.json
     * and id, path and name go back with code 101.
     */
    private fun showDialog(id: String, data: List<List<String>>?) {
        if (data == null) return
        val dialog = ExcelImportDialog(this.mActivity, data, importType)
        dialog.setOnResult {
            val listBean = ExcelLocalManager.getListByID(id)
            //写文件到本地
            intent.putExtra("id", id)
            intent.putExtra("filePath", listBean?.excelPath ?: "")
            intent.putExtra("fileName", listBean?.file_name ?: "")
            writeJson(any2Json(it))
            setResult(101, intent)
            finish()
        }
        dialog.show()
    }

    /**
     * Replaces listBean.json with the given text in UTF-8. On any exception the partly written
     * file is deleted, and the writer is closed in finally.
     */
    fun writeJson(json: String) {
        var write: BufferedWriter? = null
        val jsonFile = File(dataFile, "listBean.json")
        try {
            if (!jsonFile.parentFile.exists()) jsonFile.mkdirs()
            if (jsonFile.exists()) jsonFile.delete()
            jsonFile.createNewFile()
            // Stops without writing if the file could not be created.
            if (!jsonFile.exists()) return
            write = BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(jsonFile),
                    "UTF-8"
                )
            )
            write.write(json)
            write.flush()
        } catch (e: Exception) {
            if (jsonFile.exists())
                jsonFile.delete()
            e.printStackTrace()
        } finally {
            write?.close()
        }
    }

    /**
     * On success it switches to the main thread. An empty body only shows a toast; otherwise the
     * detail is cached on the IO dispatcher before parsing and opening the import dialog.
     */
    private fun getExcel(id: String) {
        JCApiManager.getCloudFileDetail(id, object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                GlobalScope.launch(Dispatchers.Main) {
                    if (body.isEmpty()) {
                        ToastUtils.showToast("app01199")
                    } else {
                        withContext(Dispatchers.IO) {
                            ExcelLocalManager.UpdateListDetailsByID(id, body)
                        }
                        val excel =
                            json2Array(body, ExcelDetailsModule::class.java)
                        // Like the cached path, only the first element's list is used.
                        showDialog(id, excel[0].list as List<MutableList<String>>)
                    }
                }
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
            }
        })
    }

    /**
     * Uploads raw bytes from a third-party app. Both outcomes hide the loading indicator, and
     * success refreshes the list.
     */
    fun uploadExcelFile(data: ByteArray, fileName: String) {
        showLoading()
        JCApiManager.uploadExcelFileWithFlow(
            data,
            fileName,
            object : JCTResponseListener<String> {
                override fun onSuccess(body: String) {
                    dismissLoading()
                    onUploadSuccessful()
                }

                override fun onError(message: String) {
                    dismissLoading()
                    ToastUtils.showToast(message)
                }

            })
    }

    /**
     * Same flow as uploadExcelFile, but for a file picked from local storage.
     */
    private fun uploadWithFile(file: File) {
        showLoading()
        JCApiManager.getUploadCloudFile(file, object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                dismissLoading()
                onUploadSuccessful()
            }

            override fun onError(message: String) {
                dismissLoading()
                ToastUtils.showToast(message)
            }
        })
    }

    /**
     * Reloads from page 1 into an emptied list so the new upload appears, then leaves edit mode.
     */
    private fun onUploadSuccessful() {
        ToastUtils.showToast("app00583")
        data.clear()
        page = 1
        getData()
        isEdit = false
        changeEditUi()
    }

    /**
     * Collects rows with editType 2, flags each as locally deleted and removes it from the
     * adapter's list. Their ids are then sent in one request.
     */
    private fun showDelete() {
        //删除选中的表格：先更新本地，再通知后台删除
        val list = excelAdapter?.data
        if (list != null) {
            val selectData = arrayListOf<ListBean>()
            list.forEach {
                if (it.editType == 2) {
                    selectData.add(it)
                }
            }
            var ids = ""
            var idtms = ""
            selectData.forEach {
                // Builds a trailing-comma list. Example: ids 5 and 9 give "5,9,", trimmed to "5,9"
                // before sending. idtms is built the same way and is only logged.
                ids += "${it.id},"
                idtms += "${it.id},"
                //更新本地缓存
                ExcelLocalManager.UpdateListDeleteByID(it.id.toString())
                //更新列表
                list.remove(it)
            }


            excelAdapter?.notifyDataSetChanged()
            //列表无法继续滚动时加载下一页数据
            if (!rv_excel.canScrollVertically(1)) {
                page += 1
                getData()
            }
            LogUtils.d("idsssss pid = $ids === idtms=$idtms")

            setBackgroundHint()

            // An empty selection shows a toast and sends no request.
            if (ids.isNotEmpty()) {
                ids = ids.substring(0, ids.length - 1)
                JCApiManager.deleteCloudFile(ids, object : JCTResponseListener<String> {
                    override fun onSuccess(body: String) {
                        // On success the adapter's selection is cleared and the delete button
                        // disabled. On error nothing is reverted.
                        excelAdapter?.clearSelectedData()
                        tv_delete_excel.isEnabled = false
                    }

                    override fun onError(message: String) {}
                })
            } else {
                ToastUtils.showToast("app00824")
            }
        }

        // Posted whether or not anything was deleted.
        EventBus.getDefault().post(CloudCountChangeEvent(true, excelFileNum = data.size))

    }


    override fun onResume() {
        super.onResume()
        // Copies file paths stored in the cache since the rows were loaded, refreshing only the
        // rows that gained a path.
        data.forEachIndexed { index, bean ->
            if (bean.excelPath.isNullOrEmpty()) {
                val listBean = ExcelLocalManager.getListByID(bean.id.toString())
                if (listBean != null && !listBean.excelPath.isNullOrEmpty()) {
                    bean.excelPath = listBean.excelPath
                    excelAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Every switch resets editTag to EDIT_NORMAL and swaps the header texts and bottom buttons.
     * Entering edit mode also disables delete until something is selected.
     */
    private fun changeEditUi() {
        excelAdapter?.isEdit = isEdit
        editTag = EditState.EDIT_NORMAL

        if (isEdit) {
            hsv_header.setRightText("app00506")
        } else {
            hsv_header.setRightText("app00336")
        }

        hsv_header.leftTextView.visibility = if (isEdit) View.VISIBLE else View.GONE
        hsv_header.leftImageView.visibility = if (isEdit) View.GONE else View.VISIBLE

        tv_delete_excel.visibility = if (isEdit) View.VISIBLE else View.GONE
        import_excel_from_local.visibility = if (isEdit) View.GONE else View.VISIBLE
        ll_import_excel.visibility = if (isEdit) View.GONE else View.VISIBLE
        if (isEdit) changeDeleteUi(false)
    }

    private fun changeDeleteUi(enable: Boolean) {
        tv_delete_excel.isEnabled = enable
    }

    //编辑状态
    enum class EditState {
        EDIT_NORMAL,//初始或部分选中
        EDIT_SELECT_ALL,//选中全部
        EDIT_SELECT_NONE//全部取消选择
    }

}
