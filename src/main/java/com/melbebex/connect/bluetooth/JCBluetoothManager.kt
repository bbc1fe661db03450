/*
 * Adapts a Bluetooth service for the app: queries and commands such as discovery, bonding and
 * connection state go straight to jcBluetoothService, and Bluetooth events arrive through this
 * class's own BluetoothListener overrides. Each event is passed first to every general
 * BluetoothListener and then to the typed listener list for its group. Found devices are first
 * narrowed by device type, device class and the replaceable name filter. Listeners only get the
 * events that arrive after they register, since nothing is replayed.
 */
package com.melbebex.connect.bluetooth

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.melbebex.connect.filter.DeviceNameFilter
import com.melbebex.connect.util.getNameSafe
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

class JCBluetoothManager(private var jcBluetoothService: JCBluetoothService, private var context: Application) : IBluetooth,
    BluetoothListener {
    /**
     * Dispatch iterates a snapshot of each list, so a listener may register or unregister
     * during dispatch.
     */
    internal val bluetoothListeners = CopyOnWriteArrayList<BluetoothListener>()
    /**
     * Each typed list gets only its own group of events, such as bond or state events, while
     * bluetoothListeners gets every event, always before the typed lists.
     */
    private val bluetoothDeviceFoundListeners = CopyOnWriteArrayList<BluetoothDeviceFoundListener>()
    private val bluetoothDiscoveryListeners = CopyOnWriteArrayList<BluetoothDiscoveryListener>()
    private val bluetoothConnectListeners = CopyOnWriteArrayList<BluetoothConnectListener>()
    internal val bluetoothStateListeners = CopyOnWriteArrayList<BluetoothStateListener>()
    private val bluetoothBondListeners = CopyOnWriteArrayList<BluetoothBondListener>()
    /**
     * The default filter accepts a name that is not blank and contains no colon, so "Printer 58"
     * passes but "00:11:22:33:44:55", a name that looks like an address, is dropped.
     */
    private var nameFilter: DeviceNameFilter = object : DeviceNameFilter {
        override fun onFilter(device: String): Boolean =
            device.trim().isNotEmpty() && !device.contains(":")
    }

    override fun isEnabled(): Boolean {
        return jcBluetoothService.isEnabled()
    }

    override fun disable(): Boolean {
        return jcBluetoothService.disable()
    }

    override fun isDiscovering(): Boolean {
        return jcBluetoothService.isDiscovering()
    }

    /**
     * The permission check returns -1 (PackageManager.PERMISSION_DENIED) when a permission is
     * missing, so the toast and false result come only when both coarse and fine location are
     * denied. If either is granted, the service starts discovery.
     */
    override fun startDiscovery(): Boolean {
        //没有位置权限，发现不了蓝牙
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == -1 && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == -1
        ) {
            ToastUtils.showToast("app00731")
            return false
        } else {
            return jcBluetoothService.startDiscovery()
        }
    }

    override fun cancelDiscovery(): Boolean {
        return jcBluetoothService.stopDiscovery()
    }

    override fun createBond(bluetooth: BluetoothDevice): Boolean {
        return jcBluetoothService.createBond(bluetooth)
    }

    /**
     * The address is first turned into a BluetoothDevice through the service, so an address that
     * getDevice cannot resolve fails there, before any bond is attempted.
     */
    fun createBond(address: String): Boolean {
        return jcBluetoothService.createBond(getDevice(address))
    }

    fun getDevice(address: String): BluetoothDevice {
        return jcBluetoothService.getDevice(address)
    }

    override fun getConnectionDevice(): BluetoothDevice? {
        return jcBluetoothService.getConnectionDevice()
    }

    override fun isConnection(): Boolean {
        return jcBluetoothService.isConnection()
    }

    override fun getConnectionDeviceName(default: String): String {
        return jcBluetoothService.getConnectionDeviceName(default)
    }

    override fun getConnectionDeviceMacAddress(): String {
        return jcBluetoothService.getConnectionDeviceMacAddress()
    }

    /**
     * Property forms of the queries above, for the callers that read them as properties
     */
    @get:JvmName("connectionDeviceValue")
    val connectionDevice: BluetoothDevice? get() = getConnectionDevice()
    /**
     * JvmName gives these getters their own JVM names, because their default names would clash
     * with the getConnectionDevice(), getConnectionDeviceMacAddress() and isConnection() functions
     * above.
     */
    @get:JvmName("connectionDeviceMacAddressValue")
    val connectionDeviceMacAddress: String get() = getConnectionDeviceMacAddress()
    /**
     * The getter calls the function isConnection(), because the parentheses pick the function and
     * not this property, so it does not call itself.
     */
    @get:JvmName("isConnectionValue")
    val isConnection: Boolean get() = isConnection()

    fun getLastBluetoothConnectAddress(): String? {
        return PreferencesUtils.getString("last_device_address")
    }

    /**
     * Unlike getDevice, this goes to the default adapter and not the service. getRemoteDevice
     * throws IllegalArgumentException for a malformed address.
     */
    fun getBlueDeviceByAddress(address: String): BluetoothDevice {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    }

    /**
     * The new filter only applies to devices found after this call. Devices already passed to
     * listeners are not checked again.
     */
    fun setNameFilter(filter: DeviceNameFilter) {
        nameFilter = filter
    }

    fun getBondedDevices(): Set<BluetoothDevice> {
        return jcBluetoothService.getBondedDevices()
    }

    /**
     * 搜索到设备
     */
    override fun onDeviceFound(device: BluetoothDevice) {
        // 1664 (0x0680): imaging major class with the printer minor bit
        if ((device.type == BluetoothDevice.DEVICE_TYPE_CLASSIC
                    || device.type == BluetoothDevice.DEVICE_TYPE_DUAL)
            && device.bluetoothClass != null && device.bluetoothClass.deviceClass == 1664
        ) {
            // A device that passed the class check is still dropped when its name is null, empty
            // or rejected by nameFilter. Otherwise both listener lists are notified and the device
            // is logged at error level.
            if (!device.getNameSafe().isNullOrEmpty() && nameFilter.onFilter(device.getNameSafe())) {
                bluetoothListeners.forEach { listener ->
                    listener.onDeviceFound(device)
                }
                bluetoothDeviceFoundListeners.forEach {
                    it.onDeviceFound(device)
                }
                LogUtils.e("bluetooth", "onDeviceFound--> Device[name: ${device.getNameSafe()}, address: ${device.address}], bondState: ${device.bondState}")
            }
        }
    }

    /**
     * 搜索完成
     */
    override fun onDiscoveryFinished() {
        bluetoothListeners.forEach { listener ->
            listener.onDiscoveryFinished()
        }
        bluetoothDiscoveryListeners.forEach {
            it.onDiscoveryFinished()
        }
    }

    /**
     * 搜索开始
     */
    override fun onDiscoveryStarted() {
        bluetoothListeners.forEach { listener ->
            listener.onDiscoveryStarted()
        }
        bluetoothDiscoveryListeners.forEach {
            it.onDiscoveryStarted()
        }
    }

    /**
     * 连接成功
     */
    override fun onConnected(device: BluetoothDevice) {
        bluetoothListeners.forEach { listener ->
            listener.onConnected(device)
        }
        bluetoothConnectListeners.forEach {
            it.onConnected(device)
        }
    }

    /**
     * 连接断开
     */
    override fun onDisConnect(device: BluetoothDevice?) {
        bluetoothListeners.forEach { listener ->
            listener.onDisConnect(device)
        }
        bluetoothConnectListeners.forEach {
            it.onDisConnect(device)
        }
    }

    /**
     * Unlike the other events, close goes only to the general listeners, after the interface's own
     * onClose runs. No typed list receives it.
     */
    override fun onClose(device: BluetoothDevice?) {
        super.onClose(device)
        bluetoothListeners.forEach { listener ->
            listener.onClose(device)
        }
    }

    /**
     * 已绑定
     */
    override fun onBonded(device: BluetoothDevice) {
        bluetoothListeners.forEach { listener ->
            listener.onBonded(device)
        }
        bluetoothBondListeners.forEach {
            it.onBonded(device)
        }
    }

    /**
     * 没有绑定
     */
    override fun onBondNone(device: BluetoothDevice) {
        bluetoothListeners.forEach { listener ->
            listener.onBondNone(device)
        }
        bluetoothBondListeners.forEach {
            it.onBondNone(device)
        }
    }

    /**
     * 正在绑定
     */
    override fun onBonding(device: BluetoothDevice) {
        bluetoothListeners.forEach { listener ->
            listener.onBonding(device)
        }
        bluetoothBondListeners.forEach {
            it.onBonding(device)
        }
    }

    /**
     * 蓝牙关闭
     */
    override fun onStateOff() {
        bluetoothListeners.forEach { listener ->
            listener.onStateOff()
        }
        bluetoothStateListeners.forEach {
            it.onStateOff()
        }
    }

    /**
     * 蓝牙正在关闭
     */
    override fun onStateTurningOff() {
        bluetoothListeners.forEach { listener ->
            listener.onStateTurningOff()
        }
        bluetoothStateListeners.forEach {
            it.onStateTurningOff()
        }
    }

    /**
     * 蓝牙打开
     */
    override fun onStateOn() {
        // The other callbacks reach listeners at once on the calling thread, but "on" is sent 500
        // ms later on the main thread from GlobalScope. So a state event that arrives inside that
        // window reaches listeners before this onStateOn does.
        GlobalScope.launch {
            delay(500)
            withContext(Dispatchers.Main) {
                bluetoothListeners.forEach { listener ->
                    listener.onStateOn()
                }
                bluetoothStateListeners.forEach {
                    it.onStateOn()
                }
            }
        }
    }

    /**
     * 蓝牙正在打开
     */
    override fun onStateTurningOn() {
        bluetoothListeners.forEach { listener ->
            listener.onStateTurningOn()
        }
        bluetoothStateListeners.forEach {
            it.onStateTurningOn()
        }
    }

    /**
     * 注册蓝牙监听器
     *
     * @param listener BluetoothListener
     */
    fun registerBluetoothListener(listener: BluetoothListener) {
        // add does not check for duplicates, so a listener registered twice gets each event twice.
        // unregister removes only the first match, so it needs one call for each registration.
        bluetoothListeners.add(listener)
    }

    /**
     * 解除注册蓝牙监听器
     * @param listener BluetoothListener
     */
    fun unregisterBluetoothListener(listener: BluetoothListener) {
        bluetoothListeners.remove(listener)
    }

    /**
     * A found-device listener only gets devices that pass the class check and the name filter in
     * onDeviceFound.
     */
    fun registerBluetoothDeviceFoundListener(listener: BluetoothDeviceFoundListener) {
        bluetoothDeviceFoundListeners.add(listener)
    }

    fun unregisterBluetoothDeviceFoundListener(listener: BluetoothDeviceFoundListener) {
        bluetoothDeviceFoundListeners.remove(listener)
    }

    /**
     * Discovery listeners get discovery start and finish events from the system. Stopping
     * discovery through cancelDiscovery calls no listener directly.
     */
    fun registerBluetoothDiscoveryListener(listener: BluetoothDiscoveryListener) {
        bluetoothDiscoveryListeners.add(listener)
    }

    fun unregisterBluetoothDiscoveryListener(listener: BluetoothDiscoveryListener) {
        bluetoothDiscoveryListeners.remove(listener)
    }

    /**
     * Connect listeners get both onConnected and onDisConnect. The device given to onDisConnect
     * may be null.
     */
    fun registerBluetoothConnectListener(listener: BluetoothConnectListener) {
        bluetoothConnectListeners.add(listener)
    }

    fun unregisterBluetoothConnectListener(listener: BluetoothConnectListener) {
        bluetoothConnectListeners.remove(listener)
    }

    /**
     * Bond listeners get bonded, bonding and bond-none events, in the order this manager receives
     * them.
     */
    fun registerBluetoothBondListener(listener: BluetoothBondListener) {
        bluetoothBondListeners.add(listener)
    }

    fun unregisterBluetoothBondListener(listener: BluetoothBondListener) {
        bluetoothBondListeners.remove(listener)
    }

    /**
     * State listeners get off, turning off and turning on at once, but get on after the 500 ms
     * delay and on the main thread.
     */
    fun registerBluetoothStateListener(listener: BluetoothStateListener) {
        bluetoothStateListeners.add(listener)
    }

    fun unregisterBluetoothStateListener(listener: BluetoothStateListener) {
        bluetoothStateListeners.remove(listener)
    }
}
