/*
 * Drives the printer connection screen. searchDevice loads the known printer series, then runs a
 * Bluetooth discovery and a LAN Wi-Fi search in parallel, and each matching device is grouped
 * under its series in the screen's adapter. isBluetoothSearching and isWifiSearching track the two
 * halves, and the loading indicator hides only when both are false. The other methods connect to,
 * disconnect from or open the details of a tapped device, or leave the screen. After destroy
 * clears activity, every entry point returns early, so late callbacks do nothing.
 */
package com.melbebex.connectui.helper

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.melbebex.connect.JCConnectionManager
import com.melbebex.connect.bluetooth.BluetoothDeviceFoundListener
import com.melbebex.connect.bluetooth.BluetoothDiscoveryListener
import com.melbebex.connect.util.getNameSafe
import com.melbebex.connect.wifi.WifiDeviceFoundListener
import com.melbebex.connectui.DeviceConnectNewActivity
import com.melbebex.connectui.DeviceDetailsActivity
import com.melbebex.connectui.bean.DeviceListItemBean
import com.melbebex.print.draw.module.print.DeviceSerialInfo
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import com.ixlebex.appframework_library.common.module.bluetooth.BluetoothDeviceDetail
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.main.CommentActivityConfig
import com.ixlebex.appframework_library.protocol.main.MainActivityConfig
import melon.south.com.baselibrary.local.util.DevicesSeriesLocalUtils
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.util.isMatch

/**
 * 设备连接页的业务：按机型系列分组列出搜索到的蓝牙和Wi-Fi打印机，连接、查看详情、反馈、去首页
 */
