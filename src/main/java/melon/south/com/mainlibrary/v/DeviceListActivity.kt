/*
 * Shows the locally stored device series in a list and lets the user pick one, storing it as the
 * current series through WifiConnectionProxyManager and DeviceSerialHelper before returning
 * RESULT_OK and closing. If a Bluetooth device is connected and the picked entry's guide_name
 * differs from the current series, a confirmation dialog comes first, and confirming closes the
 * connection and clears auto-connect before the new series is saved. init creates the empty
 * adapter before initData runs, so the load callback always has an adapter to fill.
 */
package melon.south.com.mainlibrary.v

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.module.print.DeviceSerialInfo
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.utiliylibray.util.any2Json
import kotlinx.android.synthetic.main.activity_device_list_for_guid.*
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.local.util.DevicesSeriesLocalUtils
import melon.south.com.baselibrary.util.MachineCheckHelper
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.util.DeviceSerialHelper
import unnamed.WifiConnectionProxyManager

class DeviceListActivity : BaseNoTitleBarActivity() {


    override fun getLayoutId(  ): Int {
        return R.layout.activity_device_list_for_guid
    }

    private lateinit var mAdapter: MyAdapter



    override fun init() {
        hsv_header.rightTextView.visibility = View.GONE

        // Starts empty; initData replaces the list once the stored series arrive.
        mAdapter = MyAdapter(arrayListOf())
        lv_devices.layoutManager = LinearLayoutManager(this)
        lv_devices.adapter = mAdapter

        // A missing current series counts as "", so with a device connected, picking any entry
        // whose guide_name is not empty still raises the dialog.
        mAdapter.setOnItemClickListener { adapter, view, position ->
           var name = WifiConnectionProxyManager.deviceSeries?.guide_name ?: ""

            // Switching to another device series while connected asks before dropping the connection
            if(name != mAdapter.data[position].guide_name
                    && JCConnectionManager.getInstance().bluetoothManager.connectionDevice != null){
                // The negative button only dismisses, leaving the current series, the connection
                // and this screen unchanged.
                CustomDialog.Builder(this)
                        .setTitle("app00032")
                        .setMessage("app00814")
                        .setNegativeButton("app00030"){ di,w ->
                            di.dismiss()
                        }.setPositiveButton("app01108"){ di,w ->
                            di.dismiss()


                            /**
                             * reset status
                             */
                            JCConnectionManager
                                .getInstance().closeConnectAndClearAutoConnect()

                            // The connection is dropped above before the new series is stored, so
                            // the new series is never saved while the old device is still
                            // attached.
                            WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(mAdapter.data[position].any2Json())
                          // A null machine_name still updates the series info but skips
                          // DeviceSerialHelper.
                          mAdapter.data[position].machine_name?.let { saveCurrentSelectDevice(it) }
                            // The header's back click finishes without setting a result, so the
                            // caller sees RESULT_OK only after a selection.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }.create().show()
            }else{

                // Same series or no connected device: the selection is saved without touching the
                // connection.
                WifiConnectionProxyManager.setCurrentDeviceSeriesInfo(mAdapter.data[position].any2Json())
                mAdapter.data[position].machine_name?.let { saveCurrentSelectDevice(it) }
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        initData()
    }


    override fun initEvent() {
        super.initEvent()
        hsv_header.setLeftClickListener { finish() }
    }


    private fun initData() {
        showAutoCloseLoading(10000L)

        DevicesSeriesLocalUtils.getModule {
            // The click listener indexes mAdapter.data, so positions always refer to this list;
            // dismissing here ends the loading shown above.
            mAdapter.setNewData(it)
            dismissLoading()
        }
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
            // A null machine_name is passed on as "".
            helper.setText(R.id.tv_device, MachineCheckHelper.getMachineName(item.machine_name ?: ""))

            // A layout without the icon view still gets both texts set.
            val icon = helper.getView<ImageView>(R.id.iv_icon)
                ?: return

            MachineCheckHelper.showMachineIcon(this@DeviceListActivity, item, icon)

        }
    }
}
