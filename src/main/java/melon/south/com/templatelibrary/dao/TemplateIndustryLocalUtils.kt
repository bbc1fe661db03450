/*
 * Serves template lists for the template library, choosing between a cloud request and local
 * database reads. getModule sends the "-1"/"-1" industry and category pair to the recent-used
 * path, and any other pair to a cloud list narrowed by the connected device's hardware series. The
 * recent-used path fetches usage history from the server, replaces the stored sort rows, writes
 * new or newer templates and their thumbnails to the database, then answers from the database. If
 * that request fails, or no request is wanted, it answers from the database alone. Every path
 * reports back through a (success, TemplateInfo) listener, and the database-backed paths invoke it
 * on the main dispatcher.
 */
package melon.south.com.templatelibrary.dao

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.ixlebex.utiliylibray.util.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.dao.CatDao
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.dao.TemplateSortModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.templatelibrary.module.TemplateUsedInfo
import unnamed.WifiConnectionProxyManager

/** 模板列表对应的本地工具
 *
 *说明:
 * 0. 当通过Module请求参数中 industryId 和 catId均为"-1"时 为获取近期使用数据
 * 1. Module相关请求的DataSource （缓存）
 *
 */
object TemplateIndustryLocalUtils {

    /** 最近使用的数量限制*/
    private const val recentUsedLimit = 20

    /**
     * Both ids must be exactly "-1"; a single "-1" still goes to the cloud list.
     */
    private fun needLocal(industryId:String,catId:String): Boolean {
        return industryId == "-1" && catId == "-1"
    }

    /** 获取模板列表对应的module
     * @param isNeedRequestHttp 是否需要从http获取数据
     * @param industryId 行业id
     * @param catId 类型id
     * @param page 第几页
     * @param limit 单页限制数量
     * @param listener 监听
     */
    fun getModule(isNeedRequestHttp: Boolean = true,industryId: String,catId: String,
                   page: Int,limit: Int,includeTemplate: Boolean = true, listener: (Boolean, TemplateInfo) -> Unit) {
        // On the recent-used branch, the caller's limit is ignored and recentUsedLimit (20) is
        // passed instead.
        if (needLocal(industryId, catId)) {
            //当通过Module请求参数中 industryId 和 catId均为"-1"时 为获取近期使用数据
            if (isNeedRequestHttp) {
                getRecentUsedList(industryId,catId, page, recentUsedLimit,listener)
            } else {
                getRecentUsedFromDB(industryId,catId, page, recentUsedLimit,false,listener)
            }
        } else {
            getHttpModule(industryId,catId,  page,limit,includeTemplate,listener)
        }
    }

    private fun getHttpModule(industryId: String,catId: String,
                                     page: Int,limit: Int, includeTemplate: Boolean = true, listener: (Boolean, TemplateInfo) -> Unit) {
        // Wraps the request callback so the caller always gets a fresh TemplateInfo echoing the
        // requested page and limit. On error, the list is empty and total is 0.
        val listenerProxy = object : JCTResponseListener<TemplateInfo> {
            override fun onSuccess(body: TemplateInfo) {
                val templateInfo = TemplateInfo()
                templateInfo.page = page
                templateInfo.limit = limit
                templateInfo.total = body.total
                templateInfo.list.addAll(body.list)
                listener.invoke(true, templateInfo)
            }
            override fun onError(message: String) {
                val templateInfo = TemplateInfo()
                templateInfo.page = page
                templateInfo.limit = limit
                templateInfo.total = 0
                listener.invoke(false, templateInfo)
            }
        }
        // printerModels ends up as the overlap between the category's hardware series ids and the
        // connected device's comma-separated series ids. With no device, a blank series string or
        // no matching category row, it stays empty and is sent as-is.
        val printerModels = arrayListOf<String>()
        val currentDeviceSerialIds = mutableListOf<String>()
        val currentDeviceSerial = WifiConnectionProxyManager.deviceSeries
        if (currentDeviceSerial != null) {
            val deviceSerialName = currentDeviceSerial.hardware_series_id
            if (!deviceSerialName.isNullOrEmpty()) {
                currentDeviceSerialIds.addAll(deviceSerialName.split(","))
            }
        }
        // Looks up the single category row matching both ids, with industryId compared against
        // Cid.
        val catInfo = DaoFactory.catDao().queryBuilder()
            .where(CatDao.Properties.Cid.eq(industryId), CatDao.Properties.Id.eq(catId)).unique()
        if (catInfo != null) {
            printerModels.addAll(catInfo.hardware_series_id.intersect(currentDeviceSerialIds))
        }
        // toInt throws NumberFormatException if either id is not numeric, so ids reaching this
        // path must be integer strings.
        TemplateRequest.getIndustryCloudTemplateList(page, limit, industryId.toInt(), catId.toInt(), printerModels,includeTemplate, listenerProxy)
    }

