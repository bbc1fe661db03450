/*
 * Obtains the device position through the Baidu location SDK as one-shot requests and keeps the
 * last fix in memory. The private start builds a new LocationClient for each request, and its
 * wrapper listener forwards the callback, then unregisters itself and stops that client.
 * getLocation builds on it: it reuses the stored BDLocation for up to five minutes, otherwise
 * starts a request and stores the result and its time before passing it on.
 */
package com.melbebex.print.draw.proxy

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.ixlebex.utiliylibray.util.SuperUtils
import kotlin.math.abs

object LocationOptionUtils {
    // 上次百度地图获取的地理位置
    private var mLocation: BDLocation ?= null
    // 上次获取到地理位置的时间
    private var mLastTime = 0L
    // 缓存间隔时间
    private const val mIntervalTime = 5 * 60 * 1000
    private fun start(myListener: BDLocationListener){
        val mLocationClient = LocationClient(SuperUtils.superContext)            // 声明LocationClient类
        // Each request gets its own client and listener, and removing the listener and stopping
        // inside the callback ends the request after its first result.
        mLocationClient.registerLocationListener(object : BDLocationListener {
            override fun onReceiveLocation(location: BDLocation?) {
                myListener.onReceiveLocation(location)
                mLocationClient.unRegisterLocationListener(this)
                mLocationClient.stop()
            }
        })

        val mOption = LocationClientOption()
        mOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy                  //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        mOption.setCoorType("bd09ll")                                           //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        mOption.setIsNeedAddress(true)                                          //是否需要地址
        mOption.setIsNeedLocationDescribe(true)                                 //可选，设置是否需要地址描述
        mOption.setNeedDeviceDirect(false)                                      //可选，设置是否需要设备方向结果
        mOption.isLocationNotify = false                                        //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        mOption.setIgnoreKillProcess(true)                                      //可选，默认false，定位SDK内部是一个Service，并放到了独立进程。设置是否在Stop的时候杀死这个进程
        mOption.setIsNeedLocationDescribe(true)                                 //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mOption.setIsNeedLocationPoiList(true)                                  //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        mOption.SetIgnoreCacheException(false)                                  //可选，默认false，设置是否收集Crash信息，默认收集
        mOption.isOpenGps = true                                                //可选，默认false，设置是否开启Gps定位
        mOption.setIsNeedAltitude(false)                                        //可选,默认false,设置定位时是否需要海拔信息,默认不需要
        mLocationClient.locOption = mOption
        mLocationClient.start()
    }

    /**
     * Lambda form of the one-shot request; unlike getLocation it neither reads nor updates the
     * cache.
     */
    fun start(listener: (location: BDLocation) -> Unit) {
        // 百度地图定位监听
        start(BDLocationListener { location ->
            listener.invoke(location)
        })
    }

    /**
     * 获取定位
     */
    fun getLocation(listener: (location: BDLocation) -> Unit) {
        // Local to this call, so it only stops a second callback of the same request from
        // overwriting the cache or calling the listener again.
        var isReceived = false
        // 没有缓存则获取定位，或者缓存超过5分种、缓存中没有省份也要获取定位
        when {
            // Example: a fix with a province stored at t=0 is returned at once by a call at
            // t=200000 ms, while a call at t=300001 ms starts a new request.
            mLocation == null || abs(System.currentTimeMillis() - mLastTime) > mIntervalTime || (mLocation != null && mLocation!!.province.isNullOrEmpty()) -> start {
                if (!isReceived) {
                    isReceived = true
                    // 缓存定位和定位时间
                    mLocation = it
                    mLastTime = System.currentTimeMillis()
                    listener.invoke(it)
                }
            }
            else -> mLocation?.let {
                listener.invoke(it)
            }
        }
    }
}
