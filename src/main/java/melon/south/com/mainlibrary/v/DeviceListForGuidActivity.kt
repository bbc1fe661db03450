/*
 * Device series picker with no back button: choosing a series saves it and opens the device
 * connect screen through LeMessageManager, while this activity stays open because it never
 * finishes itself there. The header's right text instead skips selection, chooses the single
 * series whose machine_name contains "b3s" and restarts at the main screen in a cleared task.
 * initData picks the first loaded series when none is current yet, so
 * WifiConnectionProxyManager.deviceSeries is set before any click. Picking a different series
 * while a Bluetooth device is connected asks first and then closes the connection.
 */
package melon.south.com.mainlibrary.v

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.module.print.DeviceSerialInfo
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.protocol.main.MainActivityConfig
import com.ixlebex.utiliylibray.util.any2Json
import kotlinx.android.synthetic.main.activity_device_list_for_guid.*
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.local.util.DevicesSeriesLocalUtils
import melon.south.com.baselibrary.util.MachineCheckHelper
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.util.DeviceSerialHelper
import unnamed.WifiConnectionProxyManager

class DeviceListForGuidActivity : BaseNoTitleBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_device_list_for_guid
    }


    private lateinit var mAdapter: MyAdapter


    override fun init() {

        // The left image is hidden, leaving the right text as the only way out besides picking a
        // series.
        hsv_header.leftImageView.visibility = View.GONE
        mAdapter = MyAdapter(arrayListOf())
        lv_devices.layoutManager = LinearLayoutManager(this)
        lv_devices.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->

            StatisticsUtil.saveEventData("click_select_device", true)

            // With no current series this is "", so it differs from any non-empty guide_name.
            var guideName = WifiConnectionProxyManager.deviceSeries?.guide_name ?: ""

            // Switching to another device series while connected asks before dropping the connection
            if(guideName != mAdapter.data[position].guide_name
                && JCConnectionManager.getInstance().bluetoothManager.connectionDevice != null){
                // Confirming records the event again and uses the default needClosed = true,
                // closing the current connection.
                CustomDialog.Builder(this)
                    .setTitle("app00032")
                    .setMessage("app00814")
                    .setNegativeButton("app00030"){ di,w ->
                        di.dismiss()
                    }.setPositiveButton("app01108"){ di,w ->
                        di.dismiss()

                        StatisticsUtil.saveEventData("click_select_device", true)

                        startDeviceConnect(mAdapter.data[position])
                    }.create().show()
            }else{
                // Same series or nothing connected: the existing connection is kept.
                startDeviceConnect(mAdapter.data[position], false)
            }
        }
        initData()


    }

    override fun initEvent() {
        hsv_header.setRightTextClickListener {
            StatisticsUtil.saveEventData("click_skip_select_device", true)
            // singleOrNull gives null when no entry or more than one entry matches "b3s"
            // (case-insensitive), in which case the current series stays as it is and the main
            // screen opens anyway.
            val deviceInfo = mAdapter.data.singleOrNull {
                it.machine_name?.contains("b3s", true) ?: false
            }
            if (deviceInfo != null) {
                WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(deviceInfo.any2Json())
                deviceInfo.machine_name?.let { saveCurrentSelectDevice(it) }
            }

            /**
             * 到主界面
             */
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1, MainActivityConfig(this).apply {
                        // NEW_TASK with CLEAR_TASK removes this activity and everything under it,
                        // so back cannot return here.
                        intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                )
            )

            finish()
        }

    }



    private fun initData() {

        // The first entry becomes current only when nothing is set, so an earlier choice survives
        // a return to this screen.
        DevicesSeriesLocalUtils.getModule(true) { list ->

            if(WifiConnectionProxyManager.deviceSeries == null){
                WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(list[0].any2Json())
                list[0].machine_name?.let { saveCurrentSelectDevice(it) }
            }


            // Click positions index this list.
            mAdapter.setNewData(list)
        }
    }

    /*
     * 开启设备连接界面
     */
    private fun startDeviceConnect(device: DeviceSerialInfo, needClosed: Boolean = true) {


        /**
         * 保存选择的设备
         */
        WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(device.any2Json())

        // A null machine_name updates the series info but skips DeviceSerialHelper.
        device.machine_name?.let { saveCurrentSelectDevice(it) }

        // Unlike DeviceListActivity, this uses closeConnect, not closeConnectAndClearAutoConnect.
        if (needClosed) {
            JCConnectionManager.getInstance().closeConnect()
        }

        /**
         * 到设备连接界面
         */
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1, DeviceConnectActivityConfig(
                    this,
                    false
                )
            )
        )
    }


    /*
         * 保存当前选择的设备
         */
    private fun saveCurrentSelectDevice(machineNames: String) {
        DeviceSerialHelper.saveSelectDevice(machineNames)

    }


    /**
     * Inner so that showMachineIcon can receive the enclosing activity.
     */
    inner class MyAdapter(data: ArrayList<DeviceSerialInfo>) :
        BaseQuickAdapter<DeviceSerialInfo, BaseViewHolder>(R.layout.item_device, data) {
        override fun convert(helper: BaseViewHolder, item: DeviceSerialInfo) {
            helper.setText(R.id.tv_name, item.guide_name)
            helper.setText(
                R.id.tv_device,
                MachineCheckHelper.getMachineName(item.machine_name ?: "")
            )

            // Without the icon view the texts are still set.
            val icon = helper.getView<ImageView>(R.id.iv_icon)
                ?: return

            MachineCheckHelper.showMachineIcon(this@DeviceListForGuidActivity, item, icon)

        }
    }
}
