/*
 * Caches classification modules and their child Cat rows in local DAO tables, and serves them back
 * filtered to the hardware series of the connected device. getModule either goes to the server
 * through JCApiManager or straight to the tables. A server success overwrites both tables through
 * setModule and then rereads them, and a server error falls back to the stored rows. Reads that
 * report through a listener query on Dispatchers.IO and call back on Dispatchers.Main. Filtering
 * splits WifiConnectionProxyManager.deviceSeries.hardware_series_id on commas, and when no series
 * is known every filtered read comes back empty.
 */
package melon.south.com.baselibrary.local.util

import com.ixlebex.appframework_library.listener.JCTResponseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.CatDao
import melon.south.com.baselibrary.dao.ClassificationModuleDao
import melon.south.com.baselibrary.local.module.Cat
import melon.south.com.baselibrary.local.module.ClassificationModule
import unnamed.JCApiManager
import unnamed.WifiConnectionProxyManager

object ClassificationLocalUtils {
    /**
     * 请求模板分类
     * @param isNeedRequestHttp Boolean 是否需要请求接口
     */
    fun getModule(
        newVersion: Boolean = true,
        isNeedRequestHttp: Boolean = true,
        listener: (List<ClassificationModule>) -> Unit
    ) {
        // Both branches end in getLocalModule, so the listener gets rows reread from the database
        // and filtered, never the raw server list.
        when (isNeedRequestHttp) {
            true -> getHttpModule(newVersion, listener)
            false -> getLocalModule(listener = listener)
        }
    }

