/*
 * Keeps a local database copy of a user's templates per folder in step with the server, and serves
 * pages from that copy. getModule takes the server path when asked to and the user is logged in;
 * that path writes the fetched page into the database through setModule. Every path then builds
 * the page for the listener from getLocalModule's local query. Database work runs on the IO
 * dispatcher inside GlobalScope coroutines, and each listener is invoked on the Main dispatcher
 * after that work finishes.
 */
package melon.south.com.templatelibrary.dao

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.module.TemplateRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.TemplateInfo

object TemplateLabelLocalUtils {

    /**
     * Merges one server page into the database. A server entry is skipped when its local row has
     * local_type 1, 2 or 4, or local_type 0 or -1 with an equal update_time. Entries with no local
     * row are always written. Skipped entries are removed from data itself, so the caller's list
     * shrinks.
     */
    private fun setModule(isRefresh:Boolean,folderId: String, data: ArrayList<TemplateModule>,listener:()->Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // 收集不需要用服务端数据覆盖的本地模板 id（本地类型 1 2 4，或更新时间相同）
                val removeLocalList = arrayListOf<String>()
                data.forEach {
                    val unique = DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.Id.eq(it.id)).unique()?:return@forEach
                    if (unique.local_type == 1) {
                        // 本地新建的模板
                        removeLocalList.add(it.id)
                    }
                    if (unique.local_type == 2) {
                        // 本地修改的模板
                        removeLocalList.add(it.id)
                    }
                    if (unique.local_type == 4) {
                        // 本地删除的模板
                        removeLocalList.add(it.id)
                    }
                    if (unique.local_type == 0 && unique.update_time == it.update_time) {
                        // 更新时间相同，无需覆盖
                        removeLocalList.add(it.id)
                        return@forEach
                    }
                    if (unique.local_type == -1 && unique.update_time == it.update_time) {
                        // 更新时间相同，无需覆盖
                        removeLocalList.add(it.id)
                        return@forEach
                    }
                }
                // Only for the first page: this user's rows in this folder that pass the type
                // filters and whose id is not in the skip list are deleted. Rows missing from the
                // server's first page therefore disappear, and rows still in data are inserted
                // again just below.
                if (isRefresh){
                    val delList = DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
                            .where(TemplateModuleDao.Properties.Template_type.notEq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(4))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(1))
                            .where(TemplateModuleDao.Properties.Local_type.notEq(2))
                            .where(TemplateModuleDao.Properties.Folder_id.eq(folderId))
                            .where(TemplateModuleDao.Properties.Id.notIn(removeLocalList))
                            .list()
                    // Each row's clearLocal() runs before that row is deleted in its own
                    // transaction.
                    delList.forEach {
                        it.clearLocal()
                        DaoFactory.templateModuleDao().deleteInTx(it)
                    }
                }
                val toRemove = arrayListOf<TemplateModule>()
                data.forEach {
                    if (removeLocalList.contains(it.id)) {
                        toRemove.add(it)
                    }
                }
                data.removeAll(toRemove)
                // insertOrReplace overwrites an existing row with the same key, so server values
                // replace the local ones for the entries left in data.
                DaoFactory.templateModuleDao().insertOrReplaceInTx(data)
            }
            // Runs on Main only after the IO block has returned, so every database write is
            // finished before the listener reads.
            listener.invoke()
        }
    }


    private fun getHttpModule(page:Int, limit: Int,folderId: String,commodityTemplate:Int = -1,needGoodsTemplate:Boolean = false, listener: (TemplateInfo) -> Unit){
        // folderId.toInt() throws NumberFormatException for a non-numeric folder id, before any
        // request is sent.
        TemplateRequest.getPersonalTemplateListByFolderId(folderId.toInt(), page, limit,commodityTemplate,object : JCTResponseListener<TemplateInfo>{
            override fun onSuccess(body: TemplateInfo) {
                setModule(page == 1,folderId,body.list){
                    // hasMore compares the items served so far with the server total. With page 2,
                    // limit 20 and total 45, 40 < 45 gives true; with total 40 it gives false.
                    getLocalModule(page, limit, folderId,commodityTemplate,needGoodsTemplate,body.page*body.limit < body.total, listener,body.total)
                }
            }
            override fun onError(message: String) {
                // On failure the local copy is shown with hasMore true. Total is left at 0, so the
                // reported total becomes the local count.
                getLocalModule(page, limit, folderId,commodityTemplate,needGoodsTemplate,true, listener)
            }
        })
    }

    /**
     * 从本地数据库分页读取文件夹下的模板
     *
     * @param needGoodsTemplate 为 true 时只取 template_type 为 2 的模板，否则排除 template_type 为 1 的模板
     */
    internal fun getLocalModule(page:Int, limit: Int,folderId: String,commodityTemplate:Int = -1,needGoodsTemplate:Boolean = false,hasMore:Boolean = true, listener: (TemplateInfo) -> Unit,total:Int = 0) {
        GlobalScope.launch(Dispatchers.Main) {
            var count = 0L
            val list = withContext(Dispatchers.IO) {
                val queryBuilder = DaoFactory.templateModuleDao().queryBuilder()
                        .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id))
                queryBuilder.where(TemplateModuleDao.Properties.Folder_id.eq(folderId))
                //过滤掉已删除的数据
                queryBuilder.where(TemplateModuleDao.Properties.Local_type.notEq(4))
                if (needGoodsTemplate){
                    queryBuilder.where(TemplateModuleDao.Properties.Template_type.eq(2))
                }else{
                    queryBuilder.where(TemplateModuleDao.Properties.Template_type.notEq(1))
                }
                // A commodityTemplate below 0 skips this filter; 1 matches true, and any other
                // non-negative value matches false.
                if (commodityTemplate>=0)
                    queryBuilder.where(TemplateModuleDao.Properties.CommodityTemplate.eq(commodityTemplate==1))
                // The count takes the same filters as the page query.
                count = queryBuilder.count()
                // Pages are one-based: page 3 with limit 10 gives offset 20, ordered newest
                // update_time first. The count above covers every match, not just this page.
                queryBuilder.offset((page - 1) * limit).limit(limit)
                    .orderDesc(TemplateModuleDao.Properties.Update_time)
                        .list()
            }
            val templateInfo = TemplateInfo()
            templateInfo.page = page
            templateInfo.limit = limit
            // total 取传入值与本地数量中的较大者
            templateInfo.total = Math.max(total,count.toInt())
            templateInfo.list.addAll(list)
            templateInfo.hasMore = hasMore
            listener.invoke(templateInfo)
        }
    }


    fun getModule(page: Int, limit: Int,folderId: String,commodityTemplate:Int = -1,isNeedRequestHttp:Boolean = NetworkUtils.isConnected(),needGoodsTemplate:Boolean = false, listener: (TemplateInfo) -> Unit){
        // isNeedRequestHttp defaults to the connection state at call time. Without a login, the
        // local copy is used even when the device is online.
        if (isNeedRequestHttp&&LoginDataEnum.isLogin()){
            getHttpModule(page,limit,folderId,commodityTemplate,needGoodsTemplate, listener)
        }else{
            getLocalModule(page,limit,folderId,commodityTemplate,needGoodsTemplate, listener = listener)
        }

    }


    fun deleteTemplate(ids: List<String>, listener: () -> Unit){
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Rows are deleted from the table rather than flagged with a local_type, and ids
                // with no row are skipped.
                ids.forEach {
                    val unique = DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.Id.eq(it)).unique()?:return@forEach
                    DaoFactory.templateModuleDao().deleteInTx(unique)
                }
            }
            listener.invoke()

        }
    }

    fun moveTemplate(newFolderId: String,ids: List<String>, listener: () -> Unit){
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Each row found gets the new folder_id in its own update transaction; ids with no
                // row are skipped, and the listener runs once after all ids.
                ids.forEach {
                    val unique = DaoFactory.templateModuleDao().queryBuilder()
                            .where(TemplateModuleDao.Properties.Id.eq(it)).unique()?:return@forEach
                    unique.folder_id = newFolderId
                    DaoFactory.templateModuleDao().updateInTx(unique)
                }
            }
            listener.invoke()
        }
    }



}
