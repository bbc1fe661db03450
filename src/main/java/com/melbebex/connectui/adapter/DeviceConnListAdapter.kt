/*
 * Renders an expandable list of printer entries. Each row has a header with a name and an icon,
 * and when expanded it shows Bluetooth, Wi-Fi and cloud tabs that fill an inner LinearLayout with
 * one inflated device row per entry. convert creates the inflater once, then convertHeaderView
 * binds the header, wires the tab and expand clicks, and on expanded rows calls switchType with
 * the item's saved type. switchType stores that type on the item and runs the matching list
 * builder, which clears the container before adding rows. Expansion and tab state live on
 * DeviceListItemBean, so they are restored each time notifyItemChanged rebinds the row.
 */
package com.melbebex.connectui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.connect.JCConnectionManager
import com.melbebex.connectui.R
import com.melbebex.connectui.bean.DeviceListItemBean
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import com.ixlebex.appframework_library.common.module.bluetooth.BluetoothDeviceDetail
import melon.south.com.baselibrary.util.MachineCheckHelper

/**
 * @function: 设备列表适配器
 */
class DeviceConnListAdapter(data: ArrayList<DeviceListItemBean>?) :
    BaseQuickAdapter<DeviceListItemBean, BaseViewHolder>(R.layout.item_adc_device_type, data) {

    /**
     * Created on the first convert call from mContext; both device list builders inflate their
     * rows through it, so convert must run before any tab switch.
     */
    var mInflater: LayoutInflater? = null

    /**
     * Called when the status text of a Bluetooth row is tapped, with the adapter position of the
     * owning header row and that row's device.
     */
    var bluetoothClickListener: ((Int, BluetoothDeviceDetail) -> Unit)? = null
    /**
     * Called when the status text of a Wi-Fi row is tapped, with the same position and that row's
     * PrinterDevice.
     */
    var wifiClickListener: ((Int, PrinterDevice) -> Unit)? = null
    /**
     * Called when any part of a device row outside the status text is tapped; the second argument
     * is a BluetoothDeviceDetail or a PrinterDevice, depending on which list built the row.
     */
    var itemClickListener: ((Int, Any) -> Unit)? = null

    /**
     * Creates the inflater before binding the header, because an expanded row rebuilds its device
     * list during this same call.
     */
    override fun convert(helper: BaseViewHolder, item: DeviceListItemBean?) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext)
        }
        // A null item leaves the recycled views exactly as they were last bound.
        item?.let {
            convertHeaderView(helper, it)
        }
    }

    /**
     * 设置type切换
     */
    private fun switchType(
        helper: BaseViewHolder,
        container: LinearLayout,
        item: DeviceListItemBean,
        type: Int
    ) {
        // 设置type选项
        item.setSelected(type)
        // 切换type
        when (type) {
            // 蓝牙列表
            0 -> {
                // Type 0 rebuilds the Bluetooth rows; a type other than 0, 1 or 2 is still saved
                // on the item but leaves the container as it was.
                expandList(helper, container, item)
            }
            // Wifi列表
            1 -> {
                showWifiList(helper, container, item)
            }
            // 云打印机列表
            2 -> {
                showCloudList(helper, container, item)
            }
        }
    }

    /**
     * 显示Wifi列表
     */
    private fun showWifiList(
        helper: BaseViewHolder,
        container: LinearLayout,
        item: DeviceListItemBean
    ) {
        // 删除所有view
        container.removeAllViews()
        // When the item has no Wi-Fi entries, the container is left empty after the clear above.
        if (item.wifiListSize <= 0) return

        item.wList.forEach {
            val rootView = mInflater?.inflate(R.layout.item_adc_device, container, false)
            rootView?.apply {
                // 设备名称
                val deviceNameTv = findViewById<TextView>(R.id.item_device_tv)
                // 连接设备文案
                val statusTv = findViewById<TextView>(R.id.item_status_tv)
                // 图标
                val iconIv = findViewById<ImageView>(R.id.item_device_iv)
                // 设备名称是否为空
                var isEmpty = it.deviceName.isNullOrEmpty()
                deviceNameTv.text = if (isEmpty) it.deviceIp else it.deviceName
                iconIv.setImageResource(R.drawable.ic_wifi_online)
                // 判断Wifi是否连接
                if (JCConnectionManager.getInstance().wifiManager.connectionDeviceIp == it.deviceIp) {
                    iconIv.setImageResource(R.drawable.ic_wifi_online)
                    statusTv.text = "app00789"
                    statusTv.setTextColor(Color.parseColor("#FF6565"))
                } else {
                    iconIv.setImageResource(R.drawable.ic_wifi_unconnected)
                    statusTv.text = "app00034"
                    statusTv.setTextColor(Color.parseColor("#5C88C1"))
                }
                // adapterPosition is read when the tap happens, not when the row is bound, so the
                // listener receives the header's current position.
                statusTv.setOnClickListener { _ ->
                    wifiClickListener?.invoke(helper.adapterPosition, it)
                }
                setOnClickListener { _ ->
                    itemClickListener?.invoke(helper.adapterPosition, it)
                }
            }
            container.addView(rootView)
        }
    }

    /**
     * 显示云打印机列表
     */
    private fun showCloudList(
        helper: BaseViewHolder,
        container: LinearLayout,
        item: DeviceListItemBean
    ) {
        // 删除所有view
        container.removeAllViews()
    }

    /**
     * 展开蓝牙列表
     */
    private fun expandList(
        helper: BaseViewHolder,
        container: LinearLayout,
        item: DeviceListItemBean
    ) {
        // 删除所有view
        container.removeAllViews()
        // With no Bluetooth entries the container stays empty.
        if (item.bluetoothListSize <= 0) return

        item.bList.forEach {
            val rootView = mInflater?.inflate(R.layout.item_adc_device, container, false)
            rootView?.apply {
                // 设备名称
                val deviceNameTv = findViewById<TextView>(R.id.item_device_tv)
                // 连接设备文案
                val statusTv = findViewById<TextView>(R.id.item_status_tv)
                // 图标
                val iconIv = findViewById<ImageView>(R.id.item_device_iv)
                deviceNameTv.text = it.name
                // A row counts as connected when its MAC address matches the Bluetooth manager's
                // current connection address.
                if (JCConnectionManager.getInstance().bluetoothManager.connectionDeviceMacAddress ==it.address) {
                    statusTv.text = "app00789"
                    iconIv.setImageResource(R.drawable.ic_bluetooth_connected)
                    statusTv.setTextColor(Color.parseColor("#FF6565"))
                } else {
                    statusTv.setTextColor(Color.parseColor("#5C88C1"))
                    // Rows that are not connected get two different status texts: bondState 12
                    // gets the same text as an unconnected Wi-Fi row, and any other state gets a
                    // third text. The icon is the same either way.
                    if (it.bondState == 12) {
                        statusTv.text = "app00034"
                        iconIv.setImageResource(R.drawable.ic_bluetooth_unconnected)
                    } else {
                        statusTv.text = "app00790"
                        iconIv.setImageResource(R.drawable.ic_bluetooth_unconnected)
                    }
                }
                statusTv.setOnClickListener { _ ->
                    bluetoothClickListener?.invoke(helper.adapterPosition, it)
                }
                setOnClickListener { _ ->
                    itemClickListener?.invoke(helper.adapterPosition, it)
                }
            }
            container.addView(rootView)
        }
    }

    /**
     * 显示设备HeaderView
     */
    private fun convertHeaderView(helper: BaseViewHolder, item: DeviceListItemBean) {
        // Without data the header is not bound at all. Each view lookup below also ends binding
        // early if that view is missing.
        val data = item.data ?: return
        // 标题
        helper.setText(R.id.item_type_tv, data.guide_name)
        //  图标
        val typeIv: ImageView = helper.getView(R.id.item_type_iv)
            ?: return
        // 展开图标
        val expandIv: ImageView = helper.getView(R.id.item_expand_iv)
            ?: return
        // 点击对应的布局View
        val clickView: View = helper.getView(R.id.click_view)
            ?: return
        // 点击展开显示的item列表
        val container: LinearLayout = helper.getView(R.id.item_device_container)
            ?: return
        // 展开的三个文本布局（蓝牙、WIFI、云打印机）
        val expandGroup: Group = helper.getView(R.id.item_expand_group)
            ?: return
        // WIFI相关布局，有WIFI设备时才显示
        val wifiGroup: Group = helper.getView(R.id.item_wifi_group)
            ?: return
        // 顶部的分割线
        val topDvideLine: View = helper.getView(R.id.item_top_divide_line)
            ?: return
        // 蓝牙
        val bluetoothTv: TextView = helper.getView(R.id.item_bluetooth_tv)
            ?: return

        // WIFI
        val wifiTv: TextView = helper.getView(R.id.item_wifi_tv)
            ?: return
        // 云打印机
        val cloudTv: TextView = helper.getView(R.id.item_cloud_tv)
            ?: return

        // 是否默认选择蓝牙（字体颜色设置）
        bluetoothTv?.setTextColor(
            getColor(
                if (item.selectBluetoothDevice) R.color.blue_5e86c1 else R.color.gray_2
            )
        )
        // A tab tap greys the other two tabs, highlights this one and rebuilds the container in
        // place. It does not call notifyItemChanged, so the tab colours are painted here by hand.
        bluetoothTv?.setOnClickListener {
            wifiTv?.setTextColor(getColor(R.color.gray_2))
            cloudTv?.setTextColor(getColor(R.color.gray_2))
            bluetoothTv.setTextColor(getColor(R.color.blue_5e86c1))
            // 切换到蓝牙列表
            switchType(helper, container, item, 0)
        }
        // 是否默认选择WIFI（字体颜色设置）
        wifiTv?.setTextColor(
            getColor(
                if (item.selectWifiDevice) R.color.blue_5e86c1 else R.color.gray_2
            )
        )
        wifiTv?.setOnClickListener {
            bluetoothTv?.setTextColor(getColor(R.color.gray_2))
            cloudTv?.setTextColor(getColor(R.color.gray_2))
            wifiTv.setTextColor(getColor(R.color.blue_5e86c1))
            // 切换到wifi列表
            switchType(helper, container, item, 1)
        }
        // 是否默认选择云打印机（字体颜色设置）
        cloudTv?.setTextColor(
            getColor(
                if (item.selectCloudDevice) R.color.blue_5e86c1 else R.color.gray_2
            )
        )
        cloudTv?.setOnClickListener {
            bluetoothTv?.setTextColor(getColor(R.color.gray_2))
            wifiTv?.setTextColor(getColor(R.color.gray_2))
            cloudTv.setTextColor(getColor(R.color.blue_5e86c1))
            // 切换到云打印机列表
            switchType(helper, container, item, 2)
        }
        // 设置打印机展示图片
        MachineCheckHelper.showMachineIcon(mContext, data, typeIv)
        // item 点击事件
        clickView?.setOnClickListener {
            // Flips the stored flag and rebinds the row, which runs this method again and takes
            // the expanded or collapsed branch below.
            item.isExpand = !item.isExpand
            // 刷新数据
            notifyItemChanged(helper.adapterPosition)
        }
        // 展开列表、收起、选中tab标志
        if (item.isExpand) {
            // 容器展开显示
            container.visibility = View.VISIBLE
            // Each bind rebuilds the inner list for the saved tab, so rows re-read the current
            // connection state every time the header is rebound.
            switchType(helper, container, item, item.currentSelectType)
            expandIv.setImageResource(R.drawable.ic_arrow_up_small)
            topDvideLine.visibility = View.VISIBLE
            expandGroup.visibility = View.VISIBLE
            // The Wi-Fi tab group is shown only when the item has Wi-Fi devices; with 0 entries it
            // is GONE.
            if (item.wList.size > 0) {
                wifiGroup.visibility = View.VISIBLE
            } else {
                wifiGroup.visibility = View.GONE
            }
        } else {
            // 清除所有item
            container?.removeAllViews()
            // 收起容器
            container.visibility = View.GONE
            // Collapsed rows use INVISIBLE for the divider, so it keeps its space, and GONE for
            // both tab groups.
            expandIv.setImageResource(R.drawable.ic_arrow_down_small)
            topDvideLine.visibility = View.INVISIBLE
            expandGroup.visibility = View.GONE
            wifiGroup.visibility = View.GONE
        }
    }

    /**
     * Resolves a colour resource id through mContext's resources; the tab colours above use this.
     */
    private fun getColor(resId: Int): Int {
        return mContext.resources.getColor(resId)
    }
}
