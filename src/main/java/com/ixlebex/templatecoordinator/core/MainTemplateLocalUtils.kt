/*
 * Reads a page of the logged-in user's templates from the local database and passes it to a
 * listener tied to a fragment. If the network flag is set and a user is logged in, it then fetches
 * the same page from the server, merges it into the database and passes the refreshed local page
 * again, so the listener can be called twice. The merge keeps local rows that have changes or
 * already match the server, and replaces the rest. Success or failure of the request both end with
 * TemplateSyncLocalUtils.sync().
 */
package com.ixlebex.templatecoordinator.core

import androidx.fragment.app.Fragment

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.obvavo.watermelon.listener.OnFragmentLifeCycleListener
import com.obvavo.watermelon.util.LogUtils

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.TemplateInfo

/**
 * 本地模板列表 remote->local
 *
 */
object MainTemplateLocalUtils {

    /**
     * The needNet default is evaluated on each call. The plain lambda is wrapped together with the
     * fragment into an OnFragmentLifeCycleListener, which every later step reports through.
     */
    fun getModule(
        needNet: Boolean = NetworkUtils.isConnected(),
        needLocal: Boolean = true,
        page: Int,
        limit: Int,
        fragment: Fragment,
        listener: (TemplateInfo) -> Unit
    ) {
        getModule(needNet, needLocal, page, limit, object : OnFragmentLifeCycleListener<TemplateInfo>(fragment, listener) {})
    }

    private fun getModule(
        needNet: Boolean = NetworkUtils.isConnected(),
        needLocal: Boolean = true,
        page: Int,
        limit: Int,
        listener: OnFragmentLifeCycleListener<TemplateInfo>
    ) {
        // The local page is requested whatever needNet is, so cached data is shown before any
        // server reply.
        getLocalModule(page, limit, listener)
        if (needNet && LoginDataEnum.isLogin()) {
            getHttpModule(page, limit, listener)
        }
    }

    private fun getHttpModule(page: Int, limit: Int, listener: OnFragmentLifeCycleListener<TemplateInfo>) {
        TemplateRequest.getPersonalTemplateList(page, limit, object : JCTResponseListener<TemplateInfo> {
            override fun onSuccess(body: TemplateInfo) {
                // server2local suspends until the IO write finishes, so the getLocalModule read
                // that follows already sees the merged rows.
                GlobalScope.launch(Dispatchers.Main) {
                    server2local(body.list)
                    getLocalModule(page, limit, listener)
                    TemplateSyncLocalUtils.sync()
                }
            }

            // The local page is reported again even on failure, so the listener still gets a
            // second callback and the sync still runs.
            override fun onError(message: String) {
                LogUtils.d("changeDateUI=== onError, message = $message")
                getLocalModule(page, limit, listener)
                TemplateSyncLocalUtils.sync()
            }
        })
    }

    /**
     * Returns the same list it was given, with the kept entries removed. Example: server ids A, B,
     * C; local A has local_type 1, B has local_type 0 and an equal update_time, C has local_type 0
     * and a different update_time. A and B are kept, C's local row is deleted, and only C is
     * inserted and returned.
     */
    internal suspend fun server2local(data: ArrayList<TemplateModule>): ArrayList<TemplateModule> {
        return withContext(Dispatchers.IO) {
            val cloneData: ArrayList<TemplateModule>
            cloneData = ArrayList()
            val list: MutableList<Any?>
            list = ArrayList()
            for (module in data) {
                val entity: TemplateModule? = DaoFactory.templateModuleDao().queryBuilder()
                    .where(TemplateModuleDao.Properties.Id.eq(module.id))
                    .unique()
                // 本地有改动或与服务端一致的模板不再覆盖
                if (entity != null && (entity.local_type == 1
                            || entity.local_type == 2
                            || entity.local_type == 4
                            || (entity.local_type == 0 && entity.update_time == module.update_time)
                            || (entity.local_type == -1 && entity.update_time == module.update_time))
                ) {
                    // The ids feed the notIn filter of the delete query, and the modules are later
                    // removed from data so they are not written.
                    list.add(module.id)
                    cloneData.add(module)
                }
            }
            // 当前页中需要覆盖的, 先删除
            val find: List<TemplateModule> = DaoFactory.templateModuleDao().queryBuilder()
                .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
                .where(TemplateModuleDao.Properties.Template_type.notEq(1))
                .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                .where(TemplateModuleDao.Properties.Local_type.notEq(1))
                .where(TemplateModuleDao.Properties.Id.notIn(list))
                .where(TemplateModuleDao.Properties.Id.`in`(data.map { it.id }))
                .list()
            // The delete covers this user's rows of this page outside the kept ids, but never template_type 1
            // or local_type 1 or 4 rows.
            for (module in find) {
                DaoFactory.templateModuleDao().delete(module)
            }
            data.removeAll(cloneData)
            // Only the server rows that were not kept reach this write.
            DaoFactory.templateModuleDao().insertOrReplaceInTx(data)
            data
        }
    }

    internal fun getLocalModule(page: Int, limit: Int, listener: OnFragmentLifeCycleListener<TemplateInfo>) {
        GlobalScope.launch(Dispatchers.Main) {
            val list: List<TemplateModule> = withContext(Dispatchers.IO) {
                // Pages are 1-based. For example, page 2 with limit 20 gives offset 20, and the
                // newest update_time comes first.
                DaoFactory.templateModuleDao().queryBuilder()
                    .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
                    .where(TemplateModuleDao.Properties.Template_type.notEq(1))
                    .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                    .offset((page - 1) * limit)
                    .limit(limit)
                    .orderDesc(TemplateModuleDao.Properties.Update_time)
                    .list()
            }
            // If counting fails, total falls back to 0 so the listener still receives the list.
            val size = withContext(Dispatchers.IO) {
                try {
                    getLocalSize()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }
            val info = TemplateInfo()
            info.page = page
            info.limit = limit
            info.total = size
            info.list.addAll(list)
            listener.callBack(info)
        }
    }

    /**
     * Uses the same filters as getLocalModule but no paging. It loads every matching row to count
     * them and runs on the caller's thread.
     */
    fun getLocalSize(): Int {
        return DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
            .where(TemplateModuleDao.Properties.Template_type.notEq(1))
            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
            .list().size
    }
}
