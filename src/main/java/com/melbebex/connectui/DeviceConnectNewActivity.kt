/*
 * Shows the devices found by DeviceConnHelper in a list and hands every user action to that
 * helper: search, Bluetooth or Wi-Fi connect, opening device details, feedback and the title-bar
 * skip. init sets up the title bar, the RecyclerView and its listeners, then starts a first
 * search. The search icon, the tips and empty-state views and two settings dialogs are driven by
 * public methods. The helper is built with this activity and released in onDestroy before super.
 */
package com.melbebex.connectui

import android.content.Intent
import android.provider.Settings
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.melbebex.connectui.adapter.DeviceConnListAdapter
import com.melbebex.connectui.helper.DeviceConnHelper
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.rv.RecycleViewDivider
import com.pelvalor.languagelibrary.utils.TextHookUtil

import kotlinx.android.synthetic.main.activity_device_connect_new.*

import melon.south.com.baselibrary.base.BaseActivity

class DeviceConnectNewActivity : BaseActivity() {
    /**
     * Built while the activity object is constructed, so it holds this activity from the start;
     * destroy() is called on it in onDestroy.
     */
    private var mHelper = DeviceConnHelper(this)

    /**
     * Read from the "RightGone" extra in init. When true, the skip text is hidden, and the value
     * is also passed to toMain.
     */
    var hideSkip=true

    var deviceListAdapter =
        DeviceConnListAdapter(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.activity_device_connect_new
    }

    override fun getTitleBarText(): String {
        return "app01096"
    }

    override fun init() {
        hideSkip=intent.getBooleanExtra("RightGone", false)
        if(hideSkip)
        {
            mSuperTitleBar?.rightTextView?.visibility=View.GONE
        }else{
            mSuperTitleBar?.rightTextView?.visibility=View.VISIBLE
            mSuperTitleBar?.setRightText("app01092")
        }
        // Attached even when the right text is hidden; it can only be clicked while the text is
        // visible.
        mSuperTitleBar?.setRightTextClickListener {
            mHelper.toMain(hideSkip)
        }
        adc_devices_rv.layoutManager = LinearLayoutManager(this)
        adc_devices_rv.adapter = deviceListAdapter
        (adc_devices_rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adc_devices_rv.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
            R.drawable.rv_divide_24dp))
        adc_search_iv.setOnClickListener {
            mHelper.searchDevice()
        }
        // The adapter callbacks pass the clicked position and device to the helper unchanged.
        deviceListAdapter.bluetoothClickListener = { position, device ->
            mHelper.bluetoothConnect(position, device)
        }
        deviceListAdapter.wifiClickListener = { position, device ->
            mHelper.wifiConnect(position, device)
        }
        deviceListAdapter.itemClickListener = { position, device ->
            mHelper.goToDeviceDetail(position, device)
        }
        adc_feedback_iv.setOnClickListener {
            mHelper.toFeedback()
        }
        // The first search passes true, while a tap on the search icon uses the no-argument call.
        mHelper.searchDevice(true)
    }


    /**
     * Puts the normal search icon back and recomputes the tips and empty state, so the list or the
     * empty group reflects the results once a search ends.
     */
    fun hideSearchLoading() {
        adc_search_iv.setImageResource(R.drawable.ic_research)
        setTipsViewStatus()
    }

    fun showSearchLoading() {
        adc_search_iv.setImageResource(R.drawable.search_loading)
    }

    fun setTipsViewStatus() {
        // Emptiness is read once here and decides which views are shown in the second block below.
        val isAdapterEmpty = deviceListAdapter.data.isEmpty()
        //中文环境左右两个都显示
        if (TextHookUtil.getInstance().isChina) {
            //判断是否是繁体环境切换
            if (TextHookUtil.getInstance().isChTw) {
                ivTips.setImageResource(R.drawable.ic_bluetooth_tips_hans)
                adc_feedback_iv.setImageResource(R.drawable.ic_bluetooth_feedback_hans)
            } else {
                ivTips.setImageResource(R.drawable.ic_bluetooth_tips)
                adc_feedback_iv.setImageResource(R.drawable.ic_bluetooth_feedback)
            }
        } else {
            //非中文环境 只显示左边提示栏
            val resId =
                resources.getIdentifier("ic_bluetooth_tips_${TextHookUtil.getInstance().getLanguageName()}",
                    "drawable",
                    packageName)
            ivTips.setImageResource(resId)
            adc_feedback_iv.visibility = View.GONE
        }
        // This block overrides the feedback visibility set above. The feedback icon shows only
        // when the list has items and TextHookUtil reports isChina.
        if (!isAdapterEmpty) {
            adc_devices_rv.visibility = View.VISIBLE
            adc_empty_group.visibility = View.GONE
            if (TextHookUtil.getInstance().isChina) {
                adc_feedback_iv.visibility = View.VISIBLE
            } else {
                adc_feedback_iv.visibility = View.GONE
            }
        } else {
            adc_devices_rv.visibility = View.GONE
            adc_empty_group.visibility = View.VISIBLE
            adc_feedback_iv.visibility = View.GONE
        }
    }


    /**
     * 显示定位授权弹窗
     */

    fun showLocationDialog() = adc_search_iv.post {
        CustomDialog.Builder(this)
            .setCancel(false)
            .setMessage("app00950")
            .setNegativeButton("app00030") { dialog, which -> dialog.dismiss() }
            .setPositiveButton("app00951") { dialog, which ->
                dialog.dismiss()
                try {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            .create()
            .show()
    }

    /**
     * 显示蓝牙设置引导弹窗
     */
    fun showBluetoothGuideDialog() {
        CustomDialog.Builder(this)
            .setCancel(false)
            .setMessage("app00794")
            .setNegativeButton("app00030") { dialog, which ->
                dialog.dismiss()
                // Dismissing without going to settings refreshes the tips and empty-state views
                // right away.
                setTipsViewStatus()
            }
            .setPositiveButton("app00951") { dialog, which ->
                dialog.dismiss()
                try {
                    var intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            .create()
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Passes the result to XPermissionUtils before the base class, so its pending permission
        // callbacks get the grant results.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        mHelper.destroy()
        super.onDestroy()
    }

}
