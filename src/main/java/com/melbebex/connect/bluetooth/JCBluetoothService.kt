/*
 * Wraps the platform Bluetooth adapter for one printer connection. The constructor registers a
 * receiver for bond, adapter-state, discovery and connected broadcasts, and hands this object to
 * BluetoothReceiver as its listener; those callbacks mostly forward to bluetoothManager.
 * currentBluetoothDevice holds the connected device: onConnected sets it, and disconnect, close
 * and every adapter-state callback clear it. connect and close go through JCAPI, and two volatile
 * flags make connect return -1 while a close or another connect is running. onDestory must be
 * called to unregister the receiver.
 */
package com.melbebex.connect.bluetooth

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.LogUtils
import com.melbebex.connect.common.BROADCAST_BLUETOOTH_CONNECTED
import com.melbebex.connect.common.TAG_BLUETOOTH
import com.melbebex.connect.util.getNameSafe
import com.melbebex.www.jcprintersdk.JCAPI

/**
 * Instances come only from the companion create, because the constructor is private.
 */
class JCBluetoothService private constructor(private val context: Application): IBluetooth,
    BluetoothListener {

    // 当前连接的打印机设备
    private var currentBluetoothDevice: BluetoothDevice? = null
    /**
     * Volatile so a flag written by close or connect on one thread is seen by connect on another.
     */
    @Volatile
    private var isClosingBluetooth = false
    @Volatile
    private var isConnectingBluetooth = false

    private val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val receive = BluetoothReceiver()
    val bluetoothManager = JCBluetoothManager(this, this.context)
    /**
     * The no-argument Handler binds to the calling thread's Looper, so the service must be built
     * on a Looper thread, and the scan timeout runs there.
     */
    private val mHander = Handler()
    /**
     * It is posted by startDiscovery and removed by stopDiscovery, and it cancels only if a scan
     * is still running when it fires.
     */
    private val stopScanRunnable = Runnable {
        if (bluetoothAdapter.isDiscovering) {
            bluetoothAdapter.cancelDiscovery()
        }
    }

    var hardVersion = ""

    init {
        BluetoothReceiver.setBluetoothListener(this)
        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BROADCAST_BLUETOOTH_CONNECTED)
        context.registerReceiver(receive, filter)
    }

    override fun isEnabled(): Boolean {
        return bluetoothAdapter.state == BluetoothAdapter.STATE_ON
    }

    override fun disable(): Boolean {
        return bluetoothAdapter.disable()
    }

    override fun isDiscovering(): Boolean {
        return bluetoothAdapter.isDiscovering
    }

    override fun startDiscovery(): Boolean {
        // 蓝牙搜索超时10秒,停止扫描
        mHander.postDelayed(stopScanRunnable, 10*1000)
        // False here means a scan was already running, which callers cannot tell apart from a
        // failed start.
        return if (!bluetoothAdapter.isDiscovering) {
            bluetoothAdapter.startDiscovery()
        } else {
            false
        }
    }

    @Synchronized
    fun stopDiscovery(): Boolean {
        mHander.removeCallbacks(stopScanRunnable)
        return cancelDiscovery()
    }

    override fun cancelDiscovery(): Boolean {
        // 取消蓝牙扫描
        if (bluetoothAdapter.isDiscovering) {
            bluetoothAdapter.cancelDiscovery()
        }
        // Returns true whether or not a scan was running.
        return true
    }

    override fun createBond(bluetooth: BluetoothDevice): Boolean {
        return bluetooth.createBond()
    }

    /**
     * Synchronous: returns JCAPI's result, or -1 when a close or another connect is in progress or
     * the SDK call throws.
     */
    fun connect(address: String): Int {
        LogUtils.e(TAG_BLUETOOTH,  "Thread: ${Thread.currentThread()}, hasLooper: ${Looper.myLooper()}")
        if (isClosingBluetooth) {
            LogUtils.e(TAG_BLUETOOTH, "JCBluetoothService, waiting for closing bluetooth")
            return -1
        }

        if (isConnectingBluetooth) {
            LogUtils.e(TAG_BLUETOOTH, "JCBluetoothService, waiting for connecting bluetooth")
            return -1
        }

        isConnectingBluetooth = true
        var result = -1
        try {
            result =  JCAPI.getInstance(null).openPrinterByAddress(null, address, 0)
        } catch (e: Exception){
            e.printStackTrace()
        }
        // Reset after the try/catch, so a caught exception does not leave later connects blocked.
        isConnectingBluetooth = false
        return result
    }

    /**
     * Reports the current device as disconnected without calling JCAPI.close; it does nothing when
     * no device is held.
     */
    fun heartClose() {
        val device = this.currentBluetoothDevice ?: return
        onDisConnect(device)
    }

    /**
     * Does nothing when no device is held or a close is already running; connect returns -1 until
     * the SDK close and onClose finish.
     */
    fun close() {
        if (currentBluetoothDevice == null) return
        if (!isClosingBluetooth) {
            LogUtils.e("关闭打印机连接：${currentBluetoothDevice?.name}")
            isClosingBluetooth = true
            JCAPI.getInstance(null).close()
            onClose(this.currentBluetoothDevice)
            isClosingBluetooth = false
        }
    }

    /**
     * Reports only that no close is in progress, not whether a device is connected.
     */
    fun hasBluetoothClosed(): Boolean {
        return !isClosingBluetooth
    }

    fun getBondedDevices(): Set<BluetoothDevice> {
        return bluetoothAdapter.bondedDevices
    }

    override fun getConnectionDevice(): BluetoothDevice? {
        return currentBluetoothDevice
    }

    override fun isConnection(): Boolean {
        return getConnectionDevice() != null
    }

    override fun getConnectionDeviceName(default: String): String {
        return getConnectionDevice()?.getNameSafe() ?: default
    }

    override fun getConnectionDeviceMacAddress(): String {
        return getConnectionDevice()?.address ?: "00:00:00:00"
    }

    fun onDestory() {
        context.unregisterReceiver(receive)
    }

    override fun onDeviceFound(device: BluetoothDevice) {
        bluetoothManager.onDeviceFound(device)
    }

    override fun onDiscoveryFinished() {
        bluetoothManager.onDiscoveryFinished()
    }

    override fun onDiscoveryStarted() {
        bluetoothManager.onDiscoveryStarted()
    }

    override fun onConnected(device: BluetoothDevice) {
        // A repeated connected event for the same address is ignored, so bluetoothManager hears
        // once per connection.
        if (currentBluetoothDevice?.address == device.address) return
        currentBluetoothDevice = device
        bluetoothManager.onConnected(device)
    }

    /**
     * Example: with A connected, a disconnect for B or for null keeps A and notifies nothing; a
     * disconnect for A clears it and forwards to bluetoothManager.
     */
    override fun onDisConnect(device: BluetoothDevice?) {
        if (currentBluetoothDevice == null) return
        currentBluetoothDevice = if (device?.address != currentBluetoothDevice?.address) {
            // 当前连接设备与断开设备地址不相等，不等理会断开连接的设备，设置当前连接设备
            currentBluetoothDevice
        } else {
            null
        }
        if (currentBluetoothDevice == null) {
            bluetoothManager.onDisConnect(device)
        }
    }

    /**
     * The manager is notified before the device is cleared.
     */
    override fun onClose(device: BluetoothDevice?) {
        bluetoothManager.onClose(device)
        currentBluetoothDevice = null
    }

    override fun onBonded(device: BluetoothDevice) {
        bluetoothManager.onBonded(device)
    }

    override fun onBondNone(device: BluetoothDevice) {
        bluetoothManager.onBondNone(device)
    }

    override fun onBonding(device: BluetoothDevice) {
        bluetoothManager.onBonding(device)
    }

    /**
     * Every adapter-state change, turning on included, drops the tracked device.
     */
    override fun onStateOff() {
        currentBluetoothDevice = null
        bluetoothManager.onStateOff()
    }

    override fun onStateTurningOff() {
        currentBluetoothDevice = null
        bluetoothManager.onStateTurningOff()
    }

    override fun onStateOn() {
        currentBluetoothDevice = null
        bluetoothManager.onStateOn()
    }

    override fun onStateTurningOn() {
        currentBluetoothDevice = null
        bluetoothManager.onStateTurningOn()
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    fun getDevice(address: String): BluetoothDevice {
        return bluetoothAdapter.getRemoteDevice(address)
    }

    companion object {
        internal fun create(context: Application): JCBluetoothService {
            return JCBluetoothService(context)
        }
    }
}
