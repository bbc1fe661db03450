/*
 * Keeps print records in a local table and sends them to the server, using the status column as a
 * small state machine: status 1 rows wait to upload, 3 are being sent and 2 failed. saveRfidData
 * stores a row and calls syncData. When online, syncData runs uploadData on a background
 * coroutine, then asks the server which failed rows it already holds. checkServiceData deletes
 * those, sets the rest back to 1 and calls uploadData again. A successful upload deletes the rows
 * it sent, and a failed one marks them 2 for the next sync.
 */
package melon.south.com.baselibrary.local.util

import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.logE
import com.ixlebex.utiliylibray.util.logI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.dao.PrintDataBeanDao
import melon.south.com.baselibrary.module.NewPrintDataBean
import melon.south.com.baselibrary.module.PrintDataBean
import melon.south.com.baselibrary.module.PrintDataInfo
import melon.south.com.baselibrary.module.RfidUniqueCheckDataBean

object PrintDataLocalUtils {

    /**
     * The row is inserted before syncing, so it is already in the table when uploadData queries
     * for status 1 and can go out in the same pass if it carries that status.
     */
    fun saveRfidData(data: PrintDataBean) {
        //存入本地数据库
        insertLocalData(data)
        syncData()
    }

    /***
     * 插入数据到本地数据库
     */
    private fun insertLocalData(data: PrintDataBean) {
        DaoFactory.printDataDao().insert(data);
    }


    /**
     * 查询本地 Print_Data_Bean 表中的历史记录数据，筛选上传失败的记录
     */
    fun syncData() {
        // Offline, nothing is scheduled for later; rows keep their current status until syncData
        // is called again.
        if (!NetworkUtils.isConnected()) {
            logI("PrintDataLocalUtils", "syncData, " + "未联网");
            return
        }
        logI("PrintDataLocalUtils", "syncData, " + "查询上传失败本地历史记录")
        // Runs on Dispatchers.Default so the queries stay off the caller's thread; uploadData goes
        // first so pending rows are sent before failed ones are checked with the server.
        GlobalScope.launch(Dispatchers.Default) {
            uploadData()
            //上传失败（状态 2）的记录先校验服务器端是否已存在，再重新上传
            val failedList = DaoFactory.printDataDao().queryBuilder()
                .where(PrintDataBeanDao.Properties.Status.eq(2)).list()
            if (failedList.isNotEmpty()) {
                // All failed unique values go in one parameter joined by commas, e.g. rows A and B
                // send "A,B".
                checkServiceData(failedList.joinToString(",") { it.unique_value })
            }
        }
    }

    /**
     * 校验服务器中是否存在当前失败记录，存在则删除该记录
     */
    private fun checkServiceData(codes: String) {
        logI("PrintDataLocalUtils", "checkServiceData, " + "校验上传失败本地历史记录，服务器端是否存在")
        // Each entry in the reply is sorted by its has flag: true means the server already stores
        // that record.
        DokitOkGo.post<List<RfidUniqueCheckDataBean>>(JCApi.CHECK_RECORD_UNIQUE)
            .params("checkVersion", codes)
            .execute(object : JsonCallback<List<RfidUniqueCheckDataBean>>() {
                override fun onSuccess(response: Response<List<RfidUniqueCheckDataBean>>?) {
                    val uniqueTrueList = arrayListOf<String>()
                    val uniqueFalseList = arrayListOf<String>()
                    // A null response or body leaves both lists empty, so no rows change, but
                    // uploadData still runs.
                    val list = response?.body() as List<RfidUniqueCheckDataBean>?
                    list?.forEach { model ->
                        if (model.has) {
                            uniqueTrueList.add(model.uniqueValue)
                        } else {
                            uniqueFalseList.add(model.uniqueValue)
                        }
                    }
                    //服务器存在该条数据
                    if (uniqueTrueList.isNotEmpty()) {
                        //根据 uniqueValue 查找并删除本地数据
                        val deleteList =
                            DaoFactory.printDataDao().queryBuilder()
                                .where(
                                    PrintDataBeanDao.Properties.Unique_value.`in`(
                                        uniqueTrueList
                                    )
                                ).list()
                        // Rows the server already holds are deleted here so they are not sent
                        // twice.
                        deleteList?.let { DaoFactory.printDataDao().deleteInTx(it) }
                    }
                    //将服务器端不存在的本地记录状态更新为待上传
                    if (uniqueFalseList.isNotEmpty()) {
                        //根据 uniqueValue 查找该条数据id集合，然后更新
                        val updateList =
                            DaoFactory.printDataDao().queryBuilder()
                                .where(
                                    PrintDataBeanDao.Properties.Unique_value.`in`(
                                        uniqueFalseList
                                    )
                                ).list()
                        // Status 1 makes these rows match the query in uploadData, which is called
                        // just below.
                        updateList?.forEach { model ->
                            model.status = 1
                        }
                        updateList?.let { DaoFactory.printDataDao().updateInTx(it) }
                    }
                    logI(
                        "PrintDataLocalUtils",
                        "checkServiceData 校验成功，开始上传打印记录"
                    )
                    //将本地最新数据上传服务器信息
                    uploadData()
                }

                override fun onError(response: Response<List<RfidUniqueCheckDataBean>>?) {
                    // On error the failed rows keep status 2 and are checked again on the next
                    // syncData.
                    logE("PrintDataLocalUtils", "checkServiceData  校验失败，停止本次上传数据")
                }
            })
    }

