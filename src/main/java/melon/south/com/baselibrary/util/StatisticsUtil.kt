/*
 * Records analytics events as StatisticsBean rows in a local table, then uploads them in batches
 * later. Every public save method builds a bean with an event code, a click flag and optional
 * content or parameters. It then goes through addAndSave, which stamps user, time and device
 * fields, and saveEventDataLocal stores it. syncEventData later reads every stored row and splits
 * the rows by bury_version. It sends each group to JCApiManager and deletes the rows only after
 * the server reports success.
 */
package melon.south.com.baselibrary.util

import android.os.Build
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.GetAndroidUniqueMark
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.any2Json
import com.obvavo.watermelon.util.logI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.local.module.StatisticsBean
import melon.south.com.baselibrary.local.util.DaoFactory
import unnamed.JCApiManager

/**
 * Stateless singleton: all state lives in the local statistics table reached through DaoFactory.
 */
object StatisticsUtil {
    /**
     * 保存双标题点击次数
     */
    fun saveDoubleTitle(content: String) {
        val data = StatisticsBean()
        // Every double-title event records one click: clickNumber "1" and eventTimes 1, with the
        // title text kept in content.
        data.code = "click_ad_number"
        data.clickNumber = "1"
        data.content = content
        data.eventTimes = 1
        addAndSave(data)
    }

    /**
     * 保存双标题跳转次数
     */
    fun saveDoubleLink(link: String) {
        val data = StatisticsBean()
        data.code = "click_ad_link_number"
        data.clickNumber = "1"
        data.content = link
        data.eventTimes = 1
        addAndSave(data)
    }

    /**
     * 保存双标题关闭次数
     */
    fun saveDoubleClose() {
        val data = StatisticsBean()
        data.code = "click_ad_close_number"
        data.clickNumber = "1"
        data.eventTimes = 1
        addAndSave(data)
    }

    fun saveClickEventData(code: String) {
        // Shorthand for an event that counts as a click, with no content and no parameters.
        saveEventData(code, true)
    }

    fun saveEventData(code: String, isClick: Boolean) {
        LogUtils.d("-----------saveEventData----------- code = $code")
        val data = StatisticsBean()
        data.code = code
        // The click flag is stored as the string "1" or "0", not as a boolean.
        data.clickNumber = if (isClick) "1" else "0"
        addAndSave(data)
    }

    fun saveEventData(code: String, isClick: Boolean, content: String) {
        LogUtils.d("-----------saveEventData2----------- code = $code")
        val data = StatisticsBean()
        data.code = code
        data.content = content
        data.clickNumber = if (isClick) "1" else "0"
        addAndSave(data)
    }

    fun saveEventData(code: String, bluetoothName: String, isClick: Boolean) {
        LogUtils.d("-----------saveEventData3----------- code = $code")
        val data = StatisticsBean()
        data.code = code
        data.clickNumber = if (isClick) "1" else "0"
        data.machineName = bluetoothName
        addAndSave(data)
    }

