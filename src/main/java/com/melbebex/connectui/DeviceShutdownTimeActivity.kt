/*
 * Lets the user pick a printer auto-shutdown time from options passed in the launching intent. On
 * start it asks PrintManager for the current setting off the main thread and gives it to the
 * adapter. Tapping an option sends its gear to the printer, and only a zero reply updates the
 * adapter and records the option's minute value. Leaving by the title bar or the system back
 * returns that value as "ShutdownTime" with RESULT_OK, but only if a set succeeded.
 */
package com.melbebex.connectui

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbebex.connectui.adapter.ShutdownTimeAdapter
import com.melbebex.connectui.bean.ShutdownTime
import com.melbebex.print.draw.print.PrintManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.ToastUtils

class DeviceShutdownTimeActivity : BaseActivity() {
    private val adapter: ShutdownTimeAdapter =
        ShutdownTimeAdapter(ArrayList<ShutdownTime>())

    /**
     * Stays empty until a set call returns 0, so an empty value means the caller gets no result.
     */
    private var setShutdownTime = ""

    override fun getLayoutId(): Int = R.layout.activity_device_shutdown_time

    override fun getTitleBarText(): String {
        return "app00920"
    }

    override fun init() {
        // Mirrors onBackPressed so that both ways out report the same result.
        mSuperTitleBar?.setLeftClickListener {
            if (setShutdownTime.isNotEmpty()) {
                val intent = Intent()
                intent.putExtra("ShutdownTime", setShutdownTime)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
        @Suppress("UNCHECKED_CAST")
        val shutdownTimes =
            intent.getSerializableExtra("shutdownTimes") as ArrayList<ShutdownTime>
        findViewById<RecyclerView>(R.id.rlShutdownTime).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlShutdownTime).adapter = adapter
        adapter.setNewData(shutdownTimes)
        adapter.setOnItemClickListener { _, _, position ->
            val time = adapter.data[position]
            setShutdownTime(time)
        }
        // Reads the current gear on Dispatchers.Default, then assigns it to adapter.time back on
        // the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            val shutdownTime =
                withContext(Dispatchers.Default) { PrintManager.getAutoShutDownTime() }
            adapter.time = shutdownTime
        }
    }

    override fun onBackPressed() {
        if (setShutdownTime.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("ShutdownTime", setShutdownTime)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    /**
     * 设置关机时间
     */
    private fun setShutdownTime(shutdownTime: ShutdownTime) {
        GlobalScope.launch(Dispatchers.Main) {
            showLoading()
            val pair = withContext(Dispatchers.Default) {
                PrintManager
                    .setPrinterAutoShutdownTime(shutdownTime.gear.toInt())
            }
            dismissLoading()
            // A reply of 0 applies the change. A reply of -1, -2 or -3 shows its own toast. Any
            // other reply is ignored.
            when (pair) {
                0 -> {
                    adapter.time = shutdownTime.gear.toInt()
                    setShutdownTime = shutdownTime.minute
                }
                -1 -> ToastUtils.showToast("app01203")
                -2 -> ToastUtils.showToast("app00902")
                -3 -> ToastUtils.showToast("app01200")
            }
        }
    }
}
