/*
 * Screen that shows the SSID the phone is connected to and sends it, with the typed password and
 * the passed device name, through the connection manager's Wi-Fi manager. A result of 0 toasts
 * success and closes the screen. Any other result toasts failure and keeps the screen open for
 * another try.
 */
package com.melbebex.connectui

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melbebex.connect.JCConnectionManager
import com.melbebex.connect.wifi.WifiConfigureResultListener
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.ToastUtils

/**
 * 给打印机配网：把手机当前连接的Wi-Fi名称和输入的密码发给打印机（设备名由"deviceName"传入）
 */
class DeviceConfigureWifiActivity : BaseActivity() {

    private var deviceName = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_device_configure_wifi
    }

    override fun getTitleBarText(): String {
        return "app00893"
    }

    override fun init() {
        // A missing extra becomes an empty device name rather than null.
        deviceName = intent.getStringExtra("deviceName").orEmpty()
        val wifiManager = JCConnectionManager.getInstance().wifiManager
        val ssidView = findViewById<TextView>(R.id.tv_wifi_name)
        val passwordView = findViewById<EditText>(R.id.et_wifi_password)
        ssidView.text = wifiManager.getConnectionSSID()
        findViewById<Button>(R.id.btn_configure_wifi).setOnClickListener {
            val ssid = ssidView.text.toString()
            // The SSID is read from the label filled at init, so an empty reading stops here
            // before the loading indicator is shown.
            if (ssid.isEmpty()) {
                ToastUtils.showToast("app00894")
                return@setOnClickListener
            }
            showLoading()
            wifiManager.asyncConfigurationWifi(ssid, passwordView.text.toString(), deviceName, object : WifiConfigureResultListener {
                override fun onConfigureResult(result: Int) {
                    // The result can arrive after the screen has started finishing; nothing is
                    // shown then.
                    if (isFinishing) return
                    dismissLoading()
                    if (result == 0) {
                        ToastUtils.showToast("app00198")
                        finish()
                    } else {
                        ToastUtils.showToast("app00190")
                    }
                }
            })
        }
    }
}
