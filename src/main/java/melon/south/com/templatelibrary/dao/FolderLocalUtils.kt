/*
 * Keeps a local cache of folder records and hands it to callers through callbacks. getModule
 * either fetches the cloud folder list, overwrites the stored folders with it and then reads them
 * back, or reads the stored folders directly. Each database step runs on the IO dispatcher inside
 * a GlobalScope coroutine started on Main, so every listener is called on the main thread once the
 * work finishes.
 */
package melon.south.com.templatelibrary.dao

import com.ixlebex.appframework_library.listener.JCTResponseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.JCFolderDao
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.JCFolder
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.moduleEx.FolderInfoR
import melon.south.com.baselibrary.moduleEx.JCFolderR
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import com.ixlebex.baselibrary.user.LoginDataEnum
import unnamed.JCApiManager

object FolderLocalUtils {
    /**
     * @param[isNeedRequestHttp] true需要请求网络,false直接使用本地data
     * */
    fun getModule(isNeedRequestHttp: Boolean = true, listener: (ArrayList<JCFolder>) -> Unit) {
        // The flag defaults to true, so callers that omit it go to the network first.
        if (isNeedRequestHttp) {
            getHttpModule(listener)
        } else {
            getLocalModule(listener)
        }
    }

    /*replace all stored folders with the given list*/
    internal fun setModule(data: List<JCFolder>, listener: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Clearing before inserting drops folders that are absent from the new list;
                // insertOrReplace alone would keep them.
                DaoFactory.jcFolderDao().deleteAll()
                DaoFactory.jcFolderDao().insertOrReplaceInTx(data)
            }
            listener()
        }
    }

    private fun getHttpModule(listener: (ArrayList<JCFolder>) -> Unit) {
        // Only one page, of size RemoteConstants.limitMax, is fetched and stored.
        JCApiManager.getCloudFolderList(
            RemoteConstants.pageDefault, RemoteConstants.limitMax,
            object : JCTResponseListener<FolderInfoR> {
                override fun onSuccess(body: FolderInfoR) {
                    // The listener gets a fresh local query rather than the response body, so it
                    // sees the same user and status filtering as the offline path.
                    setModule(JCFolderR.convert(body.list)) {
                        getLocalModule(listener)
                    }
                }

                override fun onError(message: String) {
                    // On failure the folders already cached are returned unchanged.
                    getLocalModule(listener)
                }
            })
    }

    /*folders of the current user whose status is not 3*/
    internal fun getLocalModule(listener: (ArrayList<JCFolder>) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                // Chained where clauses are combined, so both conditions must hold.
                DaoFactory.jcFolderDao().queryBuilder().where(
                    JCFolderDao.Properties.Status.notEq(3)
                ).where(
                    JCFolderDao.Properties.User_id.eq(LoginDataEnum.id)
                ).list()
            }
            val folders = ArrayList<JCFolder>()
            folders.addAll(result)
            listener.invoke(folders)
        }
    }

    /*create folder*/
    fun addNewFolder(date: JCFolder, listener: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // A row with the same key is overwritten, so this also updates an existing folder.
                DaoFactory.jcFolderDao().insertOrReplace(date)
            }
            listener()
        }
    }

    /*delete folder and its templates*/
    fun deleteFolder(id: String, listener: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                val list = DaoFactory.jcFolderDao().queryBuilder().where(
                    JCFolderDao.Properties.Id.eq(id)
                ).list()
                if (list != null) {
                    DaoFactory.jcFolderDao().deleteInTx(list)
                }
                // Templates are removed by folder id even when no folder row matched.
                val folderTemplates = DaoFactory.templateModuleDao().queryBuilder().where(
                    TemplateModuleDao.Properties.Folder_id.eq(id)
                ).list()
                DaoFactory.templateModuleDao().deleteInTx(folderTemplates)
            }
            listener()
        }
    }
}
