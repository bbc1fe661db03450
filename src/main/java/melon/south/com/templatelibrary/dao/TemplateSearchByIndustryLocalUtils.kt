/*
 * Searches label templates by keyword, both in a cloud service and in a local greenDAO table of
 * TemplateModule rows. The public getModule hands every call to getHttpModule, which calls
 * TemplateRequest and repackages the answer into a new TemplateInfo stamped with the requested
 * page and limit. setModule reconciles a batch of incoming rows with the stored table and, on
 * refresh, deletes stale keyword matches together with their image files. getLocalModule answers
 * the same search from the table alone, optionally putting templates of the first machine id
 * first. Database work runs on Dispatchers.IO inside GlobalScope coroutines, and each listener is
 * invoked on Dispatchers.Main once that work has finished.
 */
package melon.south.com.templatelibrary.dao

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.templatecoordinator.module.TemplateRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.PrintModule
import melon.south.com.baselibrary.module.TemplateInfo

/**
 * Stateless singleton: every method works only on its arguments and the shared DAO from
 * DaoFactory.
 */
object TemplateSearchByIndustryLocalUtils {

    /**
     * Decides which incoming rows may overwrite stored ones, optionally purges outdated local
     * matches for the keyword, writes the rest in one transaction, then calls listener. It removes
     * entries from the caller's data list, so that list is changed after the call.
     */
    private fun setModule(isRefresh : Boolean, keywords : String, data: ArrayList<TemplateModule>, listener: () -> Unit){
        // Started on Main so that listener runs on the main thread; all queries, deletes and file
        // removal happen inside the IO block before it.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Ids of incoming rows whose stored copy must be kept; these are neither
                // overwritten nor purged below.
                val currentDatas = arrayListOf<String>()
                data.forEach {
                    // A null result means the id is not stored yet, so the incoming row is always
                    // inserted.
                    val templateModule = DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.Id.eq(it.id)).unique()
                    if (templateModule != null){
                        // Stored rows with local_type 1, 2 or 4 are kept regardless of their
                        // update_time.
                        if(templateModule.local_type == 1){
                            currentDatas.add(it.id)
                        }
                        if(templateModule.local_type == 2){
                            currentDatas.add(it.id)
                        }
                        if (templateModule.local_type == 4){
                            currentDatas.add(it.id)
                        }
                        // Types 0 and -1 are kept only when update_time is unchanged; for example
                        // stored 100 against incoming 120 leaves the id out, so the incoming row
                        // replaces the stored one.
                        if(templateModule.local_type == 0 && templateModule.update_time == it.update_time){
                            currentDatas.add(it.id)
                        }
                        if(templateModule.local_type == -1 && templateModule.update_time == it.update_time){
                            currentDatas.add(it.id)
                        }
                    }
                }
                // On refresh, stored rows of template_type 1 that match the keyword in the name or
                // a code column, are not type 1, 2 or 4, and are not protected above, are deleted
                // along with their files.
                if (isRefresh){
                DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(2))
                            .where(TemplateModuleDao.Properties.Template_type.eq(1))
                            .where(TemplateModuleDao.Properties.Id.notIn(currentDatas))
                            .whereOr(
                                    TemplateModuleDao.Properties.Name.like("%$keywords%"),
                                    TemplateModuleDao.Properties.One_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code_wuhan.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Spared_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Virtual_bar_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$keywords%")
                            ).list().forEach {
                        // Each row is deleted in its own transaction as it is visited, before its
                        // files are removed.
                        DaoFactory.templateModuleDao().deleteInTx(it)
                        //删除模版里面的 背景图 和  模版图片
                        val builder = File(it.local_thumb)
                        if (builder.exists()) builder.delete()
                        // Malformed JSON falls back to parsing an empty string; if parsing yields
                        // null, the ?: skips cleanup of the background and element images for that
                        // row only.
                        val printModule = try {
                            JSON.parseObject(
                                if (it.json.isNullOrEmpty()) "" else it.json, PrintModule::class.java
                            )
                        } catch (e: JSONException) {
                            JSON.parseObject("", PrintModule::class.java)
                        } ?: return@forEach
                        // Every local background image listed in the template's JSON is removed
                        // from disk.
                        printModule.localBackground.forEach { imageBG ->
                            val imageBackground = File(imageBG)
                            if (imageBackground.exists()) imageBackground.delete()
                        }
                        // Image files of the template's elements are removed as well, via each
                        // model's localUrl.
                        printModule.actionModel.models.forEach { actionModel ->
                            val imageModel = File(actionModel.localUrl)
                            if (imageModel.exists()) imageModel.delete()
                        }
                    }
                 }
                // Incoming rows whose ids were protected; collecting them first lets removeAll
                // drop them in one pass.
                val lists = arrayListOf<TemplateModule>()
                data.forEach {
                    if (currentDatas.contains(it.id)){
                        lists.add(it)
                    }
                }
                // After this, data holds only new rows or rows whose stored copy is outdated.
                data.removeAll(lists)
                // Rows are written in one transaction; an existing row with the same key is
                // replaced.
                DaoFactory.templateModuleDao().insertOrReplaceInTx(data)
            }
            // Runs after the IO block returns, so the table already reflects the write when
            // listener reads it.
            listener()
        }
    }

    /**
     * Fetches one page from the cloud and always answers through listener, on success and on error
     * alike.
     */
    private fun getHttpModule(page : Int, limit : Int, keywords: String, machineIdList: String, includeTemplate : Boolean = true, listener: (TemplateInfo) -> Unit){
        TemplateRequest.getCloudTemplateListByKeywords(keywords, machineIdList, page, limit, includeTemplate,object : JCTResponseListener<TemplateInfo> {
            override fun onSuccess(body: TemplateInfo) {
                // A new TemplateInfo carries the caller's page and limit rather than any the
                // server sent; only total and list are copied.
                val templateInfo = TemplateInfo()
                templateInfo.page = page
                templateInfo.limit = limit
                templateInfo.total = body.total
                templateInfo.list.addAll(body.list)
                listener(templateInfo)
            }

            override fun onError(message: String) {
                // On error the message is dropped and listener receives an empty list with total
                // 0, so callers still get a result.
                val templateInfo = TemplateInfo()
                templateInfo.page = page
                templateInfo.limit = limit
                templateInfo.total = 0
                listener(templateInfo)
            }
        })
    }

    /**
     * Serves a keyword search from the local table; total is a lower bound for the reported total,
     * default 0.
     */
    private fun getLocalModule(page : Int, limit : Int, keywords: String, machineIdList: String, listener: (TemplateInfo) -> Unit, total : Int = 0){
        GlobalScope.launch(Dispatchers.Main) {
            // Without machine ids the database does the paging; with them the whole result set is
            // loaded and paged in memory.
            if (machineIdList.isNullOrBlank()){
                val list = withContext(Dispatchers.IO) {
                    // SQL paging: page 3 with limit 20 gives offset 40 and at most 20 rows, newest
                    // update_time first; page is assumed to start at 1.
                    DaoFactory.templateModuleDao().queryBuilder()
                            .whereOr(
                                    TemplateModuleDao.Properties.Name.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Keywords.like("%$keywords%"),
                                    TemplateModuleDao.Properties.One_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code_wuhan.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Spared_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Virtual_bar_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$keywords%")
                            )
                            .where(TemplateModuleDao.Properties.Template_type.eq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                            .offset((page - 1) * limit)
                            .limit(limit)
                            .orderDesc(TemplateModuleDao.Properties.Update_time)
                            .list()
                }

                // The total counts the same template_type and local_type filters, but the keyword
                // is matched without the Keywords column.
                val count = withContext(Dispatchers.IO) {
                    DaoFactory.templateModuleDao().queryBuilder()
                            .whereOr(
                                    TemplateModuleDao.Properties.Name.like("%$keywords%"),
                                    TemplateModuleDao.Properties.One_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code_wuhan.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Spared_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Virtual_bar_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$keywords%")
                            )
                            .where(TemplateModuleDao.Properties.Template_type.eq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                            .count()
                }

                val templateInfo = TemplateInfo()
                templateInfo.page = page
                templateInfo.limit = limit
                // The larger of the given total and the local count is reported; total 50 and
                // count 32 give 50.
                templateInfo.total = total.coerceAtLeast(count.toInt())
                templateInfo.list.addAll(list)

                listener(templateInfo)
            }else{
                // Only rows whose machine_id text contains the whole machineIdList string are
                // loaded here, newest first.
                val templates = withContext(Dispatchers.IO) {
                    DaoFactory.templateModuleDao().queryBuilder()
                            .whereOr(
                                    TemplateModuleDao.Properties.Name.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Keywords.like("%$keywords%"),
                                    TemplateModuleDao.Properties.One_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code_wuhan.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Spared_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Virtual_bar_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$keywords%")
                            )
                            .where(TemplateModuleDao.Properties.Machine_id.like("%$machineIdList%"))
                            .where(TemplateModuleDao.Properties.Template_type.eq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                        .orderDesc(TemplateModuleDao.Properties.Update_time)
                        .list()
                }

                // Templates matching the first machine id are moved to the front
                val firstData = arrayListOf<TemplateModule>()
                // The first comma-separated id is the main one; "12,34" gives "12".
                val mainID = machineIdList.split(",")[0]
                templates.forEach {
                    // A substring test against machine_id selects the rows that are moved ahead of
                    // the rest.
                    if (it.machine_id.contains(mainID)){
                        firstData.add(it)
                    }
                }

                // Loads every keyword match regardless of machine, newest first, as the list that
                // is paged below.
                val allTemplates = withContext(Dispatchers.IO) {
                    DaoFactory.templateModuleDao().queryBuilder()
                            .whereOr(
                                    TemplateModuleDao.Properties.Name.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Keywords.like("%$keywords%"),
                                    TemplateModuleDao.Properties.One_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code_wuhan.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Spared_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Virtual_bar_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$keywords%")
                            )
                            .where(TemplateModuleDao.Properties.Template_type.eq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                            .orderDesc(TemplateModuleDao.Properties.Update_time)
                            .list()
                }

                // Removing the main-machine rows and reinserting them at index 0 moves them to the
                // front, each group keeping its update_time order.
                allTemplates.removeAll(firstData)
                allTemplates.addAll(0, firstData)

                // Page bounds: page 2 with limit 20 takes indices 20 to 40 when 50 rows exist, or
                // 20 to 35 when 35 rows exist.
                val pageList =
                        if (page*limit <= allTemplates.size) allTemplates.subList((page-1)*limit, page*limit)
                        else allTemplates.subList((page-1)*limit, allTemplates.size)

                // Same count as in the branch without machine ids; the machine filter does not
                // narrow it.
                val count = withContext(Dispatchers.IO) {
                    DaoFactory.templateModuleDao().queryBuilder()
                            .whereOr(
                                    TemplateModuleDao.Properties.Name.like("%$keywords%"),
                                    TemplateModuleDao.Properties.One_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code_wuhan.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Amazon_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Spared_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.Virtual_bar_code.like("%$keywords%"),
                                    TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$keywords%")
                            )
                            .where(TemplateModuleDao.Properties.Template_type.eq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                            .count()
                }

                val templateInfo = TemplateInfo()
                templateInfo.page = page
                templateInfo.limit = limit
                // As above, the reported total is the larger of the given total and the local
                // count.
                templateInfo.total = total.coerceAtLeast(count.toInt())
                templateInfo.list.addAll(pageList)
                listener(templateInfo)
            }
        }

    }

    /**
     * Public entry point; every call goes to the cloud request with page, limit, keywords, machine
     * ids and includeTemplate passed unchanged, and results arrive through listener.
     */
    fun getModule(isNeedRequestHttp : Boolean = true, page : Int, limit : Int, keywords: String, machineIdList: String, includeTemplate : Boolean = true, listener: (TemplateInfo) -> Unit){
        getHttpModule(page, limit, keywords, machineIdList, includeTemplate, listener)
    }
}
