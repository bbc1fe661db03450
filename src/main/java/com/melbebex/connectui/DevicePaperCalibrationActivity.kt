/*
 * Lists the label types passed in the "paper_type" extra. When a type's calibration is clicked,
 * PrintManager.setPositioningCalibration runs off the main thread with a loading indicator shown.
 * Result codes -1 and -2 each show their own toast, and any other result shows nothing.
 */
package com.melbebex.connectui

import androidx.recyclerview.widget.LinearLayoutManager

import com.melbebex.connectui.adapter.PaperCalibrationAdapter
import com.melbebex.print.draw.print.PrintManager

import kotlinx.android.synthetic.main.activity_device_paper_calibration.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.ToastUtils

class DevicePaperCalibrationActivity : BaseActivity() {

    private val adapter = PaperCalibrationAdapter(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.activity_device_paper_calibration
    }

    override fun getTitleBarText(): String {
        return "app00900"
    }

    override fun init() {
        // Parcelable list of LabelType handed straight to the adapter, which starts out empty.
        val paperType = intent.getParcelableArrayListExtra<LabelType>("paper_type")
        rlPaperType.layoutManager = LinearLayoutManager(this)
        rlPaperType.adapter = adapter
        adapter.setNewData(paperType)
        adapter.calibrationClickListener = {
            setPositioningCalibration(it)
        }

    }


    private fun setPositioningCalibration(lableType: String) {
        // The coroutine starts on Main so that showLoading, dismissLoading and the toasts run on
        // the UI thread; only the calibration call moves to Dispatchers.Default.
        GlobalScope.launch(Dispatchers.Main) {
            showLoading()
            val result = withContext(Dispatchers.Default) {
                try {
                    // The adapter supplies the type as a string. A non-numeric value such as "abc"
                    // throws here, becomes -1 and shows the app00901 toast, the same as a -1 from
                    // PrintManager.
                    val type = lableType.toInt()
                    PrintManager.setPositioningCalibration(type)
                } catch (ex: Exception) {
                    return@withContext -1
                }
            }
            dismissLoading()
            when(result)
            {
                -1->{
                    ToastUtils.showToast("app00901")
                }
                -2->{
                    ToastUtils.showToast("app00902")
                }
            }
        }
    }




}
