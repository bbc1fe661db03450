/*
 * Looks up print templates that match a scanned code and a name keyword, and can refresh the local
 * database from the server first. getModule either calls getHttpModule or goes straight to
 * getLocalModule. getHttpModule fetches a page through TemplateRequest and hands it to setModule,
 * which merges it into the local table. setModule does its database and file work on the IO
 * dispatcher and then calls its callback on the main thread, so the local read starts only after
 * the merge finishes. On both paths the caller gets a TemplateInfo built from the local table, on
 * the main thread.
 */
package melon.south.com.templatelibrary.dao

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.module.TemplateRequest
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.PrintModule
import melon.south.com.baselibrary.module.TemplateInfo

object TemplateSearchByRFIDLocalUtils {
    /**
     * Merges one page of server templates into the local table. On a refresh it first deletes
     * stale local rows that match the same search, along with their files.
     */
    private fun setModule(
        isRefresh: Boolean,
        keywords: String,
        oneCode: String,
        data: ArrayList<TemplateModule>,
        listener: () -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Ids of server templates that must not overwrite the local copy
                val iDList = mutableListOf<String>()
                // Collects the id of each incoming template whose local row must be kept. That is
                // local_type 1, 2 or 4 at any time, or local_type 0 or -1 when update_time equals
                // the server's. For example, a local row with local_type 0 and an older
                // update_time is not listed, so the server copy replaces it. Incoming templates
                // with no local row return early and are never listed.
                data.forEach {
                    val oldModule = DaoFactory.templateModuleDao().queryBuilder()
                        .where(TemplateModuleDao.Properties.Id.eq(it.id))
                        .unique() ?: return@forEach
                    if (oldModule.local_type == 1)
                        iDList.add(it.id)
                    if (oldModule.local_type == 2)
                        iDList.add(it.id)
                    if (oldModule.local_type == 4)
                        iDList.add(it.id)
                    if (oldModule.local_type == 0 && oldModule.update_time == it.update_time)
                        iDList.add(it.id)
                    if (oldModule.local_type == -1 && oldModule.update_time == it.update_time)
                        iDList.add(it.id)
                }
                // On a refresh, deletes the user's matching rows unless they are local_type 1 or
                // 4, template_type 1, or in iDList. A row whose id is also in data but not in
                // iDList is deleted here and then inserted again from data below.
                if (isRefresh) {
                    DaoFactory.templateModuleDao().queryBuilder()
                        .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
                        .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                        .where(TemplateModuleDao.Properties.Local_type.notEq(1))
                        .where(TemplateModuleDao.Properties.Name.like("%$keywords%"))
                        .where(TemplateModuleDao.Properties.Template_type.notEq(1))
                        .where(TemplateModuleDao.Properties.Id.notIn(iDList))
                        .whereOr(
                            TemplateModuleDao.Properties.One_code.eq(oneCode),
                            TemplateModuleDao.Properties.Spared_code.eq(oneCode),
                            TemplateModuleDao.Properties.Virtual_bar_code.eq(oneCode),
                            TemplateModuleDao.Properties.Amazon_code.eq(oneCode),
                            TemplateModuleDao.Properties.Amazon_code_wuhan.eq(oneCode),
                            TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$oneCode%")
                        )
                        .list().forEach {
                            // The row is removed before its files are cleaned up. If parsing gives
                            // null, return@forEach skips only the background and element files;
                            // the row and its thumbnail are already gone.
                            DaoFactory.templateModuleDao().deleteInTx(it)
                            val oldLocal = File(it.local_thumb)
                            if (oldLocal.exists())
                                oldLocal.delete()
                            // A null or empty json column is passed to the parser as an empty
                            // string. A JSONException falls back to a second parse instead of
                            // ending the whole loop.
                            val data = try {
                                JSON.parseObject(
                                    it.json.let { json ->
                                        if (json.isNullOrEmpty())
                                            ""
                                        else
                                            json
                                    },
                                    PrintModule::class.java
                                )
                            } catch (e: JSONException) {
                                JSON.parseObject("", PrintModule::class.java)
                            } ?: return@forEach
                            // Deletes the background files and element resource files named in the
                            // stored json, but only those that still exist on disk.
                            data.localBackground.forEach { bg ->
                                val file = File(bg)
                                if (file.exists())
                                    file.delete()
                            }
                            data.actionModel.models.forEach { model ->
                                val file = File(model.localUrl)
                                if (file.exists())
                                    file.delete()
                            }
                        }
                }
                // Removes the kept ids from data, so insertOrReplaceInTx leaves those local copies
                // alone and adds or overwrites the rest by id. This changes the list passed in,
                // which is the server response's list.
                data.removeAll(data.filter { it.id in iDList })
                DaoFactory.templateModuleDao().insertOrReplaceInTx(data)
            }
            // Runs on the main thread after the IO block has fully finished.
            listener()
        }
    }

    /**
     * Page 1 counts as a refresh. On success the server total is passed on. On error, total keeps
     * its default of 0, so the result's total comes from the local count alone.
     */
    private fun getHttpModule(
        page: Int,
        limit: Int,
        keywords: String,
        oneCode: String,
        listener: (TemplateInfo) -> Unit
    ) {
        TemplateRequest.getRfidTemplateListByName(
            oneCode, keywords, page, limit,
            object : JCTResponseListener<TemplateInfo> {
                override fun onSuccess(body: TemplateInfo) {
                    setModule(page == 1, keywords, oneCode, body.list) {
                        getLocalModule(page, limit, keywords, oneCode, listener, body.total)
                    }
                }

                override fun onError(message: String) {
                    getLocalModule(page, limit, keywords, oneCode, listener)
                }
            }
        )
    }

    /**
     * Runs two IO queries with the same filter: one returns the requested page, the other counts
     * every match. Unlike the refresh delete, this filter includes local_type 1 rows.
     */
    internal fun getLocalModule(
        page: Int,
        limit: Int,
        keywords: String,
        oneCode: String,
        listener: (TemplateInfo) -> Unit,
        total: Int = 0,
    ) {
        // Pages use offset (page - 1) * limit, newest update_time first. For example, page 3 with
        // limit 20 returns matches 40 to 59. Page 0 would give a negative offset.
        GlobalScope.launch(Dispatchers.Main) {
            val data = withContext(Dispatchers.IO) {
                DaoFactory.templateModuleDao().queryBuilder()
                    .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
                    .whereOr(
                        TemplateModuleDao.Properties.One_code.eq(oneCode),
                        TemplateModuleDao.Properties.Amazon_code_wuhan.eq(oneCode),
                        TemplateModuleDao.Properties.Amazon_code.eq(oneCode),
                        TemplateModuleDao.Properties.Spared_code.eq(oneCode),
                        TemplateModuleDao.Properties.Virtual_bar_code.eq(oneCode),
                        TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$oneCode%")
                    )
                    .where(TemplateModuleDao.Properties.Name.like("%$keywords%"))
                    .where(TemplateModuleDao.Properties.Template_type.notEq(1))
                    .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                    .offset((page - 1) * limit)
                    .limit(limit)
                    .orderDesc(TemplateModuleDao.Properties.Update_time)
                    .list()
            }
            val localTotal = withContext(Dispatchers.IO) {
                DaoFactory.templateModuleDao().queryBuilder()
                    .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
                    .whereOr(
                        TemplateModuleDao.Properties.One_code.eq(oneCode),
                        TemplateModuleDao.Properties.Amazon_code_wuhan.eq(oneCode),
                        TemplateModuleDao.Properties.Amazon_code.eq(oneCode),
                        TemplateModuleDao.Properties.Spared_code.eq(oneCode),
                        TemplateModuleDao.Properties.Virtual_bar_code.eq(oneCode),
                        TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$oneCode%")
                    )
                    .where(TemplateModuleDao.Properties.Name.like("%$keywords%"))
                    .where(TemplateModuleDao.Properties.Template_type.notEq(1))
                    .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                    .orderDesc(TemplateModuleDao.Properties.Update_time)
                    .count()
            }
            listener(TemplateInfo().apply {
                this.page = page
                this.limit = limit
                // Reports the larger of the server total and the local count. For example, a
                // server total of 30 and 34 local matches give 34.
                this.total = max(total, localTotal.toInt())
                list.addAll(data)
            })
        }
    }

    /**
     * Passing isNeedRequestHttp as false skips the network and reads only the local table.
     */
    fun getModule(
        isNeedRequestHttp: Boolean = true,
        page: Int,
        limit: Int,
        keywords: String,
        oneCode: String,
        listener: (TemplateInfo) -> Unit
    ) {
        if (isNeedRequestHttp)
            getHttpModule(page, limit, keywords, oneCode, listener)
        else
            getLocalModule(page, limit, keywords, oneCode, listener)
    }
}