    /***
     * 上传本地存储数据
     */
    @Synchronized
    private fun uploadData() {
        // The method is synchronized on the object, so the coroutine call and the callback call
        // cannot both read the same status 1 rows at once. Marking rows 3 before the request
        // removes them from the next query.
        val list: MutableList<NewPrintDataBean> = ArrayList()
        val dataList = DaoFactory.printDataDao().queryBuilder()
            .where(PrintDataBeanDao.Properties.Status.eq(1)).list() as ArrayList<PrintDataBean>
        for (data in dataList) {
            //注：需要将上传的数据状态修改为 3
            data.status = 3
            // Copies each stored row into the upload model. Nullable text fields become an empty
            // string, and print_style is sent in its string form.
            val printDataBean = NewPrintDataBean()
            printDataBean.addTime = data.add_time ?: ""
            printDataBean.allTimes = data.all_times ?: ""
            printDataBean.applicationVersion = data.application_version ?: ""
            printDataBean.city = data.city ?: ""
            printDataBean.country = data.country ?: ""
            printDataBean.district = data.district ?: ""
            printDataBean.firmwareVersion = data.firmware_version ?: ""
            printDataBean.hardwareVersion = data.hardware_version ?: ""
            printDataBean.isCloudTemplate = data.cloudTemplate
            printDataBean.latitude = data.latitude ?: ""
            printDataBean.longitude = data.longitude ?: ""
            printDataBean.macNo = data.macNo ?: ""
            printDataBean.machineId = data.machine_id ?: ""
            printDataBean.machineStatus = data.machineStatus
            //当前打印进度
            printDataBean.printedProcess = data.printedProcess
            printDataBean.number = data.number ?: ""
            printDataBean.oneCode = data.one_code ?: ""
            printDataBean.phoneBrand = data.phone_brand ?: ""
            printDataBean.printStyle = data.print_style.toString()
            printDataBean.province = data.province ?: ""
            printDataBean.recordSource = data.recordSource
            printDataBean.recordType = data.record_type
            printDataBean.rfidPrintNumber = data.rfid_print_number ?: ""
            printDataBean.rfidSerialNumber = data.rfid_serial_number ?: ""
            printDataBean.ribbonUsed = data.paperLength
            printDataBean.street = data.street ?: ""
            printDataBean.successTimes = data.success_times ?: ""
            printDataBean.systemType = data.system_type ?: ""
            printDataBean.systemVersion = data.system_version ?: ""
            printDataBean.templeteId = data.templete_id ?: ""
            printDataBean.sourceId = data.sourceId
            printDataBean.width = data.width
            printDataBean.height = data.height
            // A missing template id is sent as "0", e.g. null templete_id becomes "" and then "0".
            if (printDataBean.templeteId.isEmpty()) {
                printDataBean.templeteId = "0"
            }
            printDataBean.uniqueValue = data.unique_value ?: ""
            // user_id text is parsed as a Long; a null or non-numeric value such as "abc" leaves
            // 0.
            var userIdLong: Long = 0
            try {
                data.user_id?.let {
                    userIdLong = java.lang.Long.valueOf(it)
                }
            } catch (e: Exception) {
            }
            printDataBean.userId = userIdLong
            list.add(printDataBean)
        }
        //更新数据库，状态标记为正在上传数据
        DaoFactory.printDataDao().updateInTx(dataList)

        logI(
            "PrintDataLocalUtils",
            "uploadData, " + "上传离线数据总条数（包含：当前打印的数据，历史上传失败通过服务器校验的数据）: " + dataList.size
        )
        val printDataInfo = PrintDataInfo()
        printDataInfo.models = list
        // With no status 1 rows the list is empty, the run block is skipped and no request is
        // sent; the updateInTx above then has nothing to change.
        printDataInfo.models.takeIf {
            !it.isNullOrEmpty()
        }?.run {
            val uploadJson = printDataInfo.any2Json()
            DokitOkGo.post<String>(JCApi.UPLOAD_PRINT_RECORD)
                .upJson(uploadJson)
                .execute(object : JsonCallback<String>() {
                    override fun onSuccess(response: Response<String>) {
                        logI("PrintDataLocalUtils", "uploadData, " + "上传成功")
                        // Deletes exactly the rows sent in this pass, held in dataList, and not
                        // rows inserted while the request was running.
                        DaoFactory.printDataDao().deleteInTx(dataList)
                    }

                    override fun onError(response: Response<String>) {
                        logE(
                            "PrintDataLocalUtils",
                            "uploadData, " + response.errorMessage() + "  上传失败，本地标记为网络请求失败数据，更新服务器状态，以便下一次同步"
                        )
                        // Status 2 moves these rows to the failed path, so the next syncData
                        // checks them with the server before sending them again.
                        dataList.forEach {
                            //将上传失败的本地数据状态更新
                            it.status = 2
                        }
                        DaoFactory.printDataDao().updateInTx(dataList)
                    }
                })
        }
    }

}
