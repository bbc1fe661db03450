/*
 * Records each use of a template and uploads these records to the server. Each record is a
 * TemplateSortModule whose hasUpload flag is 1 while it waits to be sent and 0 once the server
 * accepts it. saveUsedRecord sends a new record at once when online and otherwise stores it as
 * pending. postTemplateUsedRecord later resends every pending row. Both go through post2Server,
 * which packs the records into one PostUsedBean JSON body and clears the flag on success.
 */
package melon.south.com.baselibrary.local.util

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.obvavo.watermelon.util.any2Json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.dao.TemplateSortModuleDao
import melon.south.com.baselibrary.local.module.TemplateSortModule
import melon.south.com.baselibrary.util.TimeUtil
import unnamed.JCApiManager

object TemplateUsedRecordUtils {

    /**
     * 如果有网络的话，同步数据到服务器
     */
    fun postTemplateUsedRecord() {
        // Offline calls return at once; pending rows stay flagged and are picked up by a later
        // call.
        if (!NetworkUtils.isConnected()) return
        GlobalScope.launch(Dispatchers.IO) {
            // hasUpload > 0 selects only rows saved with 1 that no successful upload has reset to
            // 0.
            val toUploadDataList = DaoFactory.templateSortModuleDao().queryBuilder()
                    .where(TemplateSortModuleDao.Properties.HasUpload.gt(0)).list()
            if (toUploadDataList != null && toUploadDataList.size > 0) {
                LogUtils.d("------------postTemplateUsedRecord----------- size = ${toUploadDataList.size}")
                post2Server(toUploadDataList)
            }
        }
    }



    /**
     * 保存模板到新的库中，如果当前没网，等网络正常的时候我们来同步，否则直接同步即可
     */
    fun saveUsedRecord(templateId: String) {
        GlobalScope.launch {
            val newModule = TemplateSortModule()
            newModule.templateId = templateId
            newModule.useTime = TimeUtil.getLocalTimeString("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            // 1 marks the record pending; post2Server resets it to 0 once the server accepts it.
            newModule.hasUpload = 1
            LogUtils.d("------------saveUsedRecord-----------")
            if (NetworkUtils.isConnected()) {
                // The flag is true because this record is not yet stored; on failure it is
                // inserted with hasUpload still 1, so postTemplateUsedRecord retries it.
                post2Server(arrayListOf(newModule), true)
            } else {
                DaoFactory.templateSortModuleDao().insertOrReplace(newModule)
            }
        }
    }

    /**
     * Sends all records in one request. On success every flag becomes 0 and the rows are written
     * back, so new records are stored as sent and pending rows stop matching the query. On error,
     * rows are written only when needInsertWhenFailed is true; already stored rows keep flag 1.
     */
    private fun post2Server(dataList: List<TemplateSortModule>, needInsertWhenFailed: Boolean = false) {
        val bean = PostUsedBean()
        bean.fillData(dataList)
        JCApiManager.postTemplateUsedRecord(any2Json(bean), object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                LogUtils.i("最近使用数据上传成功")
                dataList.forEach {
                    it.hasUpload = 0
                }
                DaoFactory.templateSortModuleDao().insertOrReplaceInTx(dataList)
            }

            override fun onError(message: String) {
                LogUtils.i("最近使用数据上传失败")
                if (needInsertWhenFailed) {
                    DaoFactory.templateSortModuleDao().insertOrReplaceInTx(dataList)
                }
            }
        })
    }

    class PostUsedBean {
        var useHistories: ArrayList<UsedBean> = arrayListOf()

        /**
         * Appends without clearing, so a second call duplicates entries.
         */
        fun fillData(dataList: List<TemplateSortModule>) {
            dataList.forEach {
                useHistories.add(UsedBean(it.templateId, it.useTime))
            }
        }

        data class UsedBean(val templateId: String, val useTime: String)
    }
}