    internal fun saveRecentUsed2DB(industryId: String,catId: String,
                                           page: Int,limit: Int,template: TemplateInfo, listener: (Boolean, TemplateInfo) -> Unit) {
        // moduleList is the TemplateInfo's own list, so the removeAll below also shrinks the list
        // held by template.
        val moduleList = template.list
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val needRemove = mutableListOf<TemplateModule>()
                    moduleList.forEach {
                        val findModule = DaoFactory.templateModuleDao().queryBuilder().where(TemplateModuleDao.Properties.Id.eq(it.id)).unique()
                        if (findModule != null) {
                            // A stored row is replaced only when it is not type 4, its update_time
                            // differs, and upToDate on the incoming module returns true for the
                            // stored time. The row is then cleared locally and deleted so the
                            // incoming copy is written fresh. A stored row that fails this test is
                            // kept, and the incoming copy is dropped from the write list.
                            if (findModule.type != 4 && findModule.update_time != it.update_time && it.upToDate(findModule.update_time )) {//数据库发现更替的云模板
                                findModule.clearLocal()
                                DaoFactory.templateModuleDao().deleteInTx(findModule)
                                LogUtils.i("删除本地旧云模板： $findModule")
                            } else {
                                needRemove.add(it)
                            }
                        } else {
                            //找不到忽略
                        }
                    }
                    moduleList.removeAll(needRemove)
                    // After filtering, only templates absent from the database or replacing an
                    // older cloud row remain, and each is written together with its thumbnail.
                    moduleList.forEach {
                        writeModuleThumb(it)
                    }
                }
                // This runs only after the IO block finishes, so the DB read sees the rows just
                // written. The result reports isSuccess true.
                getRecentUsedFromDB(industryId,catId,page, limit,true,listener)
            }
    }


    private fun getRecentUsedList(industryId: String,catId: String,
                                         page: Int,limit: Int, listener: (Boolean, TemplateInfo) -> Unit) {
        DokitOkGo.post(JCApi.GET_CLOUD_TEMPLATE_USED).execute(object : JsonCallback<TemplateUsedInfo>() {
            override fun onSuccess(response: Response<TemplateUsedInfo>) {
                val responseTemplate = response.body()
                val template = TemplateInfo()
                // total counts templates while list is filled from templateList. The two come from
                // separate fields of the response and are not checked against each other.
                template.total = responseTemplate.templates.size
                template.page = page
                template.limit = limit
                template.list.addAll(responseTemplate.templateList)

                // The whole sort table is wiped before the new histories are inserted, so usage
                // rows for other user ids stored locally are removed as well.
                DaoFactory.templateSortModuleDao().deleteAll()
                DaoFactory.templateSortModuleDao().insertOrReplaceInTx(responseTemplate.useHistories)
                saveRecentUsed2DB(industryId,catId,page, limit, template, listener)
            }

            override fun onError(response: Response<TemplateUsedInfo>) {
                // On a failed request, stored data is still returned, but success is reported as
                // false.
                getRecentUsedFromDB(industryId,catId, page, limit,false, listener)
            }
        })
    }

    private fun getRecentUsedFromDB(industryId:String,catId: String,
                                           page: Int,limit: Int,isSuccess: Boolean, listener: (Boolean, TemplateInfo) -> Unit,totalIncrease:Int = 0) {
        GlobalScope.launch(Dispatchers.Main) {
            val useModuleList = withContext(Dispatchers.IO) {
                // Reads the usage rows of the logged-in user id, newest use first. The list order
                // below therefore follows usage time, not template update time.
                DaoFactory.templateSortModuleDao().queryBuilder().where(TemplateSortModuleDao.Properties.UserId.eq(LoginDataEnum.id)).orderDesc(TemplateSortModuleDao.Properties.UseTime).list()
            }
            val recentList = ArrayList<TemplateModule>()
            for (sortModule in useModuleList) {
                // Usage rows whose linked template is missing are skipped, so total can be smaller
                // than the number of usage rows.
                val templateModule = sortModule.templateModule ?: continue
                recentList.add(templateModule)
            }
            val total = recentList.size
            val templateInfo = TemplateInfo()
            templateInfo.page = page
            templateInfo.limit = limit
            // page and limit are only echoed; no paging is applied here, and every matching
            // template is returned. totalIncrease lets a caller raise the reported total above the
            // local count.
            templateInfo.total = Math.max(totalIncrease,total)
            templateInfo.list = recentList
            listener.invoke(isSuccess, templateInfo)
        }
    }

    private fun getLocalModule(industryId: String,catId: String,
                                      page: Int, limit: Int, isSuccess: Boolean,listener: (Boolean, TemplateInfo) -> Unit,totalIncrease:Int = 0) {
        GlobalScope.launch(Dispatchers.Main) {
            val queryList: MutableList<TemplateModule>
            queryList = withContext(Dispatchers.IO) {
                val moduleQuery = DaoFactory.templateModuleDao().queryBuilder()
                    .where(TemplateModuleDao.Properties.Template_type.eq(1))
                    .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                // Filtering by phone applies only to the "-1"/"-1" pair with a logged-in user.
                // Otherwise rows must match both ids, so a logged-out "-1"/"-1" query matches rows
                // stored with those literal ids.
                if (industryId == "-1" && catId == "-1" && LoginDataEnum.isLogin()) {
                    //按当前登录账号的手机号过滤
                    moduleQuery.where(TemplateModuleDao.Properties.Phone.like("%*${LoginDataEnum.phone}*%"))
                } else {
                    moduleQuery.where(TemplateModuleDao.Properties.Industry_id.eq(industryId))
                    moduleQuery.where(TemplateModuleDao.Properties.Cat_id.eq(catId))
                }
                moduleQuery.orderDesc(TemplateModuleDao.Properties.Update_time).list()
            }
            //根据机型过滤
            val filterList = if(industryId != "-1" && catId != "-1") {
                filterTemplateList(queryList)
            }else{
                queryList
            }
            val total = filterList.size
            //根据分页过滤
            // 0 ~ 20 (0 ~ 20)
            // 20 ~ 40 (20 ~ 40)
            // 40 ~ 60 (40 ~ 55)
            val dataSourceList = if ((page-1)*limit<filterList.size){
                 filterList.subList((page-1)*limit,(page*limit).coerceAtMost(filterList.size))
            }else{
                (filterList as MutableList<TemplateModule>).clear()
                filterList
            }

            val templateInfo = TemplateInfo()
            templateInfo.page = page
            templateInfo.limit = limit
            // total is the size of the full filtered list, not of the page, unless totalIncrease
            // is larger.
            templateInfo.total =Math.max(totalIncrease,total)
            templateInfo.list.addAll(dataSourceList)
            listener.invoke(isSuccess, templateInfo)
        }
    }

    /** 根据机型过滤Module*/
    internal fun filterTemplateList(data: List<TemplateModule>): List<TemplateModule> {
        val templateList = mutableListOf<TemplateModule>()
        val currentDeviceSerialIds = mutableListOf<String>()
        val currentDeviceSerial = WifiConnectionProxyManager.deviceSeries
        if (currentDeviceSerial != null) {
            val deviceSerialName = currentDeviceSerial.hardware_series_id
            if (!deviceSerialName.isNullOrEmpty()) {
                currentDeviceSerialIds.addAll(deviceSerialName.split(","))
            }
        }
        // With no known device series, the result is empty rather than unfiltered.
        if (currentDeviceSerialIds.isEmpty()) return templateList
        data.forEach {
            val module = it
            // A module is kept when any of its machine ids appears among the device series ids.
            // Only modules with is_private equal to 0 then survive.
            if (module.machine_id.intersect(currentDeviceSerialIds).isNotEmpty()) {
                templateList.add(it)
            }
        }
        var filterSubList =
            templateList.filter { it.is_private == 0 } // 过滤掉私有模板
        return filterSubList
    }
    /** 渲染模板数据写入本地 */
    internal suspend fun writeModuleThumb(it: TemplateModule) {
        LogUtils.d("writeModuleThumb() id = ${it.id} module.json= ${ it.json}")
        val fileThumbStr = it.thumbFile
        val tempThumbStr = it.thumbBackupFile
        val thumb = it.thumb
        // Without a thumb value, the module row is saved as-is and local_thumb is left untouched.
        if (thumb == null || thumb.isBlank()) {
            //不存在更新数据库
            DaoFactory.templateModuleDao().insertOrReplaceInTx(it)
            return
        } else {
            // The thumb is written to the backup file first, so the previous local thumbnail is
            // deleted only after a successful write.
            val writeFile2DiskResult = FileUtils.writeFile2Disk(thumb, tempThumbStr)
            if (writeFile2DiskResult.isSuccessFull()) {
                val oldLocalThumb = File(it.local_thumb)
                if (oldLocalThumb.exists()) {
                    oldLocalThumb.delete()//避免本地多次渲染多份
                }
                // The rename result is not checked, so local_thumb is set to the final path even
                // if the rename does not happen. If the write itself fails, local_thumb keeps its
                // old value.
                tempThumbStr.renameTo(fileThumbStr)
                it.local_thumb = fileThumbStr.absolutePath
            }
        }
        // Reached after every write attempt, successful or not, so the module row is always
        // upserted.
        DaoFactory.templateModuleDao().insertOrReplaceInTx(it)
    }
}