class DeviceConnHelper(private var activity: DeviceConnectNewActivity?) : BluetoothDeviceFoundListener,
    BluetoothDiscoveryListener {

    /**
     * Read from the singleton on each access rather than cached.
     */
    private val connectionManager: JCConnectionManager
        get() = JCConnectionManager.getInstance()

    /**
     * Empty until DevicesSeriesLocalUtils answers; until then addDevice drops every device.
     */
    private var series: List<DeviceSerialInfo> = emptyList()
    private var isBluetoothSearching = false
    private var isWifiSearching = false

    /**
     * 搜索设备；正在搜索时只有force才重新开始
     */
    fun searchDevice(force: Boolean = false) {
        val page = activity ?: return
        // A second call while either half is running is ignored unless force is set; with force,
        // both halves restart.
        if ((isBluetoothSearching || isWifiSearching) && !force) return
        // The location dialog is checked before the Bluetooth guide. If either stops the search,
        // nothing starts and the flags stay unchanged.
        if (!isLocationEnabled(page)) {
            page.showLocationDialog()
            return
        }
        val bluetoothManager = connectionManager.bluetoothManager
        if (!bluetoothManager.isEnabled()) {
            page.showBluetoothGuideDialog()
            return
        }
        page.showSearchLoading()
        // Both flags are set before the series load, which is asynchronous, so a repeat call
        // during the load is already blocked.
        isBluetoothSearching = true
        isWifiSearching = true
        DevicesSeriesLocalUtils.getModule { list ->
            val current = activity ?: return@getModule
            series = list
            // The list is cleared so a forced search does not mix with earlier results.
            current.deviceListAdapter.setNewData(arrayListOf())
            // Bonded devices are shown at once, before discovery reports anything.
            bluetoothManager.getBondedDevices().forEach { addDevice(it) }
            bluetoothManager.registerBluetoothDeviceFoundListener(this)
            bluetoothManager.registerBluetoothDiscoveryListener(this)
            // Any discovery already running is cancelled so a fresh one starts. If startDiscovery
            // returns false, the Bluetooth half counts as done immediately.
            bluetoothManager.cancelDiscovery()
            if (!bluetoothManager.startDiscovery()) {
                isBluetoothSearching = false
            }
            connectionManager.wifiManager.asyncSearchDeviceInLan(object : WifiDeviceFoundListener {
                override fun onDeviceFound(devices: ArrayList<PrinterDevice>) {
                    devices.forEach { addDevice(it) }
                    isWifiSearching = false
                    finishSearchIfDone()
                }
            })
            // This covers the case where discovery did not start and the Wi-Fi search has already
            // answered. Otherwise onDiscoveryFinished or the Wi-Fi callback hides the loading
            // indicator later.
            finishSearchIfDone()
        }
    }

    private fun isLocationEnabled(context: Context): Boolean {
        // Without a LocationManager service, location is treated as enabled and the search
        // proceeds.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return true
        return locationManager.isLocationEnabled
    }

    private fun finishSearchIfDone() {
        if (!isBluetoothSearching && !isWifiSearching) {
            activity?.hideSearchLoading()
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {
        addDevice(device)
    }

    override fun onDiscoveryFinished() {
        isBluetoothSearching = false
        finishSearchIfDone()
    }

    /**
     * 把设备放到名称匹配的机型系列下；没有匹配的系列时不显示
     */
    private fun addDevice(device: Any) {
        val page = activity ?: return
        val name = when (device) {
            is BluetoothDevice -> device.getNameSafe()
            is PrinterDevice -> device.deviceName ?: ""
            else -> return
        }
        // The first series in list order whose machine_name matches wins; a null machine_name is
        // matched as "". A device with no matching series is not shown.
        val serial = series.find { isMatch(it.machine_name ?: "", name) } ?: return
        val adapter = page.deviceListAdapter
        // Example: two printers of one series share a single group item. The second goes through
        // addSub, and its row is redrawn only when addSub returns true.
        var item = adapter.data.find { it.data.id == serial.id }
        if (item == null) {
            item = DeviceListItemBean(serial)
            item.isExpand = true
            // A group created by a Wi-Fi device starts on the Wi-Fi tab; one created by a
            // Bluetooth device keeps the item's default.
            if (device is PrinterDevice) {
                item.setSelected(DeviceListItemBean.TYPE_DEVICE_WIFI)
            }
            item.addSub(device)
            adapter.addData(item)
        } else if (item.addSub(device)) {
            adapter.notifyItemChanged(adapter.data.indexOf(item))
        }
        // The tips view is refreshed after each device that is accepted.
        page.setTipsViewStatus()
    }

    /**
     * 蓝牙连接；已连接的设备再点击时断开
     */
    fun bluetoothConnect(position: Int, device: BluetoothDeviceDetail) {
        val page = activity ?: return
        // The address is compared with the connected device's MAC address. Tapping the connected
        // device disconnects it, clears auto-connect and redraws its row, without showing any
        // loading indicator.
        if (connectionManager.bluetoothManager.getConnectionDeviceMacAddress() == device.address) {
            connectionManager.closeConnectAndClearAutoConnect()
            page.deviceListAdapter.notifyItemChanged(position)
            return
        }
        page.showLoading()
        connectionManager.connectBluetooth(device.address, object : JCConnectionManager.ConnectListener {
            override fun onConnectionResult(resultCode: Int) {
                onConnectResult(position, resultCode)
            }
        })
    }

    /**
     * Wi-Fi连接；已连接的设备再点击时断开
     */
    fun wifiConnect(position: Int, device: PrinterDevice) {
        val page = activity ?: return
        // The same toggle as for Bluetooth, matched by IP address.
        if (connectionManager.wifiManager.connectionDeviceIp == device.deviceIp) {
            connectionManager.closeConnectAndClearAutoConnect()
            page.deviceListAdapter.notifyItemChanged(position)
            return
        }
        page.showLoading()
        connectionManager.connectWifi(device, object : JCConnectionManager.ConnectListener {
            override fun onConnectionResult(resultCode: Int) {
                onConnectResult(position, resultCode)
            }
        })
    }

    /**
     * 0成功；-3打印机忙；-4固件异常；其他为连接失败
     */
    private fun onConnectResult(position: Int, resultCode: Int) {
        // The row at position is redrawn whatever the code is, so it shows the new connection
        // state.
        val page = activity ?: return
        page.dismissLoading()
        when (resultCode) {
            0 -> ToastUtils.showToast("app00198")
            -3 -> ToastUtils.showToast("app00628")
            -4 -> ToastUtils.showToast("app01200")
            else -> ToastUtils.showToast("app00190")
        }
        page.deviceListAdapter.notifyItemChanged(position)
    }

    /**
     * 设备详情
     */
    fun goToDeviceDetail(position: Int, device: Any) {
        val page = activity ?: return
        val intent = Intent(page, DeviceDetailsActivity::class.java)
        // For Bluetooth, the platform device looked up by address is passed, not the detail
        // object. A device of any other type opens nothing.
        when (device) {
            is BluetoothDeviceDetail -> intent.putExtra("bluetoothDevice", connectionManager.bluetoothManager.getDevice(device.address))
            is PrinterDevice -> intent.putExtra("wifiDevice", device)
            else -> return
        }
        page.startActivity(intent)
    }

    fun toFeedback() {
        val page = activity ?: return
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, CommentActivityConfig(page)))
    }

    /**
     * 跳过：不在引导流程中（hideSkip）时直接返回，否则进入首页
     */
    fun toMain(hideSkip: Boolean) {
        val page = activity ?: return
        // If hideSkip is true, the screen just finishes. Otherwise the main screen starts with
        // NEW_TASK and CLEAR_TASK, which empties the current task first.
        if (!hideSkip) {
            LeMessageManager.getInstance().dispatchMessage(LeMessage(1, MainActivityConfig(page).apply {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }))
        }
        page.finish()
    }

    fun destroy() {
        val bluetoothManager = connectionManager.bluetoothManager
        bluetoothManager.unregisterBluetoothDeviceFoundListener(this)
        bluetoothManager.unregisterBluetoothDiscoveryListener(this)
        // Discovery is cancelled only while the Bluetooth half is still running. A later Wi-Fi
        // answer still arrives, but addDevice and finishSearchIfDone do nothing once activity is
        // null.
        if (isBluetoothSearching) {
            bluetoothManager.cancelDiscovery()
        }
        // Drops the screen reference; every later call then returns without effect.
        activity = null
    }
}
