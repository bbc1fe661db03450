/*
 * Supplies the device-module layout list from a local database table, which is refreshed from the
 * server when asked and online, and seeded from a bundled JSON asset when the table is empty. On
 * the network path, setModule stores the reply and then re-reads through getLocalModule, so every
 * successful path hands the listener what is in the table. getLocalModule also writes the
 * delivered list as JSON under the preference key devices_prop_sp. The name and sort lookups query
 * the same table synchronously on the caller's thread.
 */
package melon.south.com.baselibrary.local.util

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.AssetsUtil
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Array
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SuperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.DevicesModuleDao
import melon.south.com.baselibrary.local.module.DevicesModule
import melon.south.com.baselibrary.module.DevicesInfo
import melon.south.com.baselibrary.moduleEx.DevicesModuleR
import unnamed.JCApiManager

/**
 * 设备渲染框架缓存
 */
object DevicesLocalUtils {
    /**
     * 设备内容界面配置数据
     */
    fun getModule(isNeedRequestHttp: Boolean = true, listener: (List<DevicesModule>?) -> Unit) {
        // Goes to the network only when the flag is set and a connection exists; otherwise the
        // listener gets cached or bundled data.
        if (isNeedRequestHttp && NetworkUtils.isConnected()) {
            getHttpModule(listener)
        } else {
            getLocalModule(listener)
        }
    }

    // 先返回本地数据，需要更新且联网时再请求网络
    fun getModuleNew(needUpdate: Boolean = true, listener: (List<DevicesModule>?) -> Unit) {
        // The listener can fire twice here, first with cached data and then after the server reply
        // or its error fallback; both arrive from asynchronous work, so their order is not fixed
        // by this method.
        getLocalModule(listener)
        if (needUpdate && NetworkUtils.isConnected()) {
            getHttpModule(listener)
        }
    }
    /**
     * 获取设备主页布局
     */
    fun getDevicesHead(): List<DevicesModule> {
        // Reads all rows ordered by the Sort column, blocking the calling thread.
        return DaoFactory.devicesModuleDao().queryBuilder()
                .orderAsc(DevicesModuleDao.Properties.Sort)
                .list()
    }

    /**
     * 获取设备界面布局
     */
    fun getDevicesAll(): List<DevicesModule> {
        return DaoFactory.devicesModuleDao().queryBuilder()
                .orderAsc(DevicesModuleDao.Properties.Sort)
                .list()
    }

    private fun setModule(devicesModules: List<DevicesModule>, listener: (List<DevicesModule>?) -> Unit) {
        // Clearing before inserting makes the table hold exactly the server list; if either step
        // throws, the error is only printed and the read below still runs.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                DaoFactory.devicesModuleDao().deleteAll()
                DaoFactory.devicesModuleDao().insertOrReplaceInTx(devicesModules)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Re-reading instead of passing devicesModules on means that if the table ended up
            // empty, the bundled asset is loaded and stored.
            getLocalModule(listener)
        }
    }

    /**
     * 请求网络模块数据
     */
    private fun getHttpModule(listener: (List<DevicesModule>?) -> Unit) {
        JCApiManager.getMachineList(object : JCTResponseListener<DevicesInfo> {
            override fun onSuccess(body: DevicesInfo) {
                setModule(DevicesModuleR.convert(body.list), listener)
            }

            override fun onError(message: String) {
                // A failed request still answers the listener, with local data.
                getLocalModule(listener)
            }
        })
    }

    /**
     * 获取本地缓存模块
     */
    private fun getLocalModule(listener: (List<DevicesModule>?) -> Unit) {
        // No dispatcher is given, so the listener runs on a Dispatchers.Default thread, not the
        // main thread.
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                DaoFactory.devicesModuleDao().queryBuilder().list()?.toList()
                        .let { if (it.isNullOrEmpty()) {
                            json2Array(getDeviceModuleJson(), DevicesModule::class.java)
                                    .also { DaoFactory.devicesModuleDao().insertOrReplaceInTx(it) }
                        } else it
                    }
            }
            any2Json(result).apply { PreferencesUtils.put("devices_prop_sp", this) }
            listener(result)
        }
    }

    /**
     * 获取设备主页内容对应 key
     *
     * @param deviceName
     * @return
     */
    fun getKeyModule(deviceName: String): String {
        val list: List<DevicesModule> = DaoFactory.devicesModuleDao().queryBuilder()
                .where(DevicesModuleDao.Properties.Name.eq(deviceName))
                .build().list()
        if (list != null && list.size > 0) {
            // Only the first row matching the name counts; no match gives an empty string.
            return list[0].id.toString()
        }
        return ""
    }

    /**
     * 根据设备名称获取设备
     *
     * @param deviceName
     * @return
     */
    fun getDeviceByName(deviceName: String): DevicesModule? {
        val list: List<DevicesModule> = DaoFactory.devicesModuleDao().queryBuilder()
                .where(DevicesModuleDao.Properties.Name.eq(deviceName))
                .build().list()
        if (list != null && list.size > 0) {
            return list[0]
        }
        return null
    }

    private fun getDeviceModuleJson():String{
        return if (TextHookUtil.getInstance().isChina) {
            AssetsUtil.getJson("DevicesModule_zh.json", SuperUtils.getSuperContext())
        } else {
            AssetsUtil.getJson("DevicesModule_en.json", SuperUtils.getSuperContext())
        }
    }
}
