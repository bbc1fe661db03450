/*
 * Wraps Baidu location lookups: start issues a one-shot request on a fresh LocationClient, and
 * getLocation puts a five-minute cache in front of it. The cached result and its time live in
 * mLocation and mLastTime, which all callers share, and each new result replaces them.
 */
package melon.south.com.baselibrary.util

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.obvavo.watermelon.util.SuperUtils

/**
 * 初始化百度定位的相关参数
 */
object LocationOptionUtils {
    /**
     * This is 300000 ms; a cached result older than this leads to a new request.
     */
    private const val mIntervalTime = 5 * 60 * 1000
    private var mLocation : BDLocation? = null
    private var mLastTime = 0L

    private fun start(myListener: BDLocationListener) {
        // Every call builds and starts its own client, stopped after its first result.
        val mLocationClient = LocationClient(SuperUtils.getSuperContext())
        mLocationClient.registerLocationListener(object : BDLocationListener {    //注册监听函数
            override fun onReceiveLocation(location: BDLocation?) {
                myListener.onReceiveLocation(location)
                // Unregistering and stopping inside the first callback makes each request deliver
                // a single result.
                mLocationClient.unRegisterLocationListener(this)
                mLocationClient.stop()
            }
        })

        val option = LocationClientOption()

        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)

        // 返回 bd09ll 坐标系的定位结果
        option.setCoorType("bd09ll")

        // 设置定位结果包含地址信息
        option.setIsNeedAddress(true)

        // 需要位置描述信息
        option.setIsNeedLocationDescribe(true)

        // 不需要设备方向
        option.setNeedDeviceDirect(false)
        // GPS有效时不按照1S/1次频率输出GPS结果
        option.setLocationNotify(false)
        // stop的时候不杀死定位服务进程
        option.setIgnoreKillProcess(true)
        // 需要位置描述信息
        option.setIsNeedLocationDescribe(true)
        // 需要POI结果
        option.setIsNeedLocationPoiList(true)
        option.SetIgnoreCacheException(false)
        // 开启Gps定位
        option.setOpenGps(true)
        // 不需要海拔信息
        option.setIsNeedAltitude(false)

        mLocationClient.setLocOption(option)

        mLocationClient.start()
    }

    fun start(listener: (BDLocation) -> Unit) {
        start(BDLocationListener { location ->
            listener.invoke(location)
        })
    }

    fun getLocation(listener: (BDLocation) -> Unit) {
        var isReceived = false
        val loc = mLocation
        // Example: a result cached at 0 and asked for at 4 minutes comes back at once, while a
        // call at 6 minutes starts a new request. abs keeps the check working if the clock moves
        // back.
        if(loc != null && Math.abs(System.currentTimeMillis() - mLastTime) <= mIntervalTime){
            // A cached result with no province is not returned, so such a location sends every
            // later call to a new request.
            if(!loc.province.isNullOrEmpty()) {
                listener.invoke(loc)
                return
            }
        }
        // 只处理第一次返回的定位结果
        start { location ->
            if(isReceived) return@start

            // Only the first result is cached and passed on.
            isReceived = true
            // The result is stored even without a province, which the cache check above then
            // rejects.
            mLocation = location
            mLastTime = System.currentTimeMillis()

            listener.invoke(location)
        }
    }
}