    /**
     * 设置分类数据保存在本地的数据库
     * @param listener Function0<Unit> 保存完成后的回调
     */
    fun setModule(classificationModule: List<ClassificationModule>, listener: () -> Unit) {
        // Launched without a dispatcher, so the listener runs on Dispatchers.Default after the IO
        // block finishes, not on the main thread.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Both tables are cleared first, so afterwards they hold exactly the given modules
                // and their cats.
                DaoFactory.classificationModuleDao().deleteAll()
                DaoFactory.catDao().deleteAll()
                // Module order and cat order are separate counters, and the cat counter never
                // resets per module. For example, module A with 2 cats and module B with 1 cat
                // give A=0, B=1 and cats 0, 1, 2, so ordering cats by sort_id within one cid still
                // keeps server order.
                var sort_id = 0L
                var cat_sort_id = 0
                for (item in classificationModule) {
                    val cat = item.cat
                    for (catChild in cat) {
                        // Every later cat lookup queries by Cid, so this link is what ties a cat
                        // back to its module.
                        catChild.cid = item.id
                        catChild.sort_id = cat_sort_id++
                        DaoFactory.catDao().insertOrReplace(catChild)
                    }
                    item.sort_id = sort_id++
                }
                // Modules are written in one call, after the loop has set each sort_id.
                DaoFactory.classificationModuleDao().insertOrReplaceInTx(classificationModule)
            }
            listener()
        }
    }

    /**
     * 请求服务获取分类信息
     */
    private fun getHttpModule(
        newVersion: Boolean = true,
        listener: (List<ClassificationModule>) -> Unit
    ) {
        JCApiManager.getMachineInfo(newVersion,
            object : JCTResponseListener<List<ClassificationModule>> {
                override fun onSuccess(body: List<ClassificationModule>) {
                    // The listener only fires after the write completes and the tables are reread.
                    setModule(body) {
                        getLocalModule(listener)
                    }
                }

                // Serves whatever was stored by the last successful save.
                override fun onError(message: String) {
                    getLocalModule(listener)
                }
            })
    }

    /**
     * Runs its queries on the caller's thread. It drops the module with id -1, does not filter by
     * hardware series, and leaves cats in query order rather than sort_id order.
     */
    fun getClassificationsAll(): MutableList<ClassificationModule> {
        val listData = mutableListOf<ClassificationModule>()
        val modules =
            DaoFactory.classificationModuleDao().queryBuilder()
                .orderAsc(ClassificationModuleDao.Properties.Sort_id)
                .list()
                .filter { it.id != -1L }
        for (item in modules) {
            // Empties the module's cat list so it ends up holding only the rows queried below.
            item.cat.run {
                clear()
            }
            val cats = DaoFactory.catDao().queryBuilder()
                .where(CatDao.Properties.Cid.eq(item.id))
                .list()
            cats?.let {
                item.cat.addAll(it)
            }
            listData.add(item)
        }
        return listData
    }

    /**
     * 获取本地分类信息
     * @param listener Function1<List<ClassificationModule>, Unit> 根据硬件设备id过滤后的数据
     */
    private fun getLocalModule(listener: (List<ClassificationModule>) -> Unit) {
        // The query runs on IO, and the listener is invoked on Main with the result.
        GlobalScope.launch(Dispatchers.Main) {
            listener(withContext(Dispatchers.IO) {
                val modules =
                    DaoFactory.classificationModuleDao().queryBuilder()
                        .orderAsc(ClassificationModuleDao.Properties.Sort_id)
                        .list()
                for (item in modules) {
                    item.cat.run {
                        clear()
                    }
                    val cats = DaoFactory.catDao().queryBuilder()
                        .where(CatDao.Properties.Cid.eq(item.id))
                        .orderAsc(CatDao.Properties.Sort_id)
                        .list()
                    item.cat.addAll(cats)
                }
                return@withContext classificationHardwareSeriesFilter(modules)
            })
        }
    }

    /**
     * 分类过滤系列id,保留符合硬件设备的数据
     * @param data List<ClassificationModule>
     * @return MutableList<ClassificationModule>
     */
    private fun classificationHardwareSeriesFilter(data: List<ClassificationModule>): MutableList<ClassificationModule> {
        val listData = mutableListOf<ClassificationModule>()
        val hardwareSeriesList = mutableListOf<String>()
        // The device ids come from a comma-separated string, so "3,7" becomes ["3", "7"].
        WifiConnectionProxyManager.deviceSeries?.hardware_series_id?.let {
            if (it.isNotEmpty()) {
                hardwareSeriesList.addAll(it.split(","))
            }
        }
        // With no device series, every module is hidden.
        if (hardwareSeriesList.isEmpty()) return listData
        for (index in data.indices) {
            val item = data[index]
            // A module survives only if it shares a series id with the device and at least one of
            // its cats does too. For example, with device ["3"], a module with ["3","5"] whose
            // cats have ["5"] and ["3"] keeps only the second cat, and with no matching cat the
            // module is dropped.
            if (item.hardware_series_id.intersect(hardwareSeriesList).isEmpty()) continue
            val child = mutableListOf<Cat>()
            for (cat in item.cat) {
                if (cat.hardware_series_id.intersect(hardwareSeriesList).isEmpty()) continue
                child.add(cat)
            }
            if (child.isNotEmpty()) {
                // Changes the passed module in place, replacing its cats with the matching ones.
                item.cat.run {
                    clear()
                    addAll(child)
                }
                listData.add(item)
            }
        }
        return listData
    }

    /**
     * 根据ID获取本地数据库中符合硬件设备的数据
     * @param id String
     * @param listener Function1<ClassificationModule?, Unit>
     */
    fun getModuleById(id: String, listener: (ClassificationModule?) -> Unit) {
        // Id "-1" returns a module built in memory with one child cat. It skips the database and
        // calls the listener synchronously on the caller's thread.
        if (id == "-1") {
            val classificationModule = ClassificationModule()
            classificationModule.id = -1
            classificationModule.name = "app01023"
            val catChild = Cat()
            catChild.cid = -1
            catChild.id = -1
            catChild.name = "app01101"
            classificationModule.cat.add(catChild)
            listener(classificationModule)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            listener(withContext(Dispatchers.IO) {
                val storedModule =
                    DaoFactory.classificationModuleDao().queryBuilder()
                        .where(ClassificationModuleDao.Properties.Id.eq(id))
                        .unique()
                // When no row has this id, the listener receives null.
                storedModule?.let {
                    val cats = DaoFactory.catDao().queryBuilder()
                        .where(CatDao.Properties.Cid.eq(it.id))
                        .orderAsc(CatDao.Properties.Sort_id)
                        .list()
                    // Only the cats are filtered here; the module's own hardware series is not
                    // checked, unlike in classificationHardwareSeriesFilter.
                    val listData = catHardwareSeriesFilter(cats)
                    it.cat.run {
                        clear()
                        addAll(listData)
                    }
                }
                return@withContext storedModule
            })
        }
    }


    /**
     * 分类过滤系列id,保留符合硬件设备的数据
     * @param data List<Cat>
     * @return MutableList<Cat>
     */
    private fun catHardwareSeriesFilter(data: List<Cat>): MutableList<Cat> {
        val listData = mutableListOf<Cat>()
        val hardwareSeriesList = mutableListOf<String>()
        WifiConnectionProxyManager.deviceSeries?.hardware_series_id?.let {
            if (it.isNotEmpty()) {
                hardwareSeriesList.addAll(it.split(","))
            }
        }
        // Same rule as for modules: with no device series, no cats are kept.
        if (hardwareSeriesList.isEmpty()) return listData
        for (index in data.indices) {
            val item = data[index]
            if (item.hardware_series_id.intersect(hardwareSeriesList).isEmpty()) continue
            listData.add(item)
        }
        return listData
    }

    /**
     * 删除所有的分类数据
     */
    fun deleteAllData() {
        // Runs on the caller's thread, unlike the clearing done inside setModule.
        DaoFactory.classificationModuleDao().deleteAll()
        DaoFactory.catDao().deleteAll()
    }
}