    /**
     * Stamps the fields shared by every event, then stores the bean. buryVersion only picks the
     * time format: 0 gives second precision, any other value adds milliseconds and a zone offset.
     */
    private fun addAndSave(data: StatisticsBean, buryVersion: Int = 0) {
        // The user id is read when the event is saved; syncEventData may overwrite it later.
        data.userId = LoginDataEnum.getId().toString()
        if (buryVersion == 0) {
            data.operateTime = TimeUtil.getLocalTimeString("yyyy-MM-dd HH:mm:ss")
        } else {
            data.operateTime = TimeUtil.getLocalTimeString("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        }
        data.phoneModel = Build.BRAND + " " + Build.MODEL
        data.systemVersion = "Android " + Build.VERSION.RELEASE
        data.platform = "android"
        data.channel = Build.BRAND
        data.deviceId = GetAndroidUniqueMark.getUniqueId(SuperUtils.superContext)
        // The client version is a fixed string here, not read from the package.
        data.version = "5.1.3"
        // time always mirrors operateTime, so both carry the same format.
        data.time = data.operateTime
        data.language = TextHookUtil.getInstance().languageName
        saveEventData(data)
    }

    private fun saveEventData(data: StatisticsBean) {
        //保存用户的上传数据
        saveEventDataLocal(data)
    }

    /**
     * 上传本地保存的埋点数据
     */
    fun syncEventData() {
        // When offline, nothing is read or sent; the stored rows wait for a later call.
        if (!NetworkUtils.isConnected()) {
            return
        }
        // The database read and the upload request run on an IO coroutine, off the caller's
        // thread.
        GlobalScope.launch(Dispatchers.IO) {
            DaoFactory.statisticsDao().loadAll()?.let { data ->
                LogUtils.d("------------uploadBuriedData----------- size = ${data.size}")
                if (data.size > 0) {
                    val buriedList0 = ArrayList<StatisticsBean>()
                    val buriedList1 = ArrayList<StatisticsBean>()
                    data.forEach {
                        // A row saved with userId "0" gets the current id once the user is logged
                        // in, so its upload carries the logged-in id.
                        if (LoginDataEnum.isLogin() && "0" == it.userId) {
                            it.userId = LoginDataEnum.getId().toString()
                        }
                        // A row with bury_version 0 goes into one batch; any other value,
                        // including 2 or higher, goes into the second batch.
                        if (it.bury_version == 0) {
                            buriedList0.add(it)
                        } else {
                            buriedList1.add(it)
                        }
                    }
                    if (buriedList0.isNotEmpty()) {
                        //所有埋点数据上传
                        uploadBuriedData(buriedList0, 0)
                    }
                    // This batch uses the default buryVersion of 1, whatever each row's own
                    // bury_version is.
                    if (buriedList1.isNotEmpty()) {
                        //所有埋点数据上传
                        uploadBuriedData(buriedList1)
                    }
                }
            }
        }
    }

    /**
     * 所有埋点数据上传
     */
    internal fun uploadBuriedData(buriesData: ArrayList<StatisticsBean>, buryVersion: Int = 1) {
        val statisticsInfo = StatisticsInfo()
        statisticsInfo.dtos = buriesData
        // The whole batch is sent as one JSON body with its dtos list.
        JCApiManager.uploadBuriedData(statisticsInfo.any2Json(), buryVersion, object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                "埋点接口版本：V$buryVersion,".logI("数据上传成功")
                // Rows are deleted one second after success, on IO. On failure they stay, so the
                // next sync sends them again.
                GlobalScope.launch(Dispatchers.IO) {
                    delay(1000)
                    try {
                        // Only the uploaded entities are deleted, so rows saved during the upload
                        // remain for the next sync.
                        DaoFactory.statisticsDao().deleteInTx(buriesData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(message: String) {
                ("埋点接口版本：V$buryVersion," + " uploadBuriedData").logI("数据上传失败")
            }
        })
    }

    /**
     * 保存用户的上传数据
     */
    private fun saveEventDataLocal(data: StatisticsBean) {
        // A bean whose key matches an existing row replaces that row instead of adding one.
        DaoFactory.statisticsDao().insertOrReplace(data)
    }

    /**
     *  统计 code：选项  如：首页点击connect_device、我的点击account
     */
    fun recordClickEvent(code: String, isClick: Boolean ,buryVersion: Int = 1) {
        // Same as the map variant with an empty map, so no params are attached.
        saveEventData(code, isClick, hashMapOf(),buryVersion)
    }

    /**
     * 统计 动态参数
     * @param code 类型 如：首页、历史记录
     * @param isClick 是否点击
     * @param key1 参数名
     * @param value1 参数值
     */
    fun saveEventData(code: String, isClick: Boolean, key1: String, value1: String ,buryVersion: Int = 1) {
        saveEventData(code, isClick, hashMapOf(key1 to value1),buryVersion)
    }

    fun saveEventData(
        code: String, isClick: Boolean, key1: String, value1: String, key2: String, value2: String ,buryVersion: Int = 1
    ) {
        saveEventData(code, isClick, hashMapOf(key1 to value1, key2 to value2),buryVersion)
    }

    fun saveEventData(
        code: String,
        isClick: Boolean,
        key1: String,
        value1: String,
        key2: String,
        value2: String,
        key3: String,
        value3: String,
        buryVersion: Int = 1
    ) {
        saveEventData(code, isClick, hashMapOf(key1 to value1, key2 to value2, key3 to value3),buryVersion)
    }

    fun saveEventData(code: String, isClick: Boolean, map: HashMap<String, String>, buryVersion: Int = 1) {
        LogUtils.d("-----------saveEventData4----------- code = $code")
        val data = StatisticsBean()
        data.code = code
        data.clickNumber = if (isClick) "1" else "0"
        // Example: key1 "page" and value1 "home" put {"page":"home"} into params. bury_version is
        // set to buryVersion (1 by default), and that value also picks the millisecond timestamp
        // format.
        data.params.putAll(map)
        data.bury_version = buryVersion
        addAndSave(data,buryVersion)
    }
}
