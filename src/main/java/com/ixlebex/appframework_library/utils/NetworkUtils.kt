/*
 * Tracks whether the device can reach the internet and reports each change to registered
 * listeners. A ConnectivityManager callback, registered once by initNetWorkListener, updates the
 * shared status and canUseInternet flag on the main thread. notifyListener then derives a message
 * key from status and passes the flag and key to every listener on the main thread. Callers can
 * also push a status from outside through notifyNetWorkError. Listeners that are lifecycle owners
 * are dropped when destroyed.
 */
package com.ixlebex.appframework_library.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.utiliylibray.util.Utils
import com.ixlebex.appframework_library.utils.NetworkUtils.NetworkStatus.*
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object NetworkUtils {
    /**
     * Resolved on first use from the application context; when this is null, registration is
     * skipped and the Wi-Fi and mobile checks return false.
     */
    private val mConnectivityManager by lazy { Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager }
    /**
     * Volatile so that readers on other threads see the latest value written by the main-thread
     * updates.
     */
    @Volatile
    private var canUseInternet: Boolean = false
    /**
     * Message key passed to listeners; it is empty while the network is available.
     */
    private var errorMsg: String = "app01272"
    /**
     * Reads as available until initNetWorkListener sets the real state; while it is
     * OUT_OF_SERVICE, capability changes are ignored.
     */
    private var status:NetworkStatus=NetworkStatus.NETWORK_AVAILABLE


    /**
     * 需要定义这几个状态的管理者
     * */
    enum class NetworkStatus {
        OUT_OF_SERVICE,//升级中服务器不能用
        NETWORK_ERROR,//没有网络
        NETWORK_AVAILABLE,//网络可以所以服务器可用
        CONNECT_TIMEOUT,//请求接口超时
    }

    private val networkCallback =
        object : ConnectivityManager.NetworkCallback() {
            // Availability alone changes nothing; the state becomes available only once the
            // capabilities report validation.
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Losing the network always reports an error, even over OUT_OF_SERVICE.
                GlobalScope.launch(Dispatchers.Main) {
                    status=NetworkStatus.NETWORK_ERROR
                    canUseInternet = false
                    notifyListener()
                }
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                GlobalScope.launch(Dispatchers.Main) {
                    val has = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) //能否上网
                    // Notifies only when validation flips. For example, validated true with the
                    // flag false and status NETWORK_ERROR sets status to NETWORK_AVAILABLE and
                    // notifies.
                    if (has != canUseInternet && status!=OUT_OF_SERVICE) {
                        canUseInternet = has
                        status= if (canUseInternet) NETWORK_AVAILABLE else NetworkStatus.NETWORK_ERROR
                        notifyListener()

                    }
                }
            }

        }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    private val listeners = mutableListOf<OnNetChangeListener>()//多个监听者

    /**
     * Prevents a second registration of the callback; unRegisterNetworkCallback resets it.
     */
    private var isInit = false


    /**
     * Returns false only when both permissions are denied. Otherwise it registers once and seeds
     * the flag and status from the active network without notifying any listener.
     */
    fun initNetWorkListener(context: Context): Boolean {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_SETTINGS
            ) == PackageManager.PERMISSION_DENIED
        ) {
            return false
        }

        // Without a ConnectivityManager nothing is registered, but the method still returns true.
        mConnectivityManager ?.let {cm->
            if (!isInit) {
                // From API 26 it follows the system default network; older versions listen to any
                // network with the internet capability.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cm.registerDefaultNetworkCallback(networkCallback) else   //注册网络监听
                    cm.registerNetworkCallback(
                        NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                        networkCallback
                    )
                isInit = true

                // API 23 and later read validation of the active network. Below that, a connected
                // active network counts as usable, and with none the flag keeps its previous
                // value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canUseInternet = cm.getNetworkCapabilities(cm.activeNetwork)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
                } else cm.activeNetworkInfo?.let { if (it.isConnected) canUseInternet = it.state == NetworkInfo.State.CONNECTED }
                status= if (canUseInternet) NETWORK_AVAILABLE else NETWORK_ERROR
            }
        }

        return true
    }

    /**
     * The listener does not receive the current state on registration, only later changes.
     */
    fun registerNetWorkListener(onNetChangeListener: OnNetChangeListener, context: Context) {
        initNetWorkListener(context)
        // Lifecycle owners are removed automatically on ON_DESTROY; other listeners must call
        // unRegisterNetWorkListener.
        if (onNetChangeListener is LifecycleOwner)//Lifecycle
            onNetChangeListener.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroyed() {
                    listeners.remove(onNetChangeListener)
                }
            })


        listeners.add(onNetChangeListener)

    }

    fun unRegisterNetWorkListener(onNetChangeListener: OnNetChangeListener) {
        listeners.remove(onNetChangeListener)
    }

    /**
     * 释放资源
     */
    fun unRegisterNetworkCallback() {
        // Any exception from unregistering is printed and ignored. isInit is cleared either way,
        // so the next init registers again.
        try {
            mConnectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isInit = false
    }

    /**
     * Overwrites both the flag and the message key from status, then dispatches.
     */
    private fun notifyListener() {
        when(status){
            NETWORK_ERROR->{
                canUseInternet=false
                errorMsg= "app01272"
            }
            OUT_OF_SERVICE->{
                canUseInternet=false
                errorMsg="app01273"
            }
            NETWORK_AVAILABLE->{
                canUseInternet=true
                errorMsg=""
            }
            CONNECT_TIMEOUT->{
                canUseInternet=false
                errorMsg="app01270"
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            // Iterates over a copy, so a listener can unregister or be removed during dispatch
            // without breaking the loop.
            listeners.toList().forEach {
                it.onNetChange(canUseInternet,errorMsg)
            }
        }
    }

    /**
     * 通知网络发生错误
     * */
    fun notifyNetWorkError(status: NetworkStatus) {
        // Computes the flag this status would give and notifies only if it differs from the
        // current flag, yet errorMsg is updated in every case.
        var tempIsNet:Boolean=canUseInternet
        when(status){
            NETWORK_ERROR->{
                tempIsNet=false
                // While status is already NETWORK_ERROR the no-network key stays; otherwise the
                // key used for CONNECT_TIMEOUT is set.
                errorMsg= if (NetworkUtils.status==NETWORK_ERROR) "app01272" else "app01270"
            }
            OUT_OF_SERVICE->{
                tempIsNet=false
                errorMsg= "app01273"
            }
            NETWORK_AVAILABLE->{
                tempIsNet=true
                errorMsg=""
            }
            CONNECT_TIMEOUT->{
                tempIsNet=false
                errorMsg= if (NetworkUtils.status==NETWORK_ERROR) "app01272" else "app01270"
            }
        }

        // For example, with the flag true, CONNECT_TIMEOUT stores the status and notifies. A
        // second timeout finds the flag already false and is dropped.
        if (tempIsNet!=canUseInternet){
            // The parameter shadows the property, which is why NetworkUtils.status is spelled out
            // above.
            this.status=status
            notifyListener()
        }
    }

    /**
     * All three accessors return the cached flag without querying the system.
     */
    fun connected2Internet(): Boolean = canUseInternet

    fun isConnected(): Boolean = canUseInternet

    /** Read as a property by some callers; the same as isConnected(). */
    val isConnected: Boolean @JvmName("isConnectedValue") get() = canUseInternet

    fun getErrorMsg(): String = errorMsg

    /**
     * Reads the legacy active network info directly, independent of the cached flag; with no
     * active network the result is false.
     */
    fun isWifi(): Boolean = mConnectivityManager?.run {
        activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    } ?: false

    fun isMobile(): Boolean = mConnectivityManager?.run {
        activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
    } ?: false

    /**
     * Blocking HTTP call, so it must run off the main thread. It returns the cip field of the
     * response JSON, or an empty string on a non-200 status or on an I/O or parse failure.
     */
    fun getNetIp(): String {
        var ip = ""
        try {
            val url = URL("http://pv.sohu.com/cityjson?ie=utf-8")
            val openConnection = url.openConnection() as HttpURLConnection
            try {
                if (openConnection.responseCode == 200) {
                    val inputStream = openConnection.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream, "utf-8"))
                    val stringBuilder = StringBuilder()
                    var line: String? = ""
                    try {
                        while (reader.readLine().also { line = it } != null) {
                            stringBuilder.append(line).append("\n")
                        }
                    } finally {
                        inputStream.close()
                    }
                    LogUtils.e("当前IP地址：$stringBuilder")
                    ToastUtils.showToast(stringBuilder.toString())
                    // A missing brace makes substring throw or yields text that JSONObject
                    // rejects; both exceptions are caught, so ip stays empty.
                    val ipJson = stringBuilder.substring(stringBuilder.indexOf("{"), stringBuilder.indexOf("}") + 1)
                    try {
                        val json = JSONObject(ipJson)
                        ip = json.optString("cip")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            } finally {
                // Disconnects even when the status is not 200 or reading fails.
                openConnection.disconnect()
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: StringIndexOutOfBoundsException) {
            e.printStackTrace()
        }
        return ip
    }

    /**
     * 监听网络变化接口 以观察者模式使用
     */
    interface OnNetChangeListener {
            /**
             * msg defaults to empty, but NetworkUtils always passes its current errorMsg.
             */
            fun onNetChange(isNet: Boolean, msg: String = "")
    }
}
