package com.melbebex.connect.wifi

import android.net.wifi.ScanResult
import com.melbebex.www.jcprintersdk.bean.PrinterDevice

/**
 * Wi-Fi control and LAN printer lookup for the phone. Implementations that don't override them get
 * the given default name and empty strings for device IP and MAC, so callers should treat an empty
 * result as "not available". getConnectionDevice returns null both when nothing is connected and
 * when the connected device is not a printer.
 */
interface IWifi {
    /**
     * 当前设备的wifi是否开启
     * @return Boolean
     */
    fun isWifiOnline(): Boolean

    /**
     * 开启wifi
     * @return Boolean
     */
    fun enabled(): Boolean

    /**
     * 关闭wifi
     * @return Boolean
     */
    fun disable(): Boolean

    /**
     * 已开启wifi，开始扫描附近的设备
     * @return Boolean 如果不能扫描则不开启
     */
    @Deprecated(message = "暂时用不上，预留")
    fun startScan(): Boolean

    /**
     * 获取扫描的wifi设备结果
     * @return List<ScanResult> 扫描出来的结果
     */
    @Deprecated(message = "暂时用不上，预留")
    fun getScanResults(): List<ScanResult>?


    /**
     * 扫描广播地址获取连接到此时设备地址上的打印机设备
     * @return ArrayList<PrinterDevice> 扫描到的打印机设备
     */
    fun searchDeviceInLan(): ArrayList<PrinterDevice>?

    /**
     * 获取当前设备的连接的名称
     * @return String Wifi热点的名称
     */
    fun getConnectionSSID(): String

    /**
     * 获取当前连接设备的名称
     * @param default String 默认名称
     * @return String 设备名称，默认实现直接返回 default
     */
    fun getConnectionDeviceName(default: String = ""): String = default

    /**
     * 当前设备是否已经连接到网络
     * @return Boolean 可通讯的wifi
     */
    fun isConnectionWifi(): Boolean

    /**
     * 获取已连接的wifi设备的IP地址
     */
    fun getConnectionDeviceIp(): String = ""

    /**
     * 获取已连接的Wifi打印机设备的MAC地址
     */
    fun getConnectionDeviceMacAddress(): String = ""

    /**
     * 当前已连接的设备
     * @return PrinterDevice? null： 没有连接或已连接的不是打印机
     */
    fun getConnectionDevice(): PrinterDevice?


    /**
     * 当前设备是否已经连接到了网络上的一个打印机设备
     * @return Boolean 已连接到网络上的一个打印机设备
     */
    fun isConnectionDevice(): Boolean


    /**
     * 安装配置通讯的设备Wifi，手机配置wifi到打印机
     * @param ssid String  Wifi的名称
     * @param password String  Wifi的密码
     * @param deviceName String  设备的名称
     * @return Int  配置结果
     */
    fun configurationWifi(ssid: String, password: String, deviceName: String): Int
}
