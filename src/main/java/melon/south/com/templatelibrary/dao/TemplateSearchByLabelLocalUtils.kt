/*
 * Searches the signed-in user's personal templates by name. It can first merge a page of server
 * results into the local template table, and it always answers from that table. getModule picks
 * the path: with a request, getHttpModule fetches from TemplateRequest, setModule stores the
 * result and its callback runs getLocalModule; without a request, or when the request fails,
 * getLocalModule queries directly. Database and file work runs on Dispatchers.IO inside
 * GlobalScope coroutines, and the caller's listener is invoked on Dispatchers.Main.
 */
package melon.south.com.templatelibrary.dao

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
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

object TemplateSearchByLabelLocalUtils {

    /**
     * Merges server templates into the local table and then calls listener. An id goes into
     * unCalUpdateList when its local row is CREATE, UPDATE or DELETE, or is type 0 or -1 with the
     * same update_time. Ids with no local row are kept. Example: server returns A (local UPDATE),
     * B (local type 0, equal update_time) and C (no local row); A and B are dropped, and only C is
     * written.
     */
    private fun setModule(isRefresh: Boolean, keywords: String, data: ArrayList<TemplateModule>, listener: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // ids of server templates that must not replace the local copy
                val unCalUpdateList = arrayListOf<String>()
                data.forEach {
                    val localModule = DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.Id.eq(it.id))
                            .unique() ?: return@forEach
                    if (localModule.local_type == TemplateModule.CREATE) {
                        unCalUpdateList.add(it.id)
                    }
                    if (localModule.local_type == TemplateModule.UPDATE) {
                        unCalUpdateList.add(it.id)
                    }
                    if (localModule.local_type == TemplateModule.DELETE) {
                        unCalUpdateList.add(it.id)
                    }
                    // For types 0 and -1, an unequal update_time leaves the id out of the list, so
                    // the server copy replaces the local row.
                    if (localModule.local_type == 0 && localModule.update_time == it.update_time) {
                        unCalUpdateList.add(it.id)
                    }
                    if (localModule.local_type == -1 && localModule.update_time == it.update_time) {
                        unCalUpdateList.add(it.id)
                    }
                }
                // isRefresh is true only for page 1. Local search matches that are not pending
                // local changes, industry templates or kept ids are then removed, so server data
                // replaces them.
                if (isRefresh) {
                    // remove matching local templates and their files before the server data is stored
                    val templates = DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.getId()))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(TemplateModule.DELETE))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(TemplateModule.CREATE))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(TemplateModule.UPDATE))
                            .where(TemplateModuleDao.Properties.Name.like("%${keywords}%"))
                            .where(TemplateModuleDao.Properties.Template_type.notEq(TemplateModule.TEMPLATE_INDUSTRY))
                            .where(TemplateModuleDao.Properties.Id.notIn(unCalUpdateList))
                            .list()
                    templates.forEach {
                        // The row and its thumbnail are deleted before the JSON is read, so they
                        // are gone even when the file cleanup below is skipped.
                        DaoFactory.templateModuleDao().deleteInTx(it)
                        val localThumb = File(it.local_thumb)
                        if (localThumb.exists()) {
                            localThumb.delete()
                        }
                        val json = if (it.json.isNullOrEmpty()) "" else it.json
                        // A parse error falls back to parsing an empty string; a null result skips
                        // cleanup of this row's background and element files.
                        val printModule: PrintModule? = try {
                            JSON.parseObject(json, PrintModule::class.java)
                        } catch (e: JSONException) {
                            JSON.parseObject("", PrintModule::class.java)
                        }
                        if (printModule == null) {
                            return@forEach
                        }
                        printModule.localBackground.forEach { localUrl ->
                            val local = File(localUrl)
                            if (local.exists()) {
                                local.delete()
                            }
                        }
                        printModule.actionModel.models.forEach { model ->
                            val local = File(model.localUrl)
                            if (local.exists()) {
                                local.delete()
                            }
                        }
                    }
                }
                // Collected first and then removed with removeAll, because the list cannot be
                // changed while forEach runs over it. This changes the caller's list, which is the
                // server response's own list.
                val disMissArrays = arrayListOf<TemplateModule>()
                data.forEach {
                    if (unCalUpdateList.contains(it.id)) {
                        disMissArrays.add(it)
                    }
                }
                data.removeAll(disMissArrays)
                DaoFactory.templateModuleDao().insertOrReplaceInTx(data)
            }
            // Runs on Main only after the IO block has finished inserting, so the local query
            // started by the callback sees the new rows.
            listener()
        }
    }

    /**
     * page == 1 is passed as isRefresh, so only the first page clears stale local matches. On
     * error, no server total is passed, so the total falls back to the local count.
     */
    private fun getHttpModule(page: Int, limit: Int, keywords: String, listener: (TemplateInfo) -> Unit, commodityTemplate: Int = -1, needGoodsTemplate: Boolean = false) {
        TemplateRequest.getPersonalTemplateListByName(keywords, page, limit, object : JCTResponseListener<TemplateInfo> {
            override fun onSuccess(body: TemplateInfo) {
                setModule(page == 1, keywords, body.list) {
                    getLocalModule(page, limit, keywords, listener, body.total, commodityTemplate, needGoodsTemplate)
                }
            }

            override fun onError(message: String) {
                getLocalModule(page, limit, keywords, listener, commodityTemplate = commodityTemplate, needGoodsTemplate = needGoodsTemplate)
            }
        }, commodityTemplate)
    }

    /**
     * Answers the listener with one page of local templates, newest update_time first. Rows marked
     * DELETE are always excluded.
     */
    private fun getLocalModule(page: Int, limit: Int, keywords: String, listener: (TemplateInfo) -> Unit, total: Int = 0, commodityTemplate: Int = -1, needGoodsTemplate: Boolean = false) {
        GlobalScope.launch(Dispatchers.Main) {
            var localTotal = 0L
            val localModule = withContext(Dispatchers.IO) {
                val queryBuilder = DaoFactory.templateModuleDao().queryBuilder()
                        .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.getId()))
                        .where(TemplateModuleDao.Properties.Name.like("%${keywords}%"))
                        .where(TemplateModuleDao.Properties.Local_type.notEq(TemplateModule.DELETE))
                // needGoodsTemplate limits the results to Template_type 2; otherwise only industry
                // templates are excluded.
                if (needGoodsTemplate) {
                    queryBuilder.where(TemplateModuleDao.Properties.Template_type.eq(2))
                } else {
                    queryBuilder.where(TemplateModuleDao.Properties.Template_type.notEq(TemplateModule.TEMPLATE_INDUSTRY))
                }
                // A negative commodityTemplate applies no filter; 1 matches true, and any other
                // non-negative value matches false.
                if (commodityTemplate >= 0) {
                    queryBuilder.where(TemplateModuleDao.Properties.CommodityTemplate.eq(commodityTemplate == 1))
                }
                // The count takes the same filters as the page query.
                localTotal = queryBuilder.count()
                // Pages start at 1: page 3 with limit 20 gives offset 40, so rows 41 to 60 are
                // returned.
                queryBuilder.offset((page - 1) * limit).limit(limit).orderDesc(TemplateModuleDao.Properties.Update_time).list()
            }
            // total is the larger of the server total and the local count. For example, a server
            // total of 35 and 40 local matches report 40.
            listener(TemplateInfo().apply { this.page = page;this.limit = limit;this.total = Math.max(total, localTotal.toInt());this.list.addAll(localModule) })
        }
    }

    /**
     * Public entry point; isNeedRequestHttp chooses between the server-then-local path and the
     * local-only path.
     */
    fun getModule(isNeedRequestHttp: Boolean = true, page: Int, limit: Int, keywords: String, listener: (TemplateInfo) -> Unit, commodityTemplate: Int = -1, needGoodsTemplate: Boolean = false) {
        if (isNeedRequestHttp) {
            getHttpModule(page, limit, keywords, listener, commodityTemplate, needGoodsTemplate)
        } else {
            getLocalModule(page, limit, keywords, listener, commodityTemplate = commodityTemplate, needGoodsTemplate = needGoodsTemplate)
        }
    }
}
