/*
 * Supplies the list of device series, fetched from the server when connected and otherwise read
 * from a per-language preference cache, with a bundled JSON asset as the fallback. A successful
 * non-empty server reply is cached under series_module_ plus the current language name, so a
 * language switch reads a different cache. setCurrentSeriesModuleByLanguage runs this lookup and
 * picks which series is handed to WifiConnectionProxyManager as the current one.
 */
package melon.south.com.baselibrary.local.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.melbebex.print.draw.module.print.DeviceSerialInfo
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.AssetsUtil
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SuperUtils
import com.obvavo.watermelon.util.any2Json
import com.obvavo.watermelon.util.json2Array
import melon.south.com.baselibrary.moduleEx.DeviceSeriesModuleR
import unnamed.JCApiManager
import unnamed.WifiConnectionProxyManager

/**
 * 设备系列
 */
object DevicesSeriesLocalUtils {
    /**
     * 设备内容界面配置数据
     */
    fun getModule(isNeedRequestHttp: Boolean = NetworkUtils.isConnected(), listener: (List<DeviceSerialInfo>) -> Unit) {
        // The default argument is evaluated at each call, so leaving it out means requesting only
        // when connected.
        if (isNeedRequestHttp) {
            getHttpModule(listener)
        } else {
            getLocalModule(listener)
        }
    }

    /**
     * 设备系列
     */
    private fun setModule(devicesModules: List<DeviceSerialInfo>) {
        PreferencesUtils.put("series_module_${TextHookUtil.getInstance().languageName}", devicesModules.any2Json())
    }


    /**
     * 请求网络设备系列
     */
    private fun getHttpModule(listener: (List<DeviceSerialInfo>) -> Unit) {
        JCApiManager.getGuidePage(object : JCTResponseListener<List<DeviceSeriesModuleR>> {
            override fun onSuccess(body: List<DeviceSeriesModuleR>) {
                // An empty reply is treated like an error: it falls back to local data and leaves
                // the cache unchanged.
                if (body.isNotEmpty()) {
                    DeviceSeriesModuleR.convert(body).also {
                        setModule(it)
                        listener(it)
                    }
                    return
                }
                getLocalModule(listener)
            }
            override fun onError(message: String) {
                getLocalModule(listener)
            }
        })
    }

    /**
     * 获取本地缓存
     */
    fun getLocalModule(listener: (List<DeviceSerialInfo>) -> Unit) {
        val cachedJson = PreferencesUtils.getString("series_module_${TextHookUtil.getInstance().languageName}", "")
        // A missing or empty cache for this language falls back to the asset chosen by
        // getSeriesModuleJson.
        listener((if (cachedJson.isNullOrEmpty()) getSeriesModuleJson() else cachedJson).json2Array(DeviceSerialInfo::class.java))
    }

    // 根据缓存的设备系列设置当前系列，未匹配时使用第一个
    fun setCurrentSeriesModuleByLanguage(listener: (isSetSeries: Boolean) -> Unit = {}) {
        val tmpSeries = PreferencesUtils.getString("device_series")
        // A malformed stored value is caught so the lookup below still runs.
        val deviceSeriesInfo  : DeviceSerialInfo? =  try { JSON.parseObject(tmpSeries ?: "", DeviceSerialInfo::class.java) } catch (e: JSONException) { JSON.parseObject("", DeviceSerialInfo::class.java) }
        getModule {
            // An empty series list reports true without setting any series.
            if (it.isEmpty()) {
                listener(true)
                return@getModule
            }
            // With no stored series, or a stored hardware_series_id of "0", the first series
            // becomes current.
            if (deviceSeriesInfo == null || deviceSeriesInfo.hardware_series_id == "0") {
                WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(it[0].any2Json())
                listener(true)
                return@getModule
            } else {
                // Keeping the stored series is the only case that reports false; for example,
                // stored id 5 against list ids 3 and 5 sets the second item and reports false,
                // while stored id 7 falls through to the first item and true.
                for (item in it) {
                    if (deviceSeriesInfo.hardware_series_id == item.hardware_series_id) {
                        WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(item.any2Json())
                        listener(false)
                        return@getModule
                    }
                }
                WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(it[0].any2Json())
                listener(true)
            }
        }
    }

    private fun getSeriesModuleJson(): String {
        return if (TextHookUtil.getInstance().isChina) {
            AssetsUtil.getJson("SeriesModule_zh_online.json", SuperUtils.getSuperContext())
        } else {
                AssetsUtil.getJson("SeriesModule_en_online.json", SuperUtils.getSuperContext())
        }
    }


}
