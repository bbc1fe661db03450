/*
 * Loads banner records for a fragment, either straight from the local database or by first
 * fetching them from the server. The public getModule wraps the caller's lambda in a fragment
 * lifecycle listener and starts a coroutine. The network path converts each response item to a
 * BannerModule, clears the table, downloads each image, stores the rows, then reads the table
 * back. Both paths end by handing the caller the stored rows in Sort order.
 */
package melon.south.com.baselibrary.local.util

import androidx.fragment.app.Fragment
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.FileUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.listener.OnFragmentLifeCycleListener
import com.obvavo.watermelon.util.SuperUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.dao.BannerModuleDao
import melon.south.com.baselibrary.local.module.BannerModule
import melon.south.com.baselibrary.module.BannerBean

object BannerLocalUtils {
    fun getModule(isNeedRequestHttp: Boolean = true, fragment: Fragment, listener: (List<BannerModule>) -> Unit) {
        getModule(isNeedRequestHttp, object :
            OnFragmentLifeCycleListener<List<BannerModule>>(fragment, listener) {})
    }

    private fun getModule(
        isNeedRequestHttp: Boolean = true,
        listener: OnFragmentLifeCycleListener<List<BannerModule>>
    ) {
        // Both branches start on the IO dispatcher, so the first database or network call is not
        // made on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            if (isNeedRequestHttp) {
                getHttpModule(listener)
            } else {
                getLocalModule(listener)
            }
        }
    }

    private fun getLocalModule(listener: OnFragmentLifeCycleListener<List<BannerModule>>) {
        listener.callBack(
            DaoFactory.bannerModuleDao().queryBuilder()
                .orderAsc(BannerModuleDao.Properties.Sort).list()
        )
    }

    private fun getHttpModule(listener: OnFragmentLifeCycleListener<List<BannerModule>>) {
        DokitOkGo.post<List<BannerBean>>(JCApi.BANNER).execute(object : JsonCallback<List<BannerBean>>() {
            override fun onSuccess(response: Response<List<BannerBean>>) {
                // A null or empty body leaves the table untouched and never calls the listener,
                // just like onError below.
                if (!response.body().isNullOrEmpty()) {
                    val list = ArrayList<BannerModule>()
                    response.body().forEach { bean ->
                        val module = BannerModule()
                        module.id = bean.id.toLong()
                        module.name = bean.name
                        module.path = bean.image
                        module.url = bean.link
                        // Starts empty and is filled in setBanner only if that banner's image
                        // download succeeds.
                        module.local_path = ""
                        module.add_time = bean.createTime
                        // The boolean status is stored as 1 for true and 0 for false.
                        module.status = if (bean.status) 1 else 0
                        module.sort = bean.sort
                        module.type_id = bean.typeId
                        module.type_code = bean.typeCode
                        module.type_name = bean.typeName
                        list.add(module)
                    }
                    // Once the banners are stored, answer from the local database
                    setBanner(list){
                        getLocalModule(listener)
                    }
                }
            }

            override fun onError(response: Response<List<BannerBean>>) {
            }
        })
    }

    private fun setBanner(data: List<BannerModule>, listener:()->Unit) {
        GlobalScope.launch {
            // The table is wiped first, so banners absent from the latest response disappear.
            DaoFactory.bannerModuleDao().deleteAll()
            // Images are kept per language, under filesDir/jc/<language name>/banner.
            val bannerDir = File(SuperUtils.getSuperContext().filesDir, "jc/" + TextHookUtil.getInstance().languageName+"/banner")
            data.forEach { banner ->
                val file = File(bannerDir, File.separator + "banner" + banner.id + ".png")
                val path = banner.path
                val result = FileUtils.writeFile2Disk(path, file)
                if (result.isSuccessFull()) {
                    banner.local_path = file.absolutePath
                }
                // The whole list is written on every pass, and replacing keeps it from duplicating
                // rows.
                DaoFactory.bannerModuleDao().insertOrReplaceInTx(data)
            }
            // Runs after all rows are written, so the local query sees the new data.
            listener()
        }
    }
}
